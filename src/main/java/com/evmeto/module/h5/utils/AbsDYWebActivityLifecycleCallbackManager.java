/*
 * Keeps one static list of web-activity lifecycle callbacks and fans resume events out to them.
 * addCallback skips null and duplicates, and removeCallback drops a single entry. notifyResume
 * calls onResume on each callback in the order it was added. A callback that throws an Exception
 * is logged, and the remaining callbacks still run. Each method first defers to PatchProxy when it
 * reports support.
 */
package com.evmeto.module.h5.utils;

import com.evmeto.api.h5.callback.AbsDYWebActivityLifecycleCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

public class AbsDYWebActivityLifecycleCallbackManager {
    public final static String tag = "AbsDYWebActivityLifecycleCallbackManager";

    public static PatchRedirect patchRedirect;

    /**
     * Insertion order is notification order; the list is public, so code outside these methods can
     * also change it.
     */
    public static final List<AbsDYWebActivityLifecycleCallback> callbacks = new ArrayList<>();

    /**
     * 添加回调
     */
    public static void addCallback(AbsDYWebActivityLifecycleCallback callback) {

        PatchRedirect patchRedirect = AbsDYWebActivityLifecycleCallbackManager.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback},null, patchRedirect, true, "da0f0d32", new Class[]{AbsDYWebActivityLifecycleCallback.class}, Void.TYPE);
        if (proxy.isSupport){
            return ;
        }

        if (callback == null || callbacks == null) {
            return;
        }
        // contains compares with equals, so a callback equal to one already present is not added
        // again and receives onResume only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 移除回调
     */
    public static void removeCallback(AbsDYWebActivityLifecycleCallback callback) {

        PatchRedirect patchRedirect = AbsDYWebActivityLifecycleCallbackManager.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback},null, patchRedirect, true, "0c210638", new Class[]{AbsDYWebActivityLifecycleCallback.class}, Void.TYPE);
        if (proxy.isSupport){
            return ;
        }

        if (callback == null || callbacks == null) {
            return;
        }
        // Removes the first equal entry; removing a callback that was never added leaves the list
        // unchanged.
        callbacks.remove(callback);
    }

    /**
     * 通知前台
     */
    public static void notifyResume() {

        PatchRedirect patchRedirect = AbsDYWebActivityLifecycleCallbackManager.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{},null, patchRedirect, true, "3e7a70c6", new Class[]{}, Void.TYPE);
        if (proxy.isSupport){
            return ;
        }

        if (callbacks == null) {
            return;
        }
        for (AbsDYWebActivityLifecycleCallback callback : callbacks) {
            // Wrapping each call separately means one failing callback cannot stop the rest; only
            // the exception message is logged, at debug level.
            try {
                callback.onResume();
            } catch (Exception e) {
                MasterLog.debug(tag, "调用失败:" + e.getMessage());
            }
        }
    }
}
