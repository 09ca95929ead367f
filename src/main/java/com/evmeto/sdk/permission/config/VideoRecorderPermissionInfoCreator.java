/*
 * Lists CAMERA, RECORD_AUDIO and the STORAGE group, in that index order, under 拍摄视频; the factory
 * returns it for both codes 3 and 4.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class VideoRecorderPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission_group.STORAGE};
    }

    @Override
    public String getTitle() {
        return "拍摄视频";
    }
}
