/*
 * Requests only READ_EXTERNAL_STORAGE under the title 修改用户头像; the factory returns a new one for
 * code 19.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class SelectAvatarFromGalleryPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public String getTitle() {
        return "修改用户头像";
    }
}
