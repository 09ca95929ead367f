/*
 * Chooses a download interception strategy from the page attributes. Intercept type 1 hands the
 * call to AdGameDownloadIntercepter; every other type reports the download as not intercepted.
 */
package com.evmeto.module.h5.basic.helper;

import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.h5.basic.params.WebActAttr;

/**
 * 文件下载拦截器，根据页面属性选择拦截方式
 */
public class DownLoadIntercepter {

    public static PatchRedirect patchRedirect;
    public final WebActAttr webActAttr;
    public final SoraActivity activity;

    public DownLoadIntercepter(WebActAttr webActAttr, SoraActivity activity) {
        this.webActAttr = webActAttr;
        this.activity = activity;
    }

    public boolean interceptDownload(WebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // When PatchProxy reports isSupport, its result is returned in place of the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, patchRedirect, false, "51d366ac", new Class[]{WebView.class, String.class, String.class,
                String.class, String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        //广告全屏H5业务拦截
        if (1 == webActAttr.downloadInterceptType) {
            // A new AdGameDownloadIntercepter is built on each call from the same attributes and
            // activity; it keeps no state between calls, so its result here is always true.
            return (new AdGameDownloadIntercepter(webActAttr, activity).interceptDownload(webView, url, userAgent, contentDisposition, mimetype, contentLength));
        }

        // Any intercept type other than 1, including the default 0, lands here.
        return false;
    }

}
