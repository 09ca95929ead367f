/*
 * Requests audio recording plus the storage group. The inherited builders produce two tips and two
 * denied tips in that order.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ChatUploadPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission_group.STORAGE};
    }

    @Override
    public String getTitle() {
        return "音频社交需求";
    }
}
