/*
 * Requests phone-state access. The base class builds one tip and one denied tip from this title
 * and reports the request as required.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ImeiPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public String getTitle() {
        return "读取电话";

    }
}
