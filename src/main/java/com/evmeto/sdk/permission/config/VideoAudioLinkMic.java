/*
 * Lists CAMERA then RECORD_AUDIO in a fresh array per call under the title 连麦; the factory returns
 * it for code 34.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class VideoAudioLinkMic extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public String getTitle() {
        return "连麦";
    }
}
