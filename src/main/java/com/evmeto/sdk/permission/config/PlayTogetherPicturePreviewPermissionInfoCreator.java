/*
 * Requests only READ_EXTERNAL_STORAGE for code 21, sharing the title 图片预览功能 with the CAMERA
 * creator used for code 31.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PlayTogetherPicturePreviewPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public String getTitle() {
        return "图片预览功能";
    }
}
