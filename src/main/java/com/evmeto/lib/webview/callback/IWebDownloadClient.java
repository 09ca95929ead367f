/*
 * Declares one callback for a download started from web content; each implementation decides what
 * its boolean result means.
 */
package com.evmeto.lib.webview.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IWebDownloadClient {
    PatchRedirect patchRedirect = null;

    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
