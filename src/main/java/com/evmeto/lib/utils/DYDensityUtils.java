/*
 * Uses Resources.getSystem(), so no context is needed. Adding 0.5 before the int cast rounds
 * positive values: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
 */
package com.evmeto.lib.utils;

import android.content.res.Resources;

/**
 * dp and sp to pixels by the display's metrics, rounded to the nearest pixel.
 */
public class DYDensityUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
