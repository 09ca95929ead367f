/*
 * Returns Resources whose font scale matches the static fontScale, building them through a
 * configuration context when the current configuration differs. It also rescales the scaledDensity
 * of the original display metrics to the new scale.
 */
package com.evmeto.module.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 用于获取按指定字体缩放比例调整后的 Resources
 */

public class FontScaleUtil {

    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;

    public static float fontScale = 1.0f;

    public static final String preferenceName = "m_base_font_scale_mvp";
    public static final String preferenceKey = "key_font_size_scale";

    public static Resources applyFontScale(Context context, Resources resources) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, resources}, null, patchRedirect, true,
                "0134ab41", new Class[]{Context.class, Resources.class}, Resources.class);
        if (result.isSupport) {
            return (Resources) result.result;
        }
        if (resources == null || context == null) {
            return resources;
        }
        Configuration config = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Exits early when the scale already matches, so repeated calls with the same target do no
        // work. The float comparison is exact.
        if (config == null || config.fontScale == fontScale) {
            return resources;
        }
        config.fontScale = fontScale;
        Context originalContext = context;
        context = originalContext.createConfigurationContext(config);

        // If no configuration context is produced, the input resources are returned, but
        // scaledDensity below is still updated.
        resources = context == null ? resources : context.getResources();
        if (displayMetrics != null) {
            // scaledDensity drives the conversion from sp to pixels. For example, density 3.0 and
            // fontScale 1.15 give 3.45.
            displayMetrics.scaledDensity = displayMetrics.density * config.fontScale;
        }

        return resources;
    }


}
