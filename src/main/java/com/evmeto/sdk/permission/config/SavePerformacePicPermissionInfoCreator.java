/*
 * Lists the STORAGE name from Manifest.permission_group rather than a single permission, titled
 * 保存成绩单需求, for code 16.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class SavePerformacePicPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission_group.STORAGE};
    }

    @Override
    public String getTitle() {
        return "保存成绩单需求";
    }
}
