/*
 * Reports this device's Wi‑Fi MAC address as a string, picking one of three MacUtils readers by
 * SDK level: WifiInfo below 23, the sysfs address file at 23, and the wlan0 NetworkInterface from
 * 24 on. Each reader is handed the fallback "02:00:00:00:00:00", the same string as the
 * annotation's default, and returns it when its source gives nothing usable. getRealValue and each
 * MacUtils helper first ask PatchProxy, and when its result has isSupport set they return that
 * result and skip their own body.
 */
package com.evmeto.lib.utils.secure.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;
import com.orhanobut.logger.MasterLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 文件描述：本地Mac地址
 */
@DYSecureApi(cacheType = 2, defaultValue = "02:00:00:00:00:00")
public class LocalMacAddressInfo implements ISecureInfo {
	public static PatchRedirect patchRedirect;

	@Override
	public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b7ac1758",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The value starts as the fallback, so if a reader throws, this value is what gets
        // returned.
        String value = "02:00:00:00:00:00";
        try {
            // The bounds are strict: level 23 goes to the sysfs read, and level 24 and up go to
            // the interface scan.
            if (Build.VERSION.SDK_INT < 23) {
                value = MacUtils.getWifiMacOrDefault(DYLibUtilsConfig.getContext(), value);
            } else if (Build.VERSION.SDK_INT < 24) {
                value = MacUtils.readMacFromSysFile(value);
            } else {
                value = MacUtils.getNetworkInterfaceMac(value);
            }
        } catch (Exception e) {
            // The exception is logged only when the debug flag is on; otherwise it is dropped and
            // the fallback is returned.
            if (DYEnvConfig.debug) {
                MasterLog.info("ImeiInfo", Log.getStackTraceString(e));
            }
        }

        return value;
    }

	@Override
	public boolean isAvailable() {
		return true;
	}

    /**
     * Static helpers, each taking a fallback string that it returns when its own source yields
     * nothing.
     */
    public static class MacUtils {
        public static PatchRedirect patchRedirect;

        /**
         * 安卓6.0之前
         */
        public static String getWifiMacOrDefault(Context context, String defValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, defValue}, null, patchRedirect, true,
                    "44cfd7c7", new Class[]{Context.class, String.class}, String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            WifiInfo wifiInfo;
            try {
                // A null WifiInfo and an exception from DYDeviceUtils.getWifiInfo both give
                // defValue.
                wifiInfo = DYDeviceUtils.getWifiInfo();
                if (wifiInfo == null) {
                    return defValue;
                }
            } catch (Exception e) {
                return defValue;
            }
            @SuppressLint("HardwareIds") String value = wifiInfo.getMacAddress();

            // A null or empty address is replaced by defValue; any other string is returned as it
            // is.
            return TextUtils.isEmpty(value) ? defValue : value;
        }

        /**
         * 安卓7.0之后
         */
        public static String getNetworkInterfaceMac(String defValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{defValue}, null, patchRedirect, true,
                    "f92c6a4e", new Class[]{String.class}, String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            try {
                // Only the first interface whose name equals "wlan0", ignoring case, is used; if
                // none matches, the loop ends and defValue is returned.
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : all) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] mac = networkInterface.getHardwareAddress();
                        if (mac == null) {
                            return defValue;
                        }
                        StringBuilder buf = new StringBuilder();
                        // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A
                        // and 0xFF give "0A:FF:" before the last colon is trimmed.
                        for (byte aMac : mac) {
                            buf.append(String.format("%02X:", aMac));
                        }
                        // An empty hardware address array gives an empty string, not defValue,
                        // because this guard only skips the trim.
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            } catch (Exception e) {
                // A failure while listing interfaces is printed, and defValue is returned below.
                e.printStackTrace();
            }

            return defValue;
        }

        public static String readMacFromSysFile(String defValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{defValue}, null, patchRedirect, true,
                    "95f7fa0f", new Class[]{String.class}, String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            try {
                File file = new File("/sys/class/net/wlan0/address");
                BufferedReader br = new BufferedReader(new FileReader(file));
                // Only the first line of the file is read; a missing or unreadable file throws
                // into the catch and ends at defValue.
                return br.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defValue;
        }

    }
}
