/*
 * Stores one string in private preferences named pss_market under the key fruit_name: the public
 * key text that AdvertisingIdClient parses and refreshes.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

public class CacheDataManager {
    public static PatchRedirect patchRedirect;
    public final SharedPreferences preferences;

    public CacheDataManager(Context context) {
        // On Android N and later the preferences live in device-protected storage, so they can be
        // read before the user first unlocks the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = context.createDeviceProtectedStorageContext();
        }
        preferences = context.getSharedPreferences("pss_market", Context.MODE_PRIVATE);
    }

    public String getFruitName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cc3a6161", new Class[0], String.class);
        if (patchResult.isSupport) {
            return (String) patchResult.result;
        }
        // Returns the empty string when nothing has been saved yet.
        String fruitName = "";
        if (this.preferences != null) {
            fruitName = this.preferences.getString("fruit_name", "");
        }
        return fruitName;
    }

    public void saveFruitName(String fruitName) {
        if (PatchProxy.proxy(new Object[]{fruitName}, this, patchRedirect, false, "b863f563", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // apply returns before the disk write finishes, and a null value removes the key.
            this.preferences.edit().putString("fruit_name", fruitName).apply();
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "huawei saveFruitName:" + e.getMessage());
        }
    }
}
