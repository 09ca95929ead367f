/*
 * Static screen width and height in pixels, read from the context's display metrics. Both stay 0
 * until initialize runs, and they keep the orientation the device was in at that moment.
 */
package com.evmeto.lib.image.url;

import android.content.Context;

/**
 * Screen figures that resized image URLs are bounded by; set once by DYImageLoader.initialize.
 */
public class NetworkImageUrlConfig {
    public static int screenWidth;
    public static int screenHeight;

    public static void initialize(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }
}
