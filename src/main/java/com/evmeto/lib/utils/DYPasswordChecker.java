/*
 * Counts which kinds of character occur in a password and caps the count at 3 to give its strength
 * as text.
 */
package com.evmeto.lib.utils;

/**
 * Rates a password for the register request's pwdStrength: "1" weak (one kind of character),
 * "2" medium (two kinds), "3" strong (three or more kinds among digits, lower case, upper case and
 * others); "0" for an empty password.
 */
public class DYPasswordChecker {

    public static String encrypt(String password) {
        if (password == null || password.isEmpty()) {
            return "0";
        }
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Only ASCII digits and letters get their own kind; every other character, including
            // letters outside ASCII, counts as other.
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        // With four kinds the count is capped: "abc123" gives "2" and "Ab1!" gives "3".
        return String.valueOf(Math.min(kinds, 3));
    }
}
