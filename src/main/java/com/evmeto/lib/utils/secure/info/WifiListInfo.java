/*
 * Summarises nearby Wi‑Fi access points from the last scan results: the list is sorted by signal
 * level, strongest first, and the top three are written as BSSID and level pairs. An empty string
 * stands for no results or for any exception. sortByLevel sorts the list in place.
 */
package com.evmeto.lib.utils.secure.info;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件描述：附近的wifi列表信息
 */
@DYSecureApi
public class WifiListInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d2c94f10",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        try {
            WifiManager wm = (WifiManager) DYLibUtilsConfig.getContext().getApplicationContext().getSystemService
                    (Context.WIFI_SERVICE);
            // getScanResults returns the results of the last scan; no new scan is started here.
            List<ScanResult> list = wm.getScanResults();
            if (list == null || list.isEmpty()) {
                return "";
            }
            sortByLevel(list);
            // 信号最强的前三个
            for (int i = 0; i < 3 && i < list.size(); i++) {
                builder.append(list.get(i).BSSID)
                        .append(",")
                        .append(list.get(i).level)
                        .append(";");
            }
        } catch (Exception e) {
            // Any exception, including one from a null WifiManager, throws away the partial output
            // and returns an empty string.
            return "";
        }

        return builder.toString();
    }

    /**
     * Sorts the caller's list in place, in descending order of level, so -40 comes before -70.
     */
    public static void sortByLevel(List<ScanResult> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, patchRedirect, true, "f3db1d4a", new Class[]{List.class},
                Void.TYPE).isSupport) {
            return;
        }
        Collections.sort(list, new Comparator() {
            public static PatchRedirect patchRedirect;

            public int compareLevels(ScanResult o1, ScanResult o2) {
                // o2 minus o1 gives descending order: o1 = -40 and o2 = -70 give -30, so -40 sorts
                // first.
                return o2.level - o1.level;
            }

            @Override
            public int compare(Object object, Object object2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{object, object2}, this, patchRedirect,
                        false, "fdabecef", new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (result.isSupport) {
                    return (Integer) result.result;
                }
                return this.compareLevels((ScanResult) object, (ScanResult) object2);
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
