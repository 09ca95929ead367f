/*
 * A startup task registered as loadappconfig_init. When the app starts, it calls loadConfig on the
 * shared ConfigInitManager instance and does nothing else.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.ConfigInitManager;

/**
 * 读取配置工具
 */
@AppInit(initKey = "loadappconfig_init")
public class LoadConfigAppInit implements IAppInit {

    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "d0080c2c", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Any work or failure here happens inside ConfigInitManager; this task neither checks nor
        // handles a result.
        ConfigInitManager.getInstance().loadConfig();
    }
}
