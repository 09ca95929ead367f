/*
 * Reports "1" when Wi‑Fi is switched on, and an empty string when it is off or no context is set.
 * There is no try block, so an exception from the WifiManager call reaches the caller.
 */
package com.evmeto.lib.utils.secure.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * 文件描述：wifi可用状态
 */
@DYSecureApi
public class WifiEnableInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b738713",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        Context context = DYLibUtilsConfig.getContext();
        if (context == null) {
            return "";
        }
        // The WifiManager is taken from the application context, not from the context itself.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return wm.isWifiEnabled() ? "1" : "";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
