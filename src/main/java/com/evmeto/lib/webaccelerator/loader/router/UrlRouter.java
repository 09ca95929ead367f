/*
 * Contract whose shouldHandleUrl answers, for a given WebView and url, whether the implementation
 * takes charge of that url.
 */
package com.evmeto.lib.webaccelerator.loader.router;

import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * @file UrlRouter.java
 * <p/>
 * 该类用于处理url跳转
 */
public interface UrlRouter {
    PatchRedirect patchRedirect = null;

    boolean shouldHandleUrl(WebView view, String url);
}
