/*
 * WebViewClient base that holds a per-client list of allowed hosts and a process-wide switch. Once
 * the switch is set, every later page start through any instance forces the view to bypass the
 * cache. clearWebViewCache wipes WebStorage data and two named webview databases for a context.
 */
package com.evmeto.lib.webviewclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The WebViewClient the app's web views start from: it keeps the hosts whose pages get the JS
 * interfaces, and the debug switch that turns the page cache off.
 */
public class BasicWebViewClient extends WebViewClient {
    /**
     * Static, so disableCache affects every instance; no method here sets it back.
     */
    private static boolean cacheDisabled;

    public List<String> whiteDomains = new ArrayList<>();

    public static void disableCache() {
        cacheDisabled = true;
    }

    /**
     * Drops the pages, scripts and storage the web views have cached.
     */
    public static void clearWebViewCache(Context context) {
        WebStorage.getInstance().deleteAllData();
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    public void setWhiteDomains(List<String> whiteDomains) {
        // null becomes an empty list. Any other list is kept as given, so later changes by the
        // caller show through.
        this.whiteDomains = whiteDomains == null ? new ArrayList<String>() : whiteDomains;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (cacheDisabled) {
            // Applied at each page start to the view's own settings, which then stay in force for
            // that view's later loads.
            view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        super.onPageStarted(view, url, favicon);
    }
}
