/*
 * Holds the install's device id in one volatile field, set through setUUID and read by three equal
 * getters, and makes random ids without dashes.
 */
package com.evmeto.lib.utils;

import java.util.UUID;

/**
 * The device id ("did") of this install, as DidInitializer sets it, and fresh random ids.
 */
public class DYUUIDUtils {
    /**
     * Volatile, so an id set on one thread is seen by readers on other threads; it is "" until
     * set, and setting null stores "".
     */
    private static volatile String uuid = "";

    public static void setUUID(String value) {
        uuid = value == null ? "" : value;
    }

    public static String getUUID() {
        return uuid;
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getDeviceId() {
        return uuid;
    }

    /**
     * 32 hex digits, without dashes.
     */
    public static String randomUUID() {
        // The standard 36-character form loses its 4 dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String randomUuid() {
        return randomUUID();
    }

    public static String createUuid() {
        return randomUUID();
    }
}
