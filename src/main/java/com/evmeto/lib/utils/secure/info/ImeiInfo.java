/*
 * Reads the device id through TelephonyManager.getDeviceId. SysInfo reads it only when
 * READ_PHONE_STATE is granted and caches it through the Mmkv store.
 */
package com.evmeto.lib.utils.secure.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;

@DYSecureApi(cacheType = 3)
public class ImeiInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fa42c829", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) DYLibUtilsConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager gives "". A null id passes through unchanged, and SysInfo
            // treats it as empty.
            return (telephonyManager != null) ? telephonyManager.getDeviceId() :"";
        } catch (Exception ignored) {
        }
        // Exceptions are dropped without logging, so every failure simply yields "".
        return "";
    }

    @Override
    public boolean isAvailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ea4845a5", new Class[0], boolean.class);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // SysInfo checks this before consulting its cache, so without the permission even a stored
        // value is replaced by the default.
        return ContextCompat.checkSelfPermission(DYLibUtilsConfig.getContext(),
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
