/*
 * Reports whether the active network is available, as "1", or as an empty string when there is no
 * connectivity service, no active network, or the active network is not available. If any step
 * throws, the method falls through and returns "1".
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
 * 文件描述：网络是否可用
 */
@DYSecureApi
public class NetworkAvailableInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eab6eb98",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) DYLibUtilsConfig.getContext().getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "";
            }
            // No active network gives null here, which is treated the same as an unavailable
            // network.
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

            return (activeNetInfo != null && activeNetInfo.isAvailable()) ? "1" : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "1";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
