/*
 * Returns the raw SIM operator code string from TelephonyManager, without the mapping
 * SimOperatorInfo applies, and gives an empty string when the service is missing or the call
 * throws. isAvailable reports whether READ_PHONE_STATE is granted. Each method returns a
 * PatchProxy result instead when its isSupport flag is set.
 */
package com.evmeto.lib.utils.secure.info;

import android.Manifest;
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

/**
 * 文件描述：SIM卡的运营商，原始数据
 */
@DYSecureApi
public class SimOperatorOrigin implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ba9d587",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) DYLibUtilsConfig.getContext().getSystemService(Context
                    .TELEPHONY_SERVICE);
            // Whatever getSimOperator returns is passed through with no mapping or replacement.
            return telephonyManager != null ? telephonyManager.getSimOperator() : "";
        } catch (Exception e) {
            // The exception is logged only under the debug flag; in every case the method then
            // returns an empty string.
            if (DYEnvConfig.debug) {
                MasterLog.info("ImsiInfo", Log.getStackTraceString(e));
            }
        }

        return "";
    }

    @Override
    public boolean isAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "43ae08b1",
                new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        Context context = DYLibUtilsConfig.getContext();
        // True only when the permission check returns PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
