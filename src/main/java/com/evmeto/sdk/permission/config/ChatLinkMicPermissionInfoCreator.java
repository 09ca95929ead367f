/*
 * Asks only for audio recording. The base class pairs this title with the translated permission to
 * produce single tips.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ChatLinkMicPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO,};
    }

    @Override
    public String getTitle() {
        return "音频互动需求";
    }
}
