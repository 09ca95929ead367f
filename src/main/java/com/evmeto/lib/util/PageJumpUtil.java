/*
 * Opens system settings screens from a given Context. Each method builds an Intent and calls
 * startActivity inside a try block, so a failure such as no activity handling the intent is
 * swallowed and the caller gets no signal.
 */
package com.evmeto.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class PageJumpUtil {
    public static PatchRedirect patchRedirect;

    /**
     * Returns early, skipping the launch, when the PatchProxy.proxy call reports isSupport.
     */
    public static void openDataRoamingSettings(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "93d88798", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void openWirelessSettings(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "b2e0cfc3", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.SETTINGS");
        // Names an explicit component in the com.android.settings package, so the launch resolves
        // only when that activity exists on the device; otherwise the exception is caught below.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WirelessSettingsActivity"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void openWifiNetworkPicker(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "3a7c564e", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        // Uses an action string with no component, so the system resolves whichever activity
        // handles it.
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
