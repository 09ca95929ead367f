/*
 * Starts the crash-reporting manager at application start and answers its callbacks for debug,
 * device and current-screen data. The Application overload passes this object to DYBuglyManager as
 * the BuglyDataCallback, so the manager can later call back into isDebug, getDeviceId and
 * getCurrentActivity. A system exception hook is installed only when the remote flow_config field
 * crashHookEnable equals "1".
 */
package com.evmeto.module.launch.appinit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.launch.MLaunchProviderUtils;
import com.evmeto.sdk.crash.BuglyDataCallback;
import com.evmeto.sdk.crash.DYBuglyManager;
import com.evmeto.sdk.crash.killer.DYSystemExceptionKiller;

@AppInit(initKey = "bugly_init")
public class BuglyAppInit implements IAppInit, BuglyDataCallback {
    public static PatchRedirect patchRedirect;

    /**
     * Empty body: all setup runs in the Application overload.
     */
    @Override
    public void init(Context applicationContext) {

    }

    @Override
    public void init(Application application) {
        // When PatchProxy reports isSupport, the call is taken over and the setup below is
        // skipped; the other working methods here use the same guard and return the proxied result
        // instead.
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "71f160e7",
                new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        new DYBuglyManager().init(application, this);
        //系统异常拦截
        if (TextUtils.equals(ConfigDataUtil.getStringField("flow_config", "crashHookEnable"), "1")) {
            DYSystemExceptionKiller.install();
        }
    }

    /**
     * Both user id and app version are returned as null, so neither is supplied to the crash
     * manager.
     */
    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public boolean isDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "74b98d2b", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return DYEnvConfig.debug;
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0417cddc", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYUUIDUtils.getDeviceId();
    }

    @Override
    public String getCurrentActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cedc3b9f", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // With no top activity the result is null; otherwise it is only the simple class name,
        // without the package.
        Activity top = DYActivityManager.getInstance().getTopActivity();
        return top == null ? null : top.getClass().getSimpleName();
    }
}
