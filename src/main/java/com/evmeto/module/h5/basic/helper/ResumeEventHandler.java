/*
 * Tells the page when it is shown again after being hidden, but only in mode 2. The first onResume
 * call is skipped because it comes from the initial display.
 */
package com.evmeto.module.h5.basic.helper;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.h5.basic.wrapper.IWebViewWrapper;

public class ResumeEventHandler {
    public static PatchRedirect patchRedirect;
    public final int mode;
    /**
     * Cleared on the first onResume call in every mode, so switching modes would not re-enable the
     * skip.
     */
    public boolean firstResume = true;

    public ResumeEventHandler(int mode) {
        this.mode = mode;
    }

    public void onResume(IWebViewWrapper webViewWrapper) {
        if(PatchProxy.proxy(new Object[]{webViewWrapper}, this, patchRedirect, false, "3b99cef0", new Class[]{IWebViewWrapper.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only mode 2 on a second or later resume calls the page's onWebviewReShow.
        if (mode == 2 && !firstResume)
            webViewWrapper.loadUrl("javascript:window.onWebviewReShow()");
        firstResume = false;
    }
}
