/*
 * Decides what the back key does for a page hosted in an activity. Mode 1 asks the page script to
 * exit, mode 2 ignores the key, and any other mode either hands back handling to the page script
 * when localBack is set or steps back through history, finishing the activity at the start of
 * history or on the home URL.
 */
package com.evmeto.module.h5.basic.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.manager.DYActivityManager;

public class WebViewBackHelper {
    public static PatchRedirect patchRedirect;
    public final Activity activity;
    public final WebView webView;
    public final String homeUrl;
    public final int backMode;
    /**
     * When true, every back press in the default mode goes to the page's setLocalBack function and
     * native history is not touched.
     */
    public final boolean localBack;

    public WebViewBackHelper(Activity activity, WebView webView, String homeUrl, int backMode, boolean localBack) {
        this.activity = activity;
        this.webView = webView;
        this.homeUrl = homeUrl;
        this.backMode = backMode;
        this.localBack = localBack;
    }

    private void handleBack() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8f09383c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // evaluateJavascript is given a null result callback, so the script's return value is
        // discarded.
        if (localBack) {
            webView.evaluateJavascript("javascript:window.setLocalBack()", null);
        } else {
            if (webView.canGoBack()) {
                // Reaching the home URL finishes the page even when earlier history exists;
                // TextUtils.equals also treats two null URLs as equal.
                if (TextUtils.equals(homeUrl, webView.getUrl())) {
                    finishPage();
                } else
                    webView.goBack();
            } else {
                finishPage();
            }
        }
    }

    private void exitWebView() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "01306aa8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        webView.loadUrl("javascript:window.Command.exitWebView()");
    }

    private void finishPage() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "46fb1858", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Notifies the activity manager before finish is called on the activity.
        DYActivityManager.getInstance().beforeFinish();
        activity.finish();
    }

    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4dfd0bb3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With no web view the back press is ignored in every mode.
        if (webView == null) return;
        // Mode 2 swallows the key; mode 1 and the default branch are handled by separate paths.
        switch (backMode) {
            case 1:
                exitWebView();
                break;
            case 2:
                doNothing();
                break;
            default:
                handleBack();
                break;
        }
    }

    private void doNothing() {
    }

}
