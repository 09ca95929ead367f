/*
 * Requests camera and audio recording, so the inherited builders return two tips and two denied
 * tips, camera first.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PcProjectionLivePermissionCreator extends BasePermissionInfoCreator {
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
        return "投屏直播";
    }
}
