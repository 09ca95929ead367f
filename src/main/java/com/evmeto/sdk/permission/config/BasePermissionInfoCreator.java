/*
 * Turns a subclass's permission list and title into parallel arrays of request tips and denied
 * tips, one entry per permission in the same order. Subclasses supply getPermissions and getTitle,
 * and the tip methods call both back. Each permission is translated through
 * DYPermissionTranslateUtil and formatted with a string resource. Every method here except
 * isRequired first asks PatchProxy with the static patchRedirect and returns that result when
 * isSupport is set.
 */
package com.evmeto.sdk.permission.config;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.sdk.permission.R;
import com.evmeto.sdk.permission.util.DYPermissionTranslateUtil;

public abstract class BasePermissionInfoCreator implements IPermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissionTips() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0e527987", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        // getPermissions is called once, and its length fixes the output size. Two permissions
        // give a two-element array, an empty list gives an empty array, and a null list throws
        // NullPointerException at length.
        String[] permissions = getPermissions();
        String[] permissionTips = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // getTitle is called again for each element rather than cached.
            permissionTips[i] = formatTip(getTitle(), DYPermissionTranslateUtil.translatePermission(permissions[i]));
        }
        return permissionTips;
    }

    @Override
    public String[] getDeniedTips() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d6d838ee", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        String[] permissions = getPermissions();
        String[] deniedTips = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            deniedTips[i] = formatDeniedTip(getTitle(), DYPermissionTranslateUtil.translatePermission(permissions[i]));
        }
        return deniedTips;
    }

    @Override
    public boolean isRequired() {
        // Defaults to required, and subclasses override this to make a request optional.
        return true;
    }

    private String formatTip(String tips, String permission) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{tips, permission}, this, patchRedirect, false, "08a72e93", new Class[]{String.class, String.class}, String.class);
        if (res.isSupport) {
            return (String) res.result;
        }
        // The title is the first format argument and the translated permission the second. The
        // resource text decides where each one appears.
        return String.format(DYResUtils.getString(R.string.sdk_permission_chat_common_tip), tips, permission);
    }

    private String formatDeniedTip(String tips, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tips, permission}, this, patchRedirect, false, "d04392b9", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return String.format(DYResUtils.getString(R.string.sdk_permission_chat_common_tip_denied), tips, permission);
    }


}
