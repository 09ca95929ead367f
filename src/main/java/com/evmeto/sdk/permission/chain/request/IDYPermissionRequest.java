/*
 * Contract for starting the permission request that one PermissionInfo describes, whatever kind it
 * is.
 */
package com.evmeto.sdk.permission.chain.request;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.permission.config.PermissionInfo;

public interface IDYPermissionRequest {
    public static PatchRedirect patchRedirect = null;

    void request(PermissionInfo permissionInfo);
}
