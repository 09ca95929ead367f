/*
 * Reads one manifest meta-data value of the context's own package.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values of the application's manifest meta-data, as text; "" when absent.
 */
public class DYMetaUtils {

    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-text values are turned into text, so an integer meta-data 42 gives "42".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            // Any failure, such as a null context or an unknown package, gives "" just as a
            // missing key does.
            return "";
        }
    }

    public static String getMetaData(Context context, String key) {
        return getMetaValue(context, key);
    }
}
