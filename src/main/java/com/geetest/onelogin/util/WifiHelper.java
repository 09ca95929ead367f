/*
 * Disconnects Wi-Fi in startWifi and reconnects it in stopWifi, but only when OperatorType's type
 * is "3" and the device is a target system or runs API level M. startWifi must come first: it sets
 * the wifiStarted flag that stopWifi reads and then clears. No switching happens on API level Q or
 * later, or when ContextCompat.a returns false for CHANGE_WIFI_STATE. Errors are passed to
 * CertificateChecker.recordError.
 */
package com.geetest.onelogin.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.geetest.common.support.ContextCompat;
import com.geetest.onelogin.system.SystemChecks;

/**
 * 在满足条件时断开并恢复wifi连接
 */
public class WifiHelper {
    public volatile static WifiHelper instance;

    public static WifiHelper getInstance() {
        if (instance == null) {
            synchronized (WifiHelper.class) {
                if (instance == null) {
                    instance = new WifiHelper();
                }
            }
        }
        return instance;
    }

    public boolean wifiStarted = false;

    public void startWifi(Context context) {
        try {
            // Once the flag is true it is not re-evaluated, so a repeated startWifi disconnects
            // again without checking the operator type.
            if (!wifiStarted) {
                if (OperatorType.getType().equals("3") && (SystemChecks.isTargetSystem() || Build.VERSION.SDK_INT == Build.VERSION_CODES.M)) {
                    wifiStarted = true;
                } else {
                    wifiStarted = false;
                }
            }
            Logger2.logInfo("wifi start n=" + wifiStarted);
            if (wifiStarted) {
                switchWifi(context, false);
            }
        } catch (Exception e) {
            CertificateChecker.recordError(e);
        }
    }

    public void stopWifi(Context context) {
        try {
            Logger2.logInfo("wifi stop n=" + wifiStarted);
            if (wifiStarted) {
                switchWifi(context, true);
                // The flag is cleared only after a reconnect was attempted, so the next startWifi
                // evaluates the conditions afresh.
                wifiStarted = false;
            }
        } catch (Exception e) {
            CertificateChecker.recordError(e);
        }
    }

    public boolean isWifiControllable(Context context) {
        // Returns false on API level Q or later, or when the device is not a target system.
        // Otherwise it loads OperatorType if its type is empty and compares the type with "3".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !SystemChecks.isTargetSystem()) {
            return false;
        } else {
            if (TextUtils.isEmpty(OperatorType.getType())) {
                OperatorType.load(context);
            }
            return OperatorType.getType().equals("3");
        }
    }

    public static void switchWifi(Context context, boolean reConnect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        if (!ContextCompat.a(context, Manifest.permission.CHANGE_WIFI_STATE)) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            try {
                if (reConnect) {
                    wifiManager.reconnect();
                } else {
                    wifiManager.disconnect();
                }
                Logger2.logInfo("wifi sws s=" + reConnect);
            } catch (Exception e) {
                CertificateChecker.recordError(e);
            }
        }
    }

}
