/*
 * Reports "1" when the Wi‑Fi network is connected, and an empty string otherwise, including when
 * the connectivity service or the Wi‑Fi network info is absent. There is no try block, so any
 * exception reaches the caller.
 */
package com.evmeto.lib.utils.secure.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * 文件描述：wifi连接状态
 */
@DYSecureApi
public class WifiConnectedInfo implements ISecureInfo {
	public static PatchRedirect patchRedirect;

	@Override
	public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ea4f8cf8",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        ConnectivityManager cm = (ConnectivityManager) DYLibUtilsConfig.getContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }
        // TYPE_WIFI asks for the Wi‑Fi network's info by type rather than for the active network.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return "";
        }

        return networkInfo.isConnected() ? "1" : "";
    }

	@Override
	public boolean isAvailable() {
		return true;
	}
}
