/*
 * Requests only CAMERA under the title 扫一扫功能; the factory returns a new one for code 6, other
 * behaviour inherited.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ScannerPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public String getTitle() {
        return "扫一扫功能";
    }
}
