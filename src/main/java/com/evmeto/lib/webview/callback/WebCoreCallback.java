/*
 * Implements all three callback interfaces with empty bodies, so a subclass can override only the
 * events it cares about and pass one object wherever any of the three is expected. Every boolean
 * method answers false: no URL load is taken over, a gone render process is not claimed as
 * handled, and no download is claimed.
 */
package com.evmeto.lib.webview.callback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class WebCoreCallback implements IWebChromeClient, IWebViewClient, IWebDownloadClient {
    public static PatchRedirect patchRedirect;

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }


    /**
     * The uri is marked nullable, so an override must check it before use.
     */
    @Override
    public void onReceivedError(@Nullable Uri uri, int code, CharSequence description) {

    }


    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        return false;
    }

}
