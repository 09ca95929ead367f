/*
 * Returns the device identifiers android_id and IMEI, caching each in a static field for the life
 * of the process. Each getter tries a library helper first and then falls back to a system API,
 * ignoring any exception that fallback throws.
 */
package com.evmeto.module.launch.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYLibUtilsConfig;

/**
 * 获取设备标识，并缓存本次启动期间的结果
 */
public class BaseModeIdentifyUtils {

    public static PatchRedirect patchRedirect;


    /**
     * An empty or null value counts as not cached, so a failed lookup is retried on every later
     * call.
     */
    public static String cachedAndroidId;//本次启动期间缓存的android_id

    public static String cachedDeviceId;//本次启动期间缓存的deviceId

    public static String getAndroidId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "56e5e4ca", new Class[]{Context.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }
        // The context argument is used only here; the fallback below reads through
        // DYEnvConfig.application instead.
        String android_id = DYIdentifyHelper.getInstance().getDeviceId(context);
        if (TextUtils.isEmpty(android_id)) {
            try {
                //adb shell settings get secure android_id
                android_id = Settings.Secure.getString(DYEnvConfig.application.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                //获取失败时忽略
            }
        }
        cachedAndroidId = android_id;
        return android_id;
    }

    public static String getDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "3dc54a88", new Class[]{}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Above API 28 this returns an empty string before the cache is checked, so no IMEI is
        // read on those versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";//抹除IMEI号码
        }
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        String device_id = DYDeviceUtils.getImei();
        // The system lookup runs only when the helper returned nothing and READ_PHONE_STATE is
        // granted; if it throws, device_id keeps the helper's value.
        if (TextUtils.isEmpty(device_id) && ContextCompat.checkSelfPermission(DYLibUtilsConfig.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) (DYLibUtilsConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE));
                device_id = tm != null ? tm.getDeviceId() : "";
            } catch (Exception e) {
            }
        }
        // Stored even when empty, but the check above treats empty as a miss.
        cachedDeviceId = device_id;
        return device_id;
    }


}
