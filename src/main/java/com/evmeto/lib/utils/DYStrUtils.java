/*
 * Null-safe string helpers. isEmpty counts only null or zero length as empty, so "  " is not
 * empty; formatText, unlike nullToEmpty, also trims.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

/**
 * Null-safe string helpers.
 */
public class DYStrUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The text, or "" for null.
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Text to show: "" for null, else the text without surrounding blanks.
     */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }
}
