/*
 * Requests the overlay-window permission through the standard tip builders.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 悬浮窗权限
 */
public class FloatWindowPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW, };
    }

    @Override
    public boolean isRequired() {
        // Overrides the base default so this request reports as not required.
        return false;
    }

    @Override
    public String getTitle() {
        return "悬浮窗";
    }
}
