/*
 * Requests camera, audio recording and the storage group together, so the base class yields three
 * tips and three denied tips in this order, all sharing one title.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class AudioBeautyPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission_group.STORAGE};
    }

    @Override
    public String getTitle() {
        return "拍摄视频";
    }
}
