/*
 * Contract for half-screen download handlers: intercept a download, release held resources, and
 * set a listener notified on completion.
 */
package com.evmeto.module.h5.basic.helper;

import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IFDownLoader {
    public static PatchRedirect patchRedirect = null;

    public boolean interceptDownload(WebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    public void release();

    public void setListener(IFDownLoaderListener listener);

    public static interface IFDownLoaderListener {
        public static PatchRedirect patchRedirect = null;

        public void onFinished();
    }
}
