/*
 * Serializable holder for a JavaScript-to-native call: target class and method names, a callback
 * string, and NativeCallJSArgsBean arguments.
 */
package com.evmeto.lib.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * 该类用于解析Js调用Native传入的内容
 *
 */
public class NativeCallJSBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    public String className;
    public String methodName;
    public String callback;
    public NativeCallJSArgsBean arguments;
}
