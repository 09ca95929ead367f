/*
 * Requests the storage group. The base class combines it with this title into one tip and one
 * denied tip and reports the request as required.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class MomentPrevPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission_group.STORAGE};
    }

    @Override
    public String getTitle() {
        return "视频录制";
    }
}
