/*
 * Returns the same two permissions as the video post creator, as one array, under a title of its
 * own.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

/**
 * Used for BIZ_YB_VIDEO_CAMERA_CAPTURE_PIC: shooting a video asks for the camera and the
 * microphone.
 */
public class YbCameraCapturePicVideoPermissionInfoCreator extends BasePermissionInfoCreator {

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public String getTitle() {
        return "拍摄视频";
    }
}
