/*
 * Decides whether the current mobile connection is 5G NR. is5GNetwork takes the type reported by
 * DYNetUtils and, only when that type is 13, calls refineNetworkType. On API level 29 and above,
 * refineNetworkType reads the ServiceState for the default data subscription and passes its text
 * to isNrConnected. getDefaultDataSubId supplies the subscription id, with -1 meaning none. Each
 * method returns a proxy-supplied result first when the proxy reports support.
 */
package com.evmeto.lib.utils.secure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;

import java.lang.reflect.Method;

public class FiveGNetworkUtil {

    public static PatchRedirect patchRedirect;

    /**
     * Equals Android Q's API level.
     */
    public static final int ANDROID_Q_SDK_INT = 29;

    public static final int NETWORK_TYPE_NR = 20;

    /**
     * 判断是否5G网络
     */
    public static boolean is5GNetwork(Context context) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, "42dfaa48", new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        int networkType = DYNetUtils.getNetworkType(context);
        // Other types are compared as reported, so a type already equal to NETWORK_TYPE_NR returns
        // true without any ServiceState check.
        if (networkType == 13) {
            networkType = refineNetworkType(context, networkType);
        }
        return networkType == NETWORK_TYPE_NR;
    }

    /***
     * 检测5G网络制式
     */
    @SuppressLint("MissingPermission")
    public static int refineNetworkType(Context context, int networkType) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(networkType)}, null, redirect, true, "02d25b2d", new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Below API level 29 the input type comes back unchanged. Any failure, including a null
        // TelephonyManager, is caught and printed, and the input type is returned.
        if (Build.VERSION.SDK_INT >= ANDROID_Q_SDK_INT) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                ServiceState serviceState = null;
                int defaultDataSubId = getDefaultDataSubId();
                // With no default data subscription, the device-wide service state is used.
                // Otherwise getServiceStateForSubscriber is looked up by name and invoked by
                // reflection for that id.
                if (defaultDataSubId == -1) {
                    serviceState = telephonyManager.getServiceState();
                } else {
                    try {
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", new Class[]{Integer.TYPE});
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(telephonyManager, new Object[]{Integer.valueOf(defaultDataSubId)});
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // If the reflective call throws or returns null, the device-wide state is used
                    // instead, so the check still runs.
                    if (serviceState == null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                }
                // NR is returned only when the state text carries an NR marker; otherwise the
                // caller's type is kept.
                if (serviceState != null && isNrConnected(serviceState.toString())) {
                    return NETWORK_TYPE_NR;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return networkType;
    }

    public static int getDefaultDataSubId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3182937f", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // SubscriptionManager.getDefaultDataSubscriptionId is available from API level 24. Older
        // devices get -1, which refineNetworkType treats as no subscription.
        if (Build.VERSION.SDK_INT >= 24) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    public static boolean isNrConnected(String serviceStateText) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceStateText}, null, redirect, true, "217de7ed", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // Plain substring matching on ServiceState.toString(): "...nrState=CONNECTED..." or
        // "...nrState=NOT_RESTRICTED..." gives true, while "nrState=NONE", null or "" gives false.
        if (TextUtils.isEmpty(serviceStateText) || (!serviceStateText.contains("nrState=NOT_RESTRICTED") && !serviceStateText.contains("nrState=CONNECTED"))) {
            return false;
        }
        return true;
    }

    /**
     * Alias of is5GNetwork, including its proxy check.
     */
    public static boolean isFiveGNetwork(Context context) {
        return is5GNetwork(context);
    }
}
