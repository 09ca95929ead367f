/*
 * Converts dp to pixels by multiplying by the display density and adding 0.5 before truncating,
 * which rounds positive results to the nearest pixel; for example, 10 dp at density 2.75 gives
 * 27.5 + 0.5, truncated to 28.
 */
package com.geetest.onelogin.util;

import android.content.Context;

public class DensityUtils2 {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, double dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ( dpValue * scale + 0.5f);
    }

    public static float getDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxWithDensity(float finalDensity, double dpValue) {

        return (int) ( dpValue * finalDensity + 0.5f);
    }
}
