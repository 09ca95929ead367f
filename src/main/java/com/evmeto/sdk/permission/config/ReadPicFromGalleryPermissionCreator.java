/*
 * Requests only READ_EXTERNAL_STORAGE under the title 选择图片; the factory returns a new one for code
 * 33, other behaviour inherited.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ReadPicFromGalleryPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public String getTitle() {
        return "选择图片";
    }
}
