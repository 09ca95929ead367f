/*
 * Requests camera and audio recording, so two tips and two denied tips are generated, camera
 * first.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class FeedBackVideoRecorderPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
    }

    @Override
    public String getTitle() {
        return "拍摄视频";
    }
}
