/*
 * Tracks whether the app is in the foreground. registerForeback adds one listener to
 * ForebackManager, and that listener sets a shared static flag on each foreground or background
 * event. Until registerForeback has run and the first event has arrived, isForeground keeps its
 * default of false.
 */
package com.evmeto.module.base;

import com.evmeto.lib.foreback.BaseForeback;
import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 该类主要负责应用的前后台变化的类
 *
 */
public class AppForebackManager {

    public static PatchRedirect patchRedirect;


    public static boolean isForeground;

    /**
     * 注册一个全局的前台监听
     */
    public static void registerForeback() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "883ce290",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Each call builds a new listener named "App", and every one of them writes the same
        // static flag.
        ForebackManager.getInstance().addForeback(new BaseForeback("App") {

            public static PatchRedirect patchRedirect;

            @Override
            public void onBackground() {
                isForeground = false;
            }

            @Override
            public void onForeground() {
                isForeground = true;
            }
        });
    }


}
