/*
 * Builds a key as the seed, an underscore, then a random UUID string; for example, seed "h5" gives
 * "h5_" followed by 36 characters.
 */
package com.evmeto.api.h5.launcher.utils;

import java.util.UUID;

/**
 * Makes the keys that JsHandlerPool stores handlers under: the seed and a random part, so two
 * handlers registered in the same millisecond get different keys.
 */
public class RandomKeyUtil {

    public static String generateKey(String seed) {
        return seed + "_" + UUID.randomUUID().toString();
    }
}
