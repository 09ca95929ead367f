/*
 * Asks for the calendar permission group, with tips and denied tips produced by the base class
 * from this title.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class CalendarBookPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission_group.CALENDAR};
    }

    @Override
    public String getTitle() {
        return "实现赛事、活动预定功能";
    }
}
