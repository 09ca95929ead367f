/*
 * Subclasses pass their ReactApplicationContext up, so that ReactContextBaseJavaModule keeps it
 * and getReactApplicationContext() can return it.
 */
package com.evmeto.sdk.rn.nativemodules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The base of the app's RN native modules: a module bound to its React context; each module names
 * itself with getName().
 */
public abstract class DYBaseJavaModule extends ReactContextBaseJavaModule {

    public DYBaseJavaModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
