/*
 * Requests only READ_EXTERNAL_STORAGE under the title 使用上传图片功能; the factory returns a new one for
 * code 8.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class YbReadPicPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public String getTitle() {
        return "使用上传图片功能";
    }

}
