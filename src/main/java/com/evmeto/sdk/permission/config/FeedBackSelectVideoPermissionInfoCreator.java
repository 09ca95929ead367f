/*
 * Requests read access to external storage. The inherited builders turn it and the title into one
 * tip and one denied tip.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class FeedBackSelectVideoPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public String getTitle() {
        return "选择视频";
    }
}
