/*
 * First link of the permission chain. It checks each requested permission through a per-permission
 * query, and when nothing is missing it reports onPermissionGranted and stops the chain. When a
 * permission is missing, it records that permission's position on the shared PermissionInfo and
 * returns false. BasePermissionTask.start then hands control to the next task, which reads the
 * same info.
 */
package com.evmeto.sdk.permission.chain;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.chain.query.DYPermissionQueryFactory;
import com.evmeto.sdk.permission.config.PermissionInfo;

/**
 * Description check whether permissions are already granted
 */
public class CheckPermissionGrantedTask extends BasePermissionTask {

    public static PatchRedirect patchRedirect;

    public CheckPermissionGrantedTask(PermissionInfo info) {
        super(info);
    }

    @Override
    public boolean handle(PermissionInfo info) {
        // When the proxy reports isSupport, its result replaces the whole body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "26fd1025", new Class[]{PermissionInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        String[] permissions = info.getPermissions();
        if (permissions != null && permissions.length != 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (!DYPermissionQueryFactory.getQuery(permission).check(info.getContext(), permission)) {
                    // The loop stops at the first missing permission: with [A, B] where only B is
                    // missing, index becomes 1 and the later tasks deal with B alone.
                    info.setIndex(i);
                    return false;
                }
            }
            IDYPermissionCallback permissionCallback = info.getCallback();
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted();
            }
            return true;
        } else {
            IDYPermissionCallback permissionCallback = info.getCallback();
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted();
            }
            return true;
        }
    }
}
