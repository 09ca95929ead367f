/*
 * Converts a map entry to an int: numbers are truncated toward zero by intValue, numeric strings
 * go through Double so "3.7" yields 3, and anything else yields the default.
 */
package com.evmeto.sdk.rn.utils;

import java.util.Map;

/**
 * Reads numbers out of the loosely typed maps the bridges hand over (numbers may come as Double,
 * Integer or String).
 */
public class TransUtil {

    /**
     * Same result, boxed; it never returns null.
     */
    public static Integer getInteger(Map params, String key, int defaultValue) {
        return getValue(params, key, defaultValue);
    }

    public static int getValue(Map params, String key, int defaultValue) {
        // A null map or a missing key falls through to the default.
        Object value = params == null ? null : params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                // For example, "abc" or "" ends here with the default.
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
