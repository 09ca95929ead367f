/*
 * Overrides two hooks of BasePermissionInfoCreator: the permissions that are returned together for
 * this case, and the title that goes with them.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

/**
 * Used for BIZ_PUBLIC_VIDEO_POST: a video post records with the camera and the microphone.
 */
public class PublicVideoPostPermissionInfoCreator extends BasePermissionInfoCreator {

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public String getTitle() {
        return "鱼吧互动";
    }
}
