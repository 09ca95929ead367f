/*
 * Requests phone-state access and returns one fixed explanatory tip instead of formatted ones.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class LauncherPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public String[] getPermissionTips() {
        return new String[]{"为了保障网络及运营安全、一键登录、使用免流服务及特定场景下的个性化推送，我们会申请获取您的设备信息。"};
    }

    @Override
    public String[] getDeniedTips() {
        // Null gives callers no denied-tip array. Both tip methods are overridden, so the base
        // builders never read getTitle for this class.
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
