/*
 * Reads the line‑one phone number from TelephonyManager, giving an empty string when the service
 * is missing or the call throws. isAvailable checks runtime permissions: only READ_PHONE_STATE
 * before Android O, and both READ_PHONE_NUMBERS and READ_PHONE_STATE from O on. Both methods
 * return a PatchProxy result instead when its isSupport flag is set.
 */
package com.evmeto.lib.utils.secure.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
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
 * 文件描述：本机号码
 */
@DYSecureApi(cacheType = 2)
public class PhoneNumInfo implements ISecureInfo {
	public static PatchRedirect patchRedirect;

	@SuppressLint({"MissingPermission","HardwareIds"})
	@Override
	public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e8801b92",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) DYLibUtilsConfig.getContext().getSystemService(Context
                    .TELEPHONY_SERVICE);
            // Whatever getLine1Number returns is passed through unchanged, with no empty check.
            return telephonyManager != null ? telephonyManager.getLine1Number() : "";
        } catch (Exception e) {
            // The exception is logged only in debug builds; in every case the method ends with an
            // empty string.
            if (DYEnvConfig.debug) {
                MasterLog.info("PhoneNumInfo", Log.getStackTraceString(e));
            }
        }

        return "";
    }

	@Override
	public boolean isAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "70a67c28",
                new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        Context context = DYLibUtilsConfig.getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED, so any denial makes this false.
            return ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
        } else {
            // From O on, both permissions must be granted; if either one is missing, the result is
            // false.
            return ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_NUMBERS") == 0 && ContextCompat
                    .checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
        }
    }
}
