/*
 * Reports whether the default Bluetooth adapter is enabled, as "1" or "". It uses the annotation's
 * default cacheType and defaultValue, and isAvailable always returns true.
 */
package com.evmeto.lib.utils.secure.info;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * 蓝牙是否启用
 */
@DYSecureApi
public class BluetoothEnableInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @SuppressLint("MissingPermission")
    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e4a9228f", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            // A disabled adapter, no adapter (getDefaultAdapter returns null, so the call throws)
            // and any other failure all give "". SysInfo turns "" into the default, so these cases
            // cannot be told apart.
            return BluetoothAdapter.getDefaultAdapter().isEnabled() ? "1" : "";
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
