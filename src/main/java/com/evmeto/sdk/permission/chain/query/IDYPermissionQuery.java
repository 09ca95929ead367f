/*
 * Contract for asking whether one permission, or the permissions it expands to, is granted.
 */
package com.evmeto.sdk.permission.chain.query;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 查询某一具体类型的权限是否已授权
 */
public interface IDYPermissionQuery {
    public static PatchRedirect patchRedirect = null;

    boolean check(Context context, String permission);
}
