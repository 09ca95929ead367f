/*
 * Returns the BSSID of the connected Wi‑Fi network, taken from DYDeviceUtils.getWifiInfo. It gives
 * an empty string when there is no WifiInfo, when the BSSID is null or empty, or when an exception
 * is thrown.
 */
package com.evmeto.lib.utils.secure.info;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * 文件描述：连接wifi的mac地址
 */
@DYSecureApi
public class WifiMacInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5d97b00b",
                new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String result = "";
        try {
            WifiInfo wifiInfo = DYDeviceUtils.getWifiInfo();
            if (wifiInfo == null) {
                return result;
            }
            // If getWifiInfo throws, result keeps its empty starting value, and the final check
            // returns "".
            result = wifiInfo.getBSSID();
        } catch (Exception e) {
        }

        return TextUtils.isEmpty(result) ? "" : result;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
