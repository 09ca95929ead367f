/*
 * Static helpers that read device network state and parse hosts. The reflective reads of the
 * mobile-data setting and the SIM check turn any failure into false; the reflective reads also
 * report the failure through CertificateChecker.recordError. Host resolution returns -1 when the
 * name cannot be resolved.
 */
package com.geetest.onelogin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NetworkUtils {

    /**
     * 格式化时间
     *
     * @param time 时间戳
     * @return 时间
     */
    public static String formatTime(long time) {
        // A new formatter is made per call, since SimpleDateFormat holds mutable state; the output
        // is 17 digits running from year to milliseconds in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return simpleDateFormat.format(new Date(time));
    }

    public static boolean isMobileDataEnabledForContext(Context context) {
        boolean isMobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getDeclaredMethod searches only the manager's runtime class itself. Any lookup,
            // access or invoke failure, or a null manager, leaves the result false.
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            isMobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            CertificateChecker.recordError(e);
            // Some problem accessible private API
        }
        return isMobileDataEnabled;
    }

    public static boolean hasSim(Context context) {
        try {
            // 获取手机SIM状态
            int simState = ((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getSimState();

            boolean result = true;
            // Only ABSENT and UNKNOWN count as having no SIM; any other state, such as READY or
            // PIN_REQUIRED, returns true.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:  // 1
                    result = false; // 没有SIM卡
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:  // 0
                    result = false;
                    break;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取网络是否开启
     *
     * @return 网络是否开启
     */
    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        boolean isMobileDataEnabled = false; // Assume disabled
        try {
            // Same reflective read as isMobileDataEnabledForContext, but it takes the manager
            // directly; any failure, including a null argument, returns false.
            Class cmClass = Class.forName(connectivityManager.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            isMobileDataEnabled = (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            CertificateChecker.recordError(e);
            // Some problem accessible private API
        }
        return isMobileDataEnabled;
    }

    public static String extractHost(String url) {
        // remove protocol
        int len = url.indexOf("://");
        if (len > 0) {
            url = url.substring(len + 3);
        }

        // remove port, path or query
        for (int i = 0, l = url.length(); i < l; i++) {
            char ch = url.charAt(i);
            if (ch == ':' || ch == '/' || ch == '?') {
                url = url.substring(0, i);
                break;
            }
        }

        return url;
    }

    public static int hostToIpInt(String host) {
        try {
            // getByName may perform a blocking DNS lookup; an unresolvable name returns -1.
            InetAddress address = InetAddress.getByName(host);
            byte[] addrs = address.getAddress();
            // Only bytes 0 to 3 are read, with byte 0 in the lowest 8 bits, so address bytes 1, 2,
            // 3, 4 give 0x04030201.
            return ((addrs[3] & 0xff) << 24) | ((addrs[2] & 0xff) << 16) | ((addrs[1] & 0xff) << 8) | (addrs[0] & 0xff);
        } catch (UnknownHostException e) {
            return -1;
        }
    }
}
