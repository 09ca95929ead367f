/*
 * Registers one native module, RNMeasureTextModule, with React Native, and contributes no view
 * managers.
 */
package io.github.bellaza;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNMeasureTextPackage implements ReactPackage {

  public static PatchRedirect patchRedirect;

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Builds a new module bound to the given context on each call; singletonList returns an
    // immutable one-element list.
    return Collections.<NativeModule>singletonList(
        new RNMeasureTextModule(reactContext)
    );
  }

  public List<Class<? extends JavaScriptModule>> getJavaScriptModules() {
    return Collections.emptyList();
  }
}
