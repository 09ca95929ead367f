/*
 * Reports whether the given Context is in dark mode; ImageConfig.Builder.setDarkMode installs it.
 */
package com.evmeto.lib.image;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDarkMode {
    PatchRedirect patchRedirect = null;

    /**
     * 判断是否为夜间模式
     */
    boolean isDarkMode(Context context);
}
