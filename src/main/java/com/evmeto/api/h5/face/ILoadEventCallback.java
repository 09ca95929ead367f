/*
 * Three no-argument hooks that report the start, finish and error of a load.
 */
package com.evmeto.api.h5.face;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 用来处理h5加载状态
 */

public interface ILoadEventCallback {
    public static PatchRedirect patch$Redirect = null;

    void onLoadStart();
    void onLoadFinish();
    void onLoadError();
}
