/*
 * Reports connectivity from the active network of the application context, and keeps a shared
 * listener list guarded by the class lock. The first listener registers one connectivity broadcast
 * receiver, and removing the last listener unregisters it. Each change after registration calls
 * dispatch, which copies the list under the lock and gives every listener exactly one callback for
 * the current state. With no context set, the queries report no network.
 */
package com.evmeto.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity of the application context, and listeners told of each change.
 */
public class DYNetUtils {

    /**
     * Callbacks run on the thread that delivers the broadcast, which is the main thread for a
     * receiver registered without a handler.
     */
    public interface OnNetStateChangeListener {
        void onWifiConnected();

        void onMobileConnected();

        void onDisconnect();
    }

    /**
     * Holds each listener at most once; all access goes through the DYNetUtils class lock.
     */
    private static final List<OnNetStateChangeListener> LISTENERS = new ArrayList<>();
    /**
     * Non-null exactly while the receiver is registered with the application context.
     */
    private static BroadcastReceiver receiver;

    private static NetworkInfo activeInfo() {
        Context context = DYLibUtilsConfig.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The telephony network type (TelephonyManager.NETWORK_TYPE_*) of the mobile connection, or 0.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo();
        // Only a mobile connection reports its subtype; Wi-Fi or no network gives 0.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : 0;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile type, or "NONE".
     */
    public static String getNetworkType() {
        NetworkInfo info = activeInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected network other than Wi-Fi is graded by its telephony subtype, and a subtype
        // not listed here gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    public static String getNetworkTypeName() {
        return getNetworkType();
    }

    public static synchronized void registerNetStateListener(OnNetStateChangeListener listener) {
        // Null and already registered listeners are ignored, so a listener is never called twice
        // for one change.
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        LISTENERS.add(listener);
        // Without a context the listener is kept but no receiver is made; a later registration,
        // after the context is set, creates it.
        if (receiver == null && DYLibUtilsConfig.getContext() != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The connectivity broadcast is sticky, so registering delivers the current
                    // state at once; skipping that first delivery means listeners hear only real
                    // changes.
                    if (!isInitialStickyBroadcast()) {
                        dispatch();
                    }
                }
            };
            DYLibUtilsConfig.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterNetStateListener(OnNetStateChangeListener listener) {
        LISTENERS.remove(listener);
        // The receiver is kept only while at least one listener is registered.
        if (LISTENERS.isEmpty() && receiver != null) {
            DYLibUtilsConfig.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private static void dispatch() {
        List<OnNetStateChangeListener> listeners;
        synchronized (DYNetUtils.class) {
            // The copy lets a listener unregister itself, or others, from inside its callback
            // without disturbing the loop, and the callbacks run outside the lock.
            listeners = new ArrayList<>(LISTENERS);
        }
        // Wi-Fi is checked first, so a Wi-Fi connection reports onWifiConnected rather than
        // onMobileConnected. The state is read once for all listeners.
        boolean wifi = isWifiConnected();
        boolean connected = isNetworkAvailable();
        for (OnNetStateChangeListener listener : listeners) {
            if (wifi) {
                listener.onWifiConnected();
            } else if (connected) {
                listener.onMobileConnected();
            } else {
                listener.onDisconnect();
            }
        }
    }
}
