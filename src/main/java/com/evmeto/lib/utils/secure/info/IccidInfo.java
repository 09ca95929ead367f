/*
 * Reads the SIM serial number through TelephonyManager. SysInfo reads it only when
 * READ_PHONE_STATE is granted and caches it through the Mmkv store.
 */
package com.evmeto.lib.utils.secure.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;
import com.orhanobut.logger.MasterLog;

@DYSecureApi(cacheType = 3)
public class IccidInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "59c6af70", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) DYLibUtilsConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager gives "". A null serial passes through unchanged, and
            // SysInfo treats it as empty.
            return (telephonyManager != null) ? telephonyManager.getSimSerialNumber() :"";
        } catch (Exception e) {
            // Any exception is logged with its stack trace only when DYEnvConfig.debug is set;
            // then "" is returned.
            if (DYEnvConfig.debug) {
                MasterLog.info("ImeiInfo", Log.getStackTraceString(e));
            }
        }
        return "";
    }

    @Override
    public boolean isAvailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "217a2c3d", new Class[0], boolean.class);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // SysInfo checks this before every read, cached ones included. If the permission is
        // revoked, even a stored value comes back as the default.
        return ContextCompat.checkSelfPermission(
                DYLibUtilsConfig.getContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
