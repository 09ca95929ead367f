/*
 * Makes the same single audio-recording request as the other voice creators and differs only in
 * the title that fills the base tip formats.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class AudioLinkMicPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO,};
    }

    @Override
    public String getTitle() {
        return "使用语音互动功能";
    }
}
