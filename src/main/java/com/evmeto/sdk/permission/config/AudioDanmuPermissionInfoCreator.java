/*
 * Asks only for audio recording. The base class turns that single permission and this title into a
 * one-element tip array and denied-tip array.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class AudioDanmuPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO,};
    }

    @Override
    public String getTitle() {
        return "语音识别需求";
    }
}
