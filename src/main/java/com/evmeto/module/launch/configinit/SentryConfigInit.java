/*
 * Handles the remote config under tb_sentry_config_android: each incoming string is kept in memory
 * through the base class and also persisted to DYKV under the same key.
 */
package com.evmeto.module.launch.configinit;

import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYKV;

@ConfigInit(initConfigKey = SentryConfigInit.configKey)
public class SentryConfigInit extends BaseStaticConfigInit {

    public static PatchRedirect patchRedirect;
    public static final String configKey = "tb_sentry_config_android";

    public void saveConfig(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "342b68f4", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Calls the base class's cacheDataToMemory directly, because the override below calls
        // saveConfig and would recurse without end.
        super.cacheDataToMemory(data);
        DYKV.getDefault().putString2(configKey, data);
    }

    @Override
    public void onConfigOffline() {

    }

    @Override
    public void cacheDataToMemory(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "c01e3dd7", new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // The data must be a String or null, or this cast throws.
        saveConfig((String) data);
    }
}
