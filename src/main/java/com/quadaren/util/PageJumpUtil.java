/*
 * Static helpers that each try to open one system settings screen from the given Context, catching
 * any exception from startActivity so a screen that cannot be launched does not affect the caller.
 */
package com.quadaren.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PageJumpUtil {

    public static PatchRedirect patchRedirect;

    public static void openDataRoamingSettings(Context context) {
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void openWirelessSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.SETTINGS");
        // Names the settings app's wireless activity by package and class, so on devices without
        // that component the launch throws and is silently ignored.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WirelessSettingsActivity"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void openWifiNetworkPicker(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
