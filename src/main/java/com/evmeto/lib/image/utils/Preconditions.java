/*
 * A static dark-mode flag and a null check meant for inline use.
 */
package com.evmeto.lib.image.utils;

public class Preconditions {

    /** Whether images are shown in dark mode; pages set it from the theme mode they start in. */
    public static boolean darkMode;

    /**
     * Returns the reference so the check can sit inside an assignment. Null throws a
     * NullPointerException with no message.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
