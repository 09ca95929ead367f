/*
 * Contract for deciding whether a web view download is intercepted, given the same arguments a
 * download event supplies.
 */
package com.evmeto.module.h5.basic.helper;

import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDownLoadIntercepter {
    public static PatchRedirect patchRedirect = null;

    public boolean interceptDownload(WebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
