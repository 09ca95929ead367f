/*
 * Requests only WRITE_EXTERNAL_STORAGE under the title 截屏; the factory returns a new one for code
 * 27, other behaviour inherited.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ScreenShotSaveToDcimPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public String getTitle() {
        return "截屏";
    }
}
