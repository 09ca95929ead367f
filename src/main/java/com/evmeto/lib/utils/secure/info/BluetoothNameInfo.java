/*
 * Reads the default Bluetooth adapter's name. SysInfo keeps it in the memory cache, so a later
 * rename is not seen while a value stays cached.
 */
package com.evmeto.lib.utils.secure.info;

import android.bluetooth.BluetoothAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * 蓝牙名称，使用内存缓存
 */
@DYSecureApi(cacheType = 2)
public class BluetoothNameInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7cdd5c81", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            // A missing adapter or any other exception gives "". A null name passes through
            // unchanged, and SysInfo treats it as empty.
            return BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
