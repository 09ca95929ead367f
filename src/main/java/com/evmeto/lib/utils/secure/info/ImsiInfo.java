/*
 * Reads the subscriber id through TelephonyManager.getSubscriberId. SysInfo reads it only when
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
public class ImsiInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9e076f53", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            TelephonyManager tm = (TelephonyManager) DYLibUtilsConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager gives "". A null subscriber id passes through unchanged, and
            // SysInfo treats it as empty.
            return (tm != null) ? tm.getSubscriberId() : "";
        } catch (Exception e) {
            // Any exception is logged with its stack trace only when DYEnvConfig.debug is set;
            // then "" is returned.
            if (DYEnvConfig.debug) {
                MasterLog.info("ImsiInfo", Log.getStackTraceString(e));
            }
        }
        return "";
    }

    @Override
    public boolean isAvailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0fa61958", new Class[0], boolean.class);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // SysInfo checks this ahead of its cache lookup, so without the permission even a stored
        // value is replaced by the default.
        return ContextCompat.checkSelfPermission(DYLibUtilsConfig.getContext(),
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
