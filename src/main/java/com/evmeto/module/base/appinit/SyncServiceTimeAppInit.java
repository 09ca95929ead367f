/*
 * A startup task registered as syncservicetimer_init. It calls init() on the same
 * ConfigInitManager singleton that LoadConfigAppInit uses for loadConfig.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.ConfigInitManager;

/**
 * 服务器时间同步工具
 */
@AppInit(initKey = "syncservicetimer_init")
public class SyncServiceTimeAppInit implements IAppInit {

    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "a94adaa7", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // What init() sets up is defined in ConfigInitManager; nothing here orders it against
        // loadConfig.
        ConfigInitManager.getInstance().init();
    }
}
