/*
 * Answers whether location access counts as granted, using a runtime check from API 23 and a
 * cached flag below it.
 */
package com.evmeto.sdk.permission.chain.query;

import android.content.Context;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.permission.cache.DYPermissionCache;
import com.evmeto.sdk.permission.util.DYPermissionTranslateUtil;

/**
 * 查询定位权限是否已授权
 */
public class LocationPermissionQuery implements IDYPermissionQuery {
    public static PatchRedirect patchRedirect;

    @Override
    public boolean check(Context context, String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permission}, this, patchRedirect, false, "d7a3ab1e", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // From API 23 the permission is expanded through DYPermissionTranslateUtil and every
        // result must be granted. Below 23 the answer is DYPermissionCache.isLocationRequested,
        // and LocationPermissionRequest.request calls markLocationRequested on that cache.
        return Build.VERSION.SDK_INT >= 23 ? QueryUtil.hasPermissions(context, DYPermissionTranslateUtil.expandPermissionGroup(permission)) : DYPermissionCache.isLocationRequested();
    }
}
