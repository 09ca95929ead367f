/*
 * Base class for listeners that receive mini-app lifecycle events, optionally narrowed to one app
 * code. Each notify method checks the event's app code with matchesApp and only then calls the
 * matching on hook. The hooks do nothing here, so a subclass overrides only the ones it needs. A
 * listener built with a null app code receives events for every app.
 */
package com.evmeto.module.rn.miniapp.host;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 小程序状态监听
 * <br>
 * <br>客户端可使用本类监听指定小程序运行状态
 */

public abstract class MiniAppStateListener {

    public static PatchRedirect patch$Redirect;

    public static final int STATE_LOADING = 1;

    public static final int STATE_RUNNING = 2;

    public static final int STATE_STOPPED = 3;

    /**
     * 为 null 时监听所有小程序状态
     */
    public final String appCode;

    public MiniAppStateListener(String appCode) {
        this.appCode = appCode;
    }

    /**
     * 是否指定监听范围内的小程序
     *
     * @param appCode
     * @return
     */
    private boolean matchesApp(String appCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appCode}, this, patch$Redirect, false, "59a1c803", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null filter matches everything, even a null argument; with a filter set, equals
        // requires the same code, so a listener for miniapp.android.foo ignores
        // miniapp.android.bar and a null code.
        return this.appCode == null || this.appCode.equals(appCode);
    }

    /**
     * 通知启动
     *
     * @param appCode
     */
    public void notifyStart(String appCode) {
        if (PatchProxy.proxy(new Object[]{appCode}, this, patch$Redirect, false, "9b48a0af", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The filter is applied here, so a subclass that overrides only onStart still keeps
        // app-code filtering.
        if (matchesApp(appCode)) {
            onStart(appCode);
        }
    }

    /**
     * 通知更新
     *
     * @param appCode
     */
    public void notifyUpdate(String appCode) {
        if (PatchProxy.proxy(new Object[]{appCode}, this, patch$Redirect, false, "364866eb", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (matchesApp(appCode)) {
            onUpdate(appCode);
        }
    }

    /**
     * 通知报错
     *
     * @param appCode
     */
    public void notifyError(String appCode) {
        if (PatchProxy.proxy(new Object[]{appCode}, this, patch$Redirect, false, "7173c377", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (matchesApp(appCode)) {
            onError(appCode);
        }
    }

    public void notifyProgress(String appCode, int progress) {
        if (PatchProxy.proxy(new Object[]{appCode, new Integer(progress)}, this, patch$Redirect, false, "d27683cd", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // progress is forwarded as received; no range check is made here.
        if (matchesApp(appCode)) {
            onProgress(appCode, progress);
        }
    }

    /**
     * 通知停止
     *
     * @param appCode
     */
    public void notifyStop(String appCode) {
        if (PatchProxy.proxy(new Object[]{appCode}, this, patch$Redirect, false, "ad1a0335", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (matchesApp(appCode)) {
            onStop(appCode);
        }
    }


    /**
     * 通知启动
     *
     * @param appCode
     */
    public void onStart(String appCode) {
    }

    /**
     * 通知更新
     *
     * @param appCode
     */
    public void onUpdate(String appCode) {
    }

    /**
     * 通知报错
     *
     * @param appCode
     */
    public void onError(String appCode) {
    }

    /**
     * Empty hook; override it to receive progress for matching apps.
     */
    public void onProgress(String appCode, int progress) {
    }

    /**
     * Empty hook, called by notifyStop only for matching apps.
     */
    public void onStop(String appCode) {
    }
}
