/*
 * Gives the request classes a tip popup that subclasses show from onRequestStart and close from
 * onRequestEnd and their notify methods. showTipPopup stores the window it creates in
 * permissionTipPopupWindow, and dismissTipPopup closes whichever window is stored there.
 */
package com.evmeto.sdk.permission.chain.request;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.permission.config.PermissionInfo;
import com.evmeto.sdk.permission.ui.PermissionTipPopupWindow;
import com.evmeto.sdk.permission.util.DYPermissionTranslateUtil;
import com.evmeto.sdk.permission.util.DYPermissionUtil;

/**
 * 封装请求权限的基本方法
 */
public abstract class BasePermissionRequest implements IDYPermissionRequest {
    public static PatchRedirect patchRedirect;

    /**
     * Holds the last popup created by showTipPopup; it is null until one is shown and is not
     * cleared after dismissal.
     */
    public PermissionTipPopupWindow permissionTipPopupWindow;

    public void dismissTipPopup() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7e818c05", new Class[0], Void.TYPE);
        // Does nothing when no popup exists or it is already hidden, so a second call right after
        // the first has no effect.
        if (!proxy.isSupport && this.permissionTipPopupWindow != null && this.permissionTipPopupWindow.isShowing()) {
            this.permissionTipPopupWindow.dismiss();
        }
    }

    public void showTipPopup(PermissionInfo permissionInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permissionInfo}, this, patchRedirect, false, "bc707c30", new Class[]{PermissionInfo.class}, Void.TYPE);
        if (!proxy.isSupport) {
            Activity activity = DYPermissionUtil.getActivity(permissionInfo.getContext());
            // When no Activity stands behind the context, no popup is created and the stored field
            // keeps its earlier value.
            if (activity != null) {
                this.permissionTipPopupWindow = new PermissionTipPopupWindow(activity, DYPermissionTranslateUtil.translatePermission(permissionInfo.getPermission()), permissionInfo.getTitle());
                this.permissionTipPopupWindow.show(activity);
            }
        }
    }
}
