/*
 * Declares five queries: permissions, request tips, denied tips, whether the request is required,
 * and a title.
 */
package com.evmeto.sdk.permission.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IPermissionInfoCreator {
    PatchRedirect patchRedirect = null;

    String[] getPermissions();

    String[] getPermissionTips();

    String[] getDeniedTips();

    boolean isRequired();

    String getTitle();
}
