/*
 * Classifies the active network into the TYPE_ constants and maps those back to short names such
 * as "4g", for the measures DYNetworkEventListener collects.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * The device's network type, as ConnectivityManager and TelephonyManager give it, and its name.
 */
public class DYTelephonyManager {
    /**
     * Also the value a NetworkInfo keeps when no context was given.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;
    public static final int TYPE_MOBILE = 6;

    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No connectivity service, or no active connected network, counts as TYPE_NONE.
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            // Checked before the subtype switch, so Wi-Fi is never classified by subtype.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            // Subtypes not listed, including other cellular kinds and non-mobile types such as
            // Ethernet, fall to TYPE_MOBILE. Example: NETWORK_TYPE_HSPA gives TYPE_3G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return TYPE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return TYPE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return TYPE_5G;
                default:
                    return TYPE_MOBILE;
            }
        } catch (Exception e) {
            return TYPE_NONE;
        }
    }

    public static String getNetTypeName(int netType) {
        switch (netType) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_2G:
                return "2g";
            case TYPE_3G:
                return "3g";
            case TYPE_4G:
                return "4g";
            case TYPE_5G:
                return "5g";
            case TYPE_MOBILE:
                return "mobile";
            // TYPE_NONE and any value outside the constants both read "none".
            default:
                return "none";
        }
    }
}
