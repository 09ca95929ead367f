/*
 * Registers, through @Route, the implementation of IModuleRnProvider. Each method first gives
 * PatchProxy a chance to answer, then hands off. Init goes to
 * RNApplicationAppInit.initRNApplication, preload goes to initWebmRnApplication, and page opening
 * goes to RnInvocationActivity.
 */
package com.evmeto.module.rn;

import android.app.Application;
import android.content.Context;

import com.evmeto.api.rn.IModuleRnProvider;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.activity.RnInvocationActivity;
import com.evmeto.module.rn.launch.RNApplicationAppInit;

import java.util.Map;

@Route
public class ModuleRnProvider implements IModuleRnProvider {
    /**
     * Instance methods pass this and false to PatchProxy, unlike the static helpers.
     */
    public static PatchRedirect patchRedirect101;

    @Override
    public void initReactNative(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect101, false, "55d4b494", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        RNApplicationAppInit.initRNApplication(application);
    }

    @Override
    public void preloadReactNative(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect101, false, "d7bf3e79", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        RNApplicationAppInit.initWebmRnApplication(application);
    }

    @Override
    public void openRnPage(Context context, Map config, Object callBack) {
        if (PatchProxy.proxy(new Object[]{context, config, callBack}, this, patchRedirect101, false, "f11d0310", new Class[]{Context.class, Map.class, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // The fixed 1 is the only request code that RnInvocationActivity.launch acts on. callBack
        // must be a DYBridgeCallback, or the cast throws.
        RnInvocationActivity.launch(1, context, config, (DYBridgeCallback) callBack);
    }
}
