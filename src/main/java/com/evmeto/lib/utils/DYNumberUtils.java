/*
 * Parses numbers from text without throwing: every parser trims, catches any exception and returns
 * a default, and the alias methods only forward to them. toOneDecimal and toTwoDecimals share
 * decimalText, which rounds with BigDecimal and so avoids binary float error.
 */
package com.evmeto.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number parsing that never throws: null, empty or malformed text gives the default (0 unless
 * given). Surrounding blanks are ignored.
 */
public class DYNumberUtils {

    public static int parseInt(String s, int defaultValue) {
        try {
            // a whole number written as decimal text ("4.0") gives its integer part
            return new BigDecimal(s.trim()).intValueExact();
        } catch (Exception e) {
            // Text with a fraction such as "4.5", or a value outside the int range, makes
            // intValueExact throw and gives the default; exponent text such as "1e3" gives 1000.
            return defaultValue;
        }
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            // Decimal text such as "4.0" is not accepted here and gives the default.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static float parseFloat(String s) {
        try {
            // Java float syntax is accepted, so text such as "NaN" or "1e3" parses.
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * Any decimal number text, e.g. a version "12" or "1.5".
     */
    public static double parseNumber(String s) {
        return parseDouble(s);
    }

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static int toInt(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long toLong(String s) {
        return parseLong(s);
    }

    public static double toDouble(String s) {
        return parseDouble(s);
    }

    /**
     * The number with at most one decimal, rounded half up, without trailing zeros: "1234.5678"
     * gives "1234.6".
     */
    public static String toOneDecimal(String s) {
        return decimalText(s, 1);
    }

    /**
     * The number with at most two decimals, rounded half up, without trailing zeros.
     */
    public static String toTwoDecimals(String s) {
        return decimalText(s, 2);
    }

    private static String decimalText(String s, int scale) {
        try {
            // stripTrailingZeros can leave an exponent, turning "100" into 1E+2, so toPlainString
            // writes it back as "100". With two decimals, "3.10" gives "3.1" and "2.005" gives
            // "2.01".
            return new BigDecimal(s.trim()).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            // Null or malformed text gives "0".
            return "0";
        }
    }
}
