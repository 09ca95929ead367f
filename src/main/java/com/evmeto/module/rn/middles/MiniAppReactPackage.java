/*
 * Package for a single mini-app that exposes only a DYReactBridge built for the appId given to the
 * constructor. The bridge receives -1 and true where DYReactPackage passes a host type and false.
 */
package com.evmeto.module.rn.middles;

import com.evmeto.module.rn.bridge.DYReactBridge;
import com.evmeto.module.rn.miniapp.middles.MiniAppBaseReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

public class MiniAppReactPackage extends MiniAppBaseReactPackage {

    public MiniAppReactPackage(String appId) {
        super(appId);
    }

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList(ModuleSpec.nativeModuleSpec(DYReactBridge.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                // appId is read when the provider runs, not when the list is built.
                return new DYReactBridge(reactContext, appId, -1, true);
            }
        }));
    }
}
