/*
 * Stores permission-related flags that only ever become true here. Tip flags are kept per key in
 * the DYKV store FILE_PERMISSION_TIPS. A single location-requested flag is kept under
 * KEY_PERMISSION_LOCATION in the SpHelper store PREFS_NAME. Nothing in this class clears either
 * flag.
 */
package com.evmeto.sdk.permission.cache;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;

import tv.douyu.misc.helper.SpHelper;

public class DYPermissionCache {
    public static PatchRedirect patchRedirect;
    public static final String FILE_PERMISSION_TIPS = "file_permission_tips_v1";
    public static final String PREFS_NAME = "prefs_permission";
    public static final String KEY_PERMISSION_LOCATION = "key_permission_location";

    /**
     * 判断是否弹过权限tips
     */
    public static boolean isTipsShown(String tipsKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tipsKey}, null, patchRedirect, true, "0ee0c49f", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport)
            return (Boolean) result.result;
        // Unlike markTipsShown, this does not reject an empty key and passes it straight to DYKV.
        return DYKV.getInstance(FILE_PERMISSION_TIPS).getBoolean(tipsKey);
    }

    /**
     * 标记弹过权限请求tips
     */
    public static void markTipsShown(String tipsKey) {
        if (PatchProxy.proxy(new Object[]{tipsKey}, null, patchRedirect, true, "68d43f05", new Class[]{String.class}, Void.TYPE).isSupport)
            return;
        // A null or empty key is never stored, so marking it has no effect.
        if (TextUtils.isEmpty(tipsKey))
            return;
        DYKV.getInstance(FILE_PERMISSION_TIPS).putBoolean(tipsKey, true);
    }

    public static boolean isLocationRequested() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f7794d80", new Class[0], Boolean.TYPE);
        if (result.isSupport)
            return (Boolean) result.result;
        // Reads false until markLocationRequested has run.
        return new SpHelper(PREFS_NAME).getBoolean(KEY_PERMISSION_LOCATION, false);
    }

    public static void markLocationRequested() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "37ad5ad1", new Class[0], Void.TYPE).isSupport)
            return;
        new SpHelper(PREFS_NAME).putBoolean(KEY_PERMISSION_LOCATION, true);
    }

}
