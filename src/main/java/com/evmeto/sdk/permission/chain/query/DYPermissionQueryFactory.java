/*
 * Maps a permission string to the query object that checks it. The coarse-location permission and
 * the location group share LocationPermissionQuery, SYSTEM_ALERT_WINDOW gets
 * SystemAlertWindowPermissionQuery, and every other string falls back to NormalPermissionQuery.
 * Each call returns a new instance.
 */
package com.evmeto.sdk.permission.chain.query;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 创建query
 */
public class DYPermissionQueryFactory {
    public static PatchRedirect patchRedirect;

    public static IDYPermissionQuery getQuery(String permission) {
        // If PatchProxy reports isSupport, its result is returned and the mapping below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, null, patchRedirect, true, "6758dde5", new Class[]{String.class}, IDYPermissionQuery.class);
        if (proxy.isSupport) {
            return (IDYPermissionQuery) proxy.result;
        }
        int type;
        // The hashCode only narrows the choice and equals then confirms it, so a string that
        // matches none exactly ends as type -1; for example "android.permission.CAMERA" gives -1
        // and a NormalPermissionQuery.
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
        switch (type) {
            case 0:
            case 1:
                return new LocationPermissionQuery();
            case 2:
                return new SystemAlertWindowPermissionQuery();
            default:
                return new NormalPermissionQuery();
        }
    }
}
