/*
 * Refreshes the page in one of two ways chosen at construction: a full reload, or a call asking
 * the page script to refresh its current tab.
 */
package com.evmeto.module.h5.basic.helper;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.h5.basic.wrapper.IWebViewWrapper;

public class RefreshHandler {
    public static PatchRedirect patchRedirect;
    public final int refreshMode;

    public RefreshHandler(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void refresh(IWebViewWrapper webViewWrapper) {
        if (PatchProxy.proxy(new Object[]{webViewWrapper}, this, patchRedirect, false, "815aa83e", new Class[]{IWebViewWrapper.class}, Void.TYPE).isSupport) {
            return;
        }
        // Mode 0 reloads the whole page, mode 1 runs refreshTab in the page, and any other mode
        // does nothing.
        switch (refreshMode) {
            case 0:
                webViewWrapper.reload();
                break;
            case 1:
                //交给H5页面刷新当前tab
                webViewWrapper.loadUrl("javascript:refreshTab()");
                break;
        }
    }

}
