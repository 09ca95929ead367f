/*
 * Converts between dp and pixels with the density of the context's display metrics.
 */
package tv.douyu.lib.ui.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // The +0.5f rounds positive values to the nearest pixel. For example, 10dp at density 2.75
        // gives 27.5 + 0.5 = 28. Negative values are truncated toward zero.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
