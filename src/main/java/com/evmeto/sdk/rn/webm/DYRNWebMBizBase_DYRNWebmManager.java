/*
 * JavaScript module interface through which native code pushes event maps into JS.
 */
package com.evmeto.sdk.rn.webm;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface DYRNWebMBizBase_DYRNWebmManager extends JavaScriptModule {

    void dispatchEvent(WritableMap event);
}
