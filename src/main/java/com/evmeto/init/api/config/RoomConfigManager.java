/*
 * Entry point that creates a fresh RoomConfigTask and starts loadRoomConfig on each call.
 */
package com.evmeto.init.api.config;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class RoomConfigManager {
    public static PatchRedirect patchRedirect;

    public static void init(){
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "eda7f4c9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // No instance is kept, so a second init() call builds and loads a separate task.
        RoomConfigTask configTask = new RoomConfigTask();
        configTask.loadRoomConfig();
    }
}
