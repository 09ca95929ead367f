/*
 * Reads the device's Settings.Secure ANDROID_ID for SysInfo, which caches it through the Mmkv
 * store. isAvailable always returns true, so the read is never skipped.
 */
package com.evmeto.lib.utils.secure.info;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * Android ID
 */
@DYSecureApi(cacheType = 3)
public class AndroidIdInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @SuppressLint("HardwareIds")
    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a3691d04", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            // Any exception yields "". A null from getString passes through unchanged, and SysInfo
            // treats it as empty.
            return Settings.Secure.getString(DYEnvConfig.application.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
