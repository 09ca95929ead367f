/*
 * Requests only the camera. The inherited methods supply one tip, one denied tip and a required
 * result.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class LiveFloatCameraPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
        };
    }

    @Override
    public String getTitle() {
        return "开播";
    }
}
