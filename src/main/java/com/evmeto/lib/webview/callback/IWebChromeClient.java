/*
 * Declares callbacks for page load progress, permission requests from web content, and received
 * page titles.
 */
package com.evmeto.lib.webview.callback;

import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IWebChromeClient {
    PatchRedirect patchRedirect = null;

    void onProgressChanged(WebView webView, int newProgress);

    void onPermissionRequest(PermissionRequest request);

    void onReceivedTitle(WebView webView, String title);
}
