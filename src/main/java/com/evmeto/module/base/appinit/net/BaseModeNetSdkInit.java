package com.evmeto.module.base.appinit.net;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

@AppInit(initKey = "netsdk_init_basemode")
public class BaseModeNetSdkInit extends NetSDKAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "217090b1", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // super.init resets netSdkReady to false, so the flag must be set true only after it
        // returns.
        super.init(application);
        // 基础模式下各回调不再记录网络日志
        netSdkReady = true;
    }
}
