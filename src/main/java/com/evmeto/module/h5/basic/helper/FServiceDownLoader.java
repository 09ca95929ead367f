/*
 * Download interceptor for half-screen pages, created by IFDownLoaderFactory when the fragment
 * attributes request intercept type 1. interceptDownload only logs the request details and reports
 * the download as intercepted.
 */
package com.evmeto.module.h5.basic.helper;

import android.app.Activity;
import android.webkit.WebView;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.basic.params.WebFragAttr;

import java.util.Arrays;

/**
 * 半屏H5用
 */
public class FServiceDownLoader implements IFDownLoader {
    public static PatchRedirect patchRedirect;
    public static final String logTag = "半屏H5拦截下载";
    public final WebFragAttr webFragAttr;
    public final Activity activity;
    /**
     * Not final, so setListener may replace it at any time; it is null until setListener is
     * called.
     */
    public IFDownLoaderListener listener;

    public FServiceDownLoader(Activity activity, WebFragAttr webFragAttr) {
        this.activity = activity;
        this.webFragAttr = webFragAttr;
    }

    @Override
    public void setListener(IFDownLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean interceptDownload(WebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A supported PatchProxy result replaces the method body; the content length is boxed to
        // fit the argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, patchRedirect, false, "84bd893b", new Class[]{WebView.class, String.class, String
                .class, String.class, String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The url, agent, disposition, MIME type and length are logged together under the
        // half-screen tag.
        DYLogSdk.info(logTag, "interceptDownloadStart = " + Arrays.asList(url, userAgent, contentDisposition, mimetype, contentLength).toString());

        // Every download is consumed, whatever its URL or MIME type.
        return true;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    @Override
    public void release() {
    }
}
