/*
 * Declares a React Native JavaScript module through which native code asks the JavaScript side to
 * navigate.
 */
package com.evmeto.sdk.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface JSBridgeNavigationModule extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    /**
     * Takes a router URL plus a map of parameters sent along with it.
     */
    public void navigate(String routerUrl, WritableMap params);
}
