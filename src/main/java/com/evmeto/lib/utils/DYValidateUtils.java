/*
 * Checks user input against precompiled patterns.
 */
package com.evmeto.lib.utils;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public class DYValidateUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String number) {
        // Blanks around the number are trimmed first, so a padded number still matches; null gives
        // false.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    public static boolean isMobilePhone(String number) {
        return isMobileNumber(number);
    }
}
