/*
 * Checks any permission without special handling by expanding it and passing the grant test to
 * QueryUtil.hasPermissions.
 */
package com.evmeto.sdk.permission.chain.query;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.permission.util.DYPermissionTranslateUtil;

/**
 * 查询普通权限是否已授权
 */
public class NormalPermissionQuery implements IDYPermissionQuery {
    public static PatchRedirect patchRedirect;

    @Override
    public boolean check(Context context, String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permission}, this, patchRedirect, false, "04d43f85", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A group name is first expanded into its member permissions, so all of them must be
        // granted; below API 23, QueryUtil reports true without checking.
        return QueryUtil.hasPermissions(context, DYPermissionTranslateUtil.expandPermissionGroup(permission));
    }
}
