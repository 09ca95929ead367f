/*
 * Maps Android permission names in two ways: expandPermissionGroup turns a group constant into the
 * individual permissions to request, and translatePermission turns a permission or group into a
 * short Chinese display label. Both methods are static and stateless. Each first calls PatchProxy,
 * and when that reports isSupport, returns the proxied result instead of running its own body.
 */
package com.evmeto.sdk.permission.util;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYPermissionTranslateUtil {

    public static PatchRedirect patchRedirect;

    /**
     * Returns the concrete permissions for a group. Only STORAGE, CALENDAR and LOCATION expand, to
     * two permissions each; the other listed groups map to an empty array and end in a
     * RuntimeException. Any unmatched string, such as a single permission, comes back alone in a
     * one-element array. For example, Manifest.permission.CAMERA gives {CAMERA}, while
     * Manifest.permission_group.CAMERA throws. A null source throws NullPointerException at the
     * String switch.
     */
    public static String[] expandPermissionGroup(String source) {
        String[] patGroups;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, null, patchRedirect, true, "4406aeab",
                new Class[]{String.class}, String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        switch (source) {
            case Manifest.permission_group.STORAGE:
                patGroups = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            case Manifest.permission_group.PHONE:
                patGroups = new String[]{};
                break;
            case Manifest.permission_group.CALENDAR:
                patGroups = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
                break;
            case Manifest.permission_group.CAMERA:
                patGroups = new String[]{};
                break;
            case Manifest.permission_group.CONTACTS:
                patGroups = new String[]{};
                break;
            case Manifest.permission_group.LOCATION:
                patGroups = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            case Manifest.permission_group.SENSORS:
                patGroups = new String[]{};
                break;
            case Manifest.permission_group.SMS:
                patGroups = new String[]{};
                break;
            case Manifest.permission_group.CALL_LOG:
                patGroups = new String[]{};
                break;
            case Manifest.permission_group.MICROPHONE:
                patGroups = new String[]{};
                break;
            default:
                patGroups = new String[]{source};
                break;
        }
        // An empty array marks a group with no expansion, so the caller gets an exception instead
        // of an empty list to request.
        if (patGroups.length == 0) {
            throw new RuntimeException("暂不支持!!");
        }
        return patGroups;
    }

    /**
     * Gives a display label for known permissions and groups, and several inputs share one label:
     * both storage permissions and the STORAGE group, or ACCESS_COARSE_LOCATION and the LOCATION
     * group, while ACCESS_FINE_LOCATION has its own. Unknown input, including the individual
     * calendar permissions, is returned unchanged; null throws NullPointerException.
     */
    public static String translatePermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, null, patchRedirect, true, "10b3d9d1",
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission_group.STORAGE:
                return "存储";
            case Manifest.permission.CAMERA:
                return "摄像头";
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission_group.LOCATION:
                return "位置信息";
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "精细的位置";
            case Manifest.permission_group.CALENDAR:
                return "读写日历";
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return "悬浮窗";
            default:
                return permission;
        }
    }
}
