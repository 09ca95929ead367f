/*
 * Fetches room configs from the server and passes the enabled ones to a RoomConfigProcess.
 * loadRoomConfig sends the check request, and the subscriber's onNext hands the response list to
 * handleConfigs. handleConfigs records every entry in configList and rebuilds configMap from
 * entries whose status is "1". It feeds each such entry to roomProcess one at a time, then gives
 * roomProcess the whole map.
 */
package com.evmeto.init.api.config;

import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.api.net.MInitApi;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomConfigTask {

    public static PatchRedirect patchRedirect;

    /**
     * Grows with every response and keeps all received configs, including ones that are not
     * enabled; nothing here clears it.
     */
    public final List<ConfigInfo> configList = new ArrayList<>();

    /**
     * Null until the first response is handled. Each response replaces it with a fresh map keyed
     * by config key, so a later entry with a duplicate key overwrites an earlier one.
     */
    public HashMap<String, ConfigInfo> configMap;

    public final RoomConfigProcess roomProcess = new RoomConfigProcess();

    public void loadRoomConfig() {
        // When PatchProxy reports isSupport, the method returns without running its own body.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "74ad1f43", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Sends the host, the fixed client id "android1" and the app version name; the result
        // arrives asynchronously through the subscriber.
        ServiceGenerator.createService(MInitApi.class).checkRoomUpdate(DYHostAPI.venusHost, "android1", DYAppUtils.getVersionName()).subscribe(new APISubscriber2() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onServerError(int i, String str, String str2) {
            }

            public void handleConfigs(List<ConfigInfo> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "f497148d", new Class[]{List.class}, Void.TYPE).isSupport) {
                    return;
                }
                RoomConfigTask.this.configMap = new HashMap<>();
                RoomConfigTask.this.configList.addAll(list);
                if (list != null && !list.isEmpty()) {
                    // Only enabled configs (status "1") are kept and dispatched
                    for (ConfigInfo configInfo : list) {
                        if (configInfo.status.equals("1")) {
                            RoomConfigTask.this.configMap.put(configInfo.key, configInfo);
                            RoomConfigTask.this.dispatchToProcess(configInfo);
                        }
                    }
                }
                // Runs even when the list is empty, so roomProcess then gets an empty map without
                // any addConfig call before it.
                RoomConfigTask.this.roomProcess.updateConfigs(RoomConfigTask.this.configMap);
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "e8e33e29", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Casts the untyped payload to the list type that handleConfigs expects.
                handleConfigs((List) obj);
            }
        });
    }

    private void dispatchToProcess(ConfigInfo configInfo) {
        if (PatchProxy.proxy(new Object[]{configInfo}, this, patchRedirect, false, "8c395903", new Class[]{ConfigInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        this.roomProcess.addConfig(configInfo);
    }
}
