package com.evmeto.module.base.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Marker interface with no methods, so any class can act as an MvpView.
 */
public interface MvpView {

    // Just for marking.
    // Common interface method could be added here.

    // 热修复补丁重定向
    PatchRedirect patch$Redirect = null;

}
