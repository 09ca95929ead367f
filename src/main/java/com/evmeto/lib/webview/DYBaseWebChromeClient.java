/*
 * WebChromeClient subclass that adds no behaviour beyond a static PatchRedirect field.
 */
package com.evmeto.lib.webview;

import android.webkit.WebChromeClient;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 基础WebChromeClient
 */
public class DYBaseWebChromeClient extends WebChromeClient {
    public static PatchRedirect patchRedirect;
}
