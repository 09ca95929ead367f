/*
 * Declares the hooks a host implements for page loading, URL overrides, downloads, progress,
 * titles, received files, JS interface creation, JS messages, back presses and title visibility.
 */
package com.evmeto.module.h5.basic.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.h5.basic.js.JsEventListener;
import com.evmeto.module.h5.basic.js.JsInterface;

/**
 * jsbridge与h5的交互接口，回调
 */
public interface ICommonCallback {
    PatchRedirect patchRedirect = null;

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageError(String url);

    /**
     * Receives the app's ProgressWebView rather than the platform WebView that the other page
     * events get.
     */
    void onPageFinished(ProgressWebView webView);

    boolean shouldOverrideUrl(WebView webView, String url);

    boolean onDownloadStart(WebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    void onProgressChanged(WebView webView, int progress);

    void onReceivedTitle(WebView webView, String title);

    void onReceiveFile(Uri fileUri, int requestCode, CharSequence fileName);

    /**
     * 创建JS接口
     */
    JsInterface createJsInterface(Activity activity, ProgressWebView webView, String webViewName, IDownLoadCallBack downLoadListener, JsEventListener
            jsEventListener);

    void onJsMessage(String str);

    void onBackPressed2();

    boolean isTitleVisible();

}
