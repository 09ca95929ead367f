package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the ReactPackage of react-native-webview (an RN community package): it registers nothing. The
 * app's RN hosts list it; its native modules and views serve JS bundles, which don't run on the
 * JVM, so only the class the hosts construct is here.
 */
public class RNCWebViewPackage implements ReactPackage {
    /**
     * Empty in this stub, while react-native-webview returns its webview module here.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    /**
     * Empty in this stub, while react-native-webview registers its WebView view manager here.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
