/*
 * Requests audio recording. The messaging camera creator uses the same title, so only the
 * translated permission tells their tips apart.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class IMAudioPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public String getTitle() {
        return "站内信互动";
    }
}
