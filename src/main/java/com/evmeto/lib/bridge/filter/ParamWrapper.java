/*
 * Mutable bundle of one bridge call's names, context, parameter map and callback. Every field is
 * public and non-final, so a filter changes the call by assigning to it. The map reference is
 * stored as given, not copied here.
 */
package com.evmeto.lib.bridge.filter;

import android.content.Context;

import com.evmeto.lib.bridge.DYBridgeCallback;

import java.util.Map;

/**
 * One bridge call's arguments, handed to the debug filters, which may change them before the
 * call is dispatched.
 */
public class ParamWrapper {
    public String bridgeName;
    public String moduleName;
    public String methodName;
    public Context context;
    public Map params;
    public DYBridgeCallback callback;

    public ParamWrapper(String bridgeName, String moduleName, String methodName, Context context, Map params, DYBridgeCallback callback) {
        this.bridgeName = bridgeName;
        this.moduleName = moduleName;
        this.methodName = methodName;
        this.context = context;
        this.params = params;
        this.callback = callback;
    }
}
