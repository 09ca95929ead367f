/*
 * Declares page-level operations a host exposes to web content: title bar text and visibility,
 * refresh, the right button, sharing, the back URL, closing, opening a page and reporting a keyed
 * integer result.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IActivityCallback {
    PatchRedirect patchRedirect = null;

    void setBackUrl(String str);

    void setShowTitle(String str);

    void setTitle(String str);

    void setTitleBarVisible(boolean visible);

    void setRefreshEnabled(boolean isEnabled);

    void setRightButtonText(String text);

    void setRightButtonAction(String str);

    void setShareChannel(String channel);

    void showShareDialog(String content);

    void closeActivity();

    void openPage(String url);

    void share(String str);

    void notifyResult(String key, int result);

}
