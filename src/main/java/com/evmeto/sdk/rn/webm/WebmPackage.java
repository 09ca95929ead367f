/*
 * Registers WebmEmbedViewManager as the only view manager with React Native, and contributes no
 * native modules and no JS modules. Each call to createViewManagers returns a new manager
 * instance.
 */
package com.evmeto.sdk.rn.webm;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class WebmPackage implements ReactPackage {
    public List<Class<? extends JavaScriptModule>> getJsModules() {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The typed singletonList gives List<ViewManager> despite the raw manager type.
        return Collections.<ViewManager>singletonList(new WebmEmbedViewManager());
    }
}
