/*
 * Requests the storage group, with a single tip and denied tip formatted by the base class from
 * this title.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class MediaSelectorInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission_group.STORAGE};
    }

    @Override
    public String getTitle() {
        return "选择视频";
    }
}
