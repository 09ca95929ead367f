/*
 * Declares a React Native JavaScript module whose single method, callTimers, passes an array of
 * timer configuration to the JavaScript side.
 */
package com.evmeto.sdk.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableArray;

public interface DYTimer extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    /**
     * 调用timer
     * @param timerConf
     */
    public void callTimers(WritableArray timerConf);
}
