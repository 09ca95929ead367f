/*
 * Requests the location group, with request tips built by the base class.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class FaceListPermissionInfoCreator extends BasePermissionInfoCreator {

    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission_group.LOCATION,
        };
    }

    @Override
    public String[] getDeniedTips() {
        // Returning null in place of the inherited array gives callers no denied-tip array.
        return null;
    }

    @Override
    public String getTitle() {
        return "观看附近的直播";
    }
}
