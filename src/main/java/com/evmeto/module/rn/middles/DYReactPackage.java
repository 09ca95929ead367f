/*
 * Supplies the native modules that give JS code access to native features, and comes first in both
 * host package lists. As a LazyReactPackage it lists each module as a ModuleSpec paired with a
 * Provider, so a module object is created only when its Provider's get runs, not when the package
 * is built. Each created module receives the ReactApplicationContext passed to getNativeModules.
 */
package com.evmeto.module.rn.middles;

import com.evmeto.module.rn.bridge.DYReactBridge;
import com.evmeto.module.rn.nativemodules.DYNativeEventEmitterModule;
import com.evmeto.module.rn.nativemodules.DYRCTNetworkModule;
import com.evmeto.module.rn.nativemodules.DYRNCommonAPIModule;
import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class DYReactPackage extends LazyReactPackage {
    /**
     * Fixed at construction and read only by the DYReactBridge provider; the init code passes 0
     * for the main host and 100 for the webm host.
     */
    public final int type;

    public DYReactPackage(int type) {
        this.type = type;
    }

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(DYRCTNetworkModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTNetworkModule(reactContext);
                    }
                }),
                ModuleSpec.nativeModuleSpec(DYNativeEventEmitterModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYNativeEventEmitterModule(reactContext);
                    }
                }),
                ModuleSpec.nativeModuleSpec(DYRNCommonAPIModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRNCommonAPIModule(reactContext);
                    }
                }),
                ModuleSpec.nativeModuleSpec(DYReactBridge.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        // The null second argument and false last argument set this bridge apart
                        // from the mini-app bridge, which passes its appId, -1 and true.
                        return new DYReactBridge(reactContext, null, type, false);
                    }
                })
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module info for this package is found by reflection, not by a generated provider.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
