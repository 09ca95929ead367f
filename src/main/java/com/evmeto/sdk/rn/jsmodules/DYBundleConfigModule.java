/*
 * Declares a React Native JavaScript module interface with no methods, holding only a patch
 * redirect constant.
 */
package com.evmeto.sdk.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;

public interface DYBundleConfigModule extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;


}
