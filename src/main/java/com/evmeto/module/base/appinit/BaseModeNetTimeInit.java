/*
 * A startup task under its own init key that asks DYNetTime to check the server time once the app
 * starts. The listener's completion callback is empty, so nothing in this class waits for or
 * reacts to the result.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.net.DYNetTime;

/**
 * 服务器时间同步Init
 */
@AppInit(initKey = "syncservicetimer_init_basemode")
public class BaseModeNetTimeInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "46bf30ee", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // The call's result is not used here; any effect of the check stays inside DYNetTime.
        DYNetTime.checkServerTime(new DYNetTime.OnCheckComplteListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCheckComplete() {
            }
        });
    }
}
