/*
 * Requests only ACCESS_COARSE_LOCATION under the title 观看附近的直播; the factory returns a new one for
 * code 2.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PreLivePermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public String getTitle() {
        return "观看附近的直播";
    }
}
