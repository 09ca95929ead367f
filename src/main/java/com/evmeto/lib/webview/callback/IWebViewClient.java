/*
 * Declares navigation and page lifecycle callbacks: whether to take over a URL load, page start
 * and finish, a lost render process, and a load error reported by URI, code and description.
 */
package com.evmeto.lib.webview.callback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IWebViewClient {
    PatchRedirect patchRedirect = null;

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);

    void onReceivedError(Uri uri, int code, CharSequence description);
}
