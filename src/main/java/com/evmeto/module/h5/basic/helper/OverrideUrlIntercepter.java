/*
 * Filters URL loads according to a fixed mode. Mode 1 rewrites certain product page URLs by
 * appending a marker query and reloading; mode 2 finishes the activity when the URL carries a
 * close-page fragment. Any other mode never overrides, and a true result means the load was
 * handled here.
 */
package com.evmeto.module.h5.basic.helper;

import android.app.Activity;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class OverrideUrlIntercepter {
    public static PatchRedirect patchRedirect;
    public final Activity activity;
    public final int mode;

    public OverrideUrlIntercepter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    private boolean interceptKaolaUrl(WebView webView, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, this, patchRedirect, false, "31617361", new Class[]{WebView.class, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The marker check stops a loop: the reloaded URL now contains the marker, so the next
        // pass returns false and the load proceeds.
        if (url.contains("http://m.kaola.com/product") && !url.contains("?noklappbanner=1")) {
            // For example, a product URL ending in /123.html is reloaded as
            // /123.html?noklappbanner=1.
            webView.loadUrl(url + "?noklappbanner=1");
            return true;
        }
        return false;
    }

    public boolean shouldOverride(WebView webView, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, this, patchRedirect, false, "474c7746", new Class[]{WebView.class, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Mode is fixed in the constructor, so one instance always applies the same rule.
        switch (mode) {
            case 1:
                return interceptKaolaUrl(webView, url);
            case 2:
                return closePageIfNeeded(url);
        }

        return false;
    }

    private boolean closePageIfNeeded(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "3ee262d3", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Matches anywhere in the URL, so a page signals closing by navigating to a URL containing
        // #/close_page.
        if (url.contains("#/close_page")) {
            activity.finish();
            return true;
        }
        return false;
    }

}
