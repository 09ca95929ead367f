/*
 * Requests only CAMERA for code 31, sharing the title 图片预览功能 with the READ_EXTERNAL_STORAGE
 * creator used for code 21.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PlayTogetherPicturePreviewCameraPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public String getTitle() {
        return "图片预览功能";
    }
}
