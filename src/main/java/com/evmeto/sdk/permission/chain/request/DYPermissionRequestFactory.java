/*
 * Chooses the request strategy for a PermissionInfo by its permission string, with the same
 * mapping as DYPermissionQueryFactory. Coarse location and the location group get
 * LocationPermissionRequest, SYSTEM_ALERT_WINDOW gets SystemAlertWindowPermissionRequest, and
 * anything else gets NormalPermissionRequest. Each call builds a new instance.
 */
package com.evmeto.sdk.permission.chain.request;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.permission.config.PermissionInfo;

public class DYPermissionRequestFactory {
    public static PatchRedirect patchRedirect;

    public static IDYPermissionRequest createRequest(@NonNull PermissionInfo permissionInfo) {
        // A supported PatchProxy result is returned instead of making the choice below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permissionInfo}, null, patchRedirect, true, "509ed181", new Class[]{PermissionInfo.class}, IDYPermissionRequest.class);
        if (proxy.isSupport) {
            return (IDYPermissionRequest) proxy.result;
        }
        String permission = permissionInfo.getPermission();
        int type;
        // hashCode narrows the choice and equals confirms it. A string that matches none exactly,
        // such as "android.permission.CAMERA", gets type -1 and therefore a
        // NormalPermissionRequest.
        switch (permission.hashCode()) {
            case -1561629405:
                if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                    type = 2;
                    break;
                }
                type = -1;
                break;
            case -63024214:
                if (permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                    type = 0;
                    break;
                } else {
                    type = -1;
                    break;
                }
            case 828638019:
                if (permission.equals("android.permission-group.LOCATION")) {
                    type = 1;
                    break;
                }
                type = -1;
                break;
            default:
                type = -1;
                break;
        }
        // Types 0 and 1 fall through to the same case, so both location strings share one request
        // class.
        switch (type) {
            case 0:
            case 1:
                return new LocationPermissionRequest();
            case 2:
                return new SystemAlertWindowPermissionRequest();
            default:
                return new NormalPermissionRequest();
        }
    }
}
