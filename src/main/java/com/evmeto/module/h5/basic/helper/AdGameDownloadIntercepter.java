/*
 * Download interceptor for full-screen pages that writes the download details to the log and
 * reports every download as intercepted. DownLoadIntercepter creates one when the page's intercept
 * type is 1.
 */
package com.evmeto.module.h5.basic.helper;

import android.webkit.WebView;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.h5.basic.params.WebActAttr;

import java.util.Arrays;

/**
 * 全屏H5用
 */
public class AdGameDownloadIntercepter implements IDownLoadIntercepter {
    public static PatchRedirect patchRedirect;
    /**
     * Log tag shared by every message from this class.
     */
    public static final String logTag = "全屏H5拦截下载";
    /**
     * Kept from construction; interceptDownload does not read it or the activity.
     */
    public final WebActAttr webActAttr;
    public final SoraActivity activity;

    public AdGameDownloadIntercepter(WebActAttr webActAttr, SoraActivity activity) {
        this.webActAttr = webActAttr;
        this.activity = activity;
    }

    @Override
    public boolean interceptDownload(WebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // If PatchProxy reports isSupport, its boxed Boolean result is returned and the rest of
        // the method is skipped; the long is boxed so it fits the Object array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, patchRedirect, false, "7a68deaa", new Class[]{WebView.class, String.class, String
                .class, String.class, String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Logs all five request values as a single list string, for example [url, agent,
        // disposition, mime, 1024].
        DYLogSdk.info(logTag, "interceptDownloadStart = " + Arrays.asList(url, userAgent, contentDisposition, mimetype, contentLength).toString());

        // Returns true for every input, so any download reaching this point counts as intercepted.
        return true;
    }
}
