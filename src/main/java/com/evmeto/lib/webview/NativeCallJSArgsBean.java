/*
 * Serializable holder for what native code returns to JavaScript: an error code, a payload of type
 * T in dada, and a message.
 */
package com.evmeto.lib.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * @file NativeCallJSArgsBean.java
 * <p/>
 * 该类解释Native回调给Js的实体类
 */
public class NativeCallJSArgsBean<T> implements Serializable{
    public static PatchRedirect patch$Redirect;

    public int error;
    public T dada;
    public String message;
}
