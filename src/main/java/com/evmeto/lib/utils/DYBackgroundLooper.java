/*
 * Provides a single shared HandlerThread that runs at background priority. getInstance creates it
 * on the first call, using double-checked locking on the class, and starts it before publishing it
 * in the volatile field. Other threads therefore never see an instance that hasn't started. The
 * public constructors create separate threads that are not started.
 */
package com.evmeto.lib.utils;

import android.os.HandlerThread;
import android.os.Process;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYBackgroundLooper extends HandlerThread {
    public static PatchRedirect patchRedirect;

    public static volatile DYBackgroundLooper instance;

    public static DYBackgroundLooper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e61c070b", new Class[0], DYBackgroundLooper.class);
        if (proxy.isSupport) {
            return (DYBackgroundLooper) proxy.result;
        }
        if (instance == null) {
            synchronized (DYBackgroundLooper.class) {
                if (instance == null) {
                    // Started before it is assigned to instance, so a caller can use its looper
                    // right away.
                    DYBackgroundLooper looper = new DYBackgroundLooper("BackgroundLooper", Process.THREAD_PRIORITY_BACKGROUND);
                    looper.start();
                    instance = looper;
                }
            }

        }
        return instance;
    }


    public DYBackgroundLooper(String threadName) {
        super(threadName);
    }

    public DYBackgroundLooper(String name, int priority) {
        super(name, priority);
    }
}
