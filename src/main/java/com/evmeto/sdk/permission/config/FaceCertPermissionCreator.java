/*
 * Asks for the camera alone and relies on the base class for its tips and for a required result of
 * true.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class FaceCertPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA,};
    }

    @Override
    public String getTitle() {
        return "人脸认证";
    }
}
