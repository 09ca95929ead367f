/*
 * Handles taps on the title bar's right button. Mode 1 opens a fixed help page in a new
 * WebViewActivity and reports the tap as handled; other modes leave it to the caller.
 */
package com.evmeto.module.h5.basic.helper;

import android.content.Context;

import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.basic.WebViewActivity;

public class RightBtnEventHandler {
    public static PatchRedirect patchRedirect;
    /**
     * Fixed help page opened by mode 1.
     */
    public static final String helpUrl = "https://www.live-platform.example/cms/gong/201901/30/9759.shtml";
    public final int mode;

    public RightBtnEventHandler(int mode) {
        this.mode = mode;
    }

    public boolean onClick(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "eb7f8375", new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returning true tells the caller the click was consumed; false lets it apply its own
        // handling.
        if (mode == 1) {
            WebViewActivity.start(context, new H5ActParamsBuilder().setUrl(helpUrl).setTitle("了解友邻"));
            return true;
        }
        return false;
    }
}
