/*
 * Returns WifiManager's Wi‑Fi state integer as a decimal string, or an empty string when no
 * context is set. Unlike its neighbours it has no DYSecureApi annotation, and with no try block,
 * exceptions reach the caller.
 */
package com.evmeto.lib.utils.secure.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;

/**
 * 文件描述：wifi状态信息
 */
public class WifiStateInfo implements ISecureInfo {
	public static PatchRedirect patchRedirect;

	@Override
	public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "40ccb426",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        Context context = DYLibUtilsConfig.getContext();
        if (context == null) {
            return "";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int stat = wm.getWifiState();

        // The state number is passed through unmapped, so callers must read it against
        // WifiManager's state constants.
        return String.valueOf(stat);
    }

	@Override
	public boolean isAvailable() {
		return true;
	}
}
