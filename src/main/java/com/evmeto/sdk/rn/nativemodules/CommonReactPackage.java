/*
 * A ReactPackage that React calls once per application context: each call makes new instances of
 * the two modules, bound to that context, and no view managers.
 */
package com.evmeto.sdk.rn.nativemodules;

import com.evmeto.sdk.rn.middles.DYReactHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The native modules every RN host of the app carries: image load monitoring and page load
 * tracking.
 */
public class CommonReactPackage implements ReactPackage {
    /**
     * Kept from construction; the modules built below don't receive it.
     */
    public final DYReactHost reactHost;

    public CommonReactPackage(DYReactHost reactHost) {
        this.reactHost = reactHost;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new DYRNImageMonitor(reactContext), new DYRNLoadTrackModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The list is empty because this package registers modules only, no native views.
        return Collections.emptyList();
    }
}
