/*
 * Produces the device's IPv4 address as dotted text. It returns the Wi-Fi address when DYNetUtils
 * reports Wi-Fi connected, otherwise the first suitable address on the network interfaces. SysInfo
 * caches the result through the Mmkv store and refreshes it once per main-process run, so an
 * address change later in a run is not seen through SysInfo.
 */
package com.evmeto.lib.utils.secure.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.secure.DYSecureApi;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@DYSecureApi(cacheType = 3)
public class IpInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    /**
     * 获取网络模块的IP地址
     */
    public static String getNetworkInterfaceIp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b23ec3aa", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            // Returns the first non-loopback, non-link-local IPv4 address in enumeration order,
            // which may not be the active route.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address
                            && !inetAddress.isLinkLocalAddress()) {
                        String ipAddr = inetAddress.getHostAddress();
                        return ipAddr;
                    }
                }
            }
        } catch (SocketException ex) {
            // Only SocketException is caught. "" is also returned when no such address is found.
            Log.e("getMobileIP", "Exception in Get IP Address: " + ex);
        }
        return "";
    }

    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "39efea70", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Context context = DYLibUtilsConfig.getContext();
        //判断是否连接wifi
        if (DYNetUtils.isWifiConnected()) {
            return getWifiIpAddress(context);
        } else {
            return getNetworkInterfaceIp();
        }
    }

    /**
     * 获取当前wifi连接状态下手机的ip地址
     */
    public static String getWifiIpAddress(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "695f1e4f", new Class[]{Context.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A null WifiInfo gives "", which SysInfo stores as UNKNOWN before returning the default.
        WifiInfo wifiInfo = DYDeviceUtils.getWifiInfo();
        if (wifiInfo == null) {
            return "";
        }
        int ip = wifiInfo.getIpAddress();
        return String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
