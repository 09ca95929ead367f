/*
 * Requests write access to external storage. All tip text and the required flag come unchanged
 * from the base class.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 通用保存图片权限申请
 */
public class CommonSavePicPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public String getTitle() {
        return "保存图片";
    }
}
