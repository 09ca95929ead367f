/*
 * Receives the container requests that JsInterface forwards from the page, each only when a
 * listener is set. Calls made from JavaScript arrive on the WebView's bridge thread, not the main
 * thread, so implementations that touch views must post to the main thread. getPageUrl is the one
 * forwarded call whose return value reaches the page; JsInterface drops the boolean results of
 * share and setShareChannel.
 */
package com.evmeto.module.h5.basic.js;

import java.util.Map;

/**
 * What the page asks of its container through the "Command" interface (JsInterface): the
 * WebViewWrapper implements it and hands each request to the activity, fragment or dialog that
 * holds it.
 */
public interface JsEventListener {
    void reinitialize();

    void onStartDownload(String eventId);

    boolean isAttrReady();

    void setTitleBarVisible(boolean visible);

    void notifyResult(String result, int resultState);

    void setTitle(String title);

    void openPage(String json);

    void setRightButtonText(String text);

    void setBackUrl(String json);

    void setShowTitle(String title);

    void closeActivity();

    void showShareDialog(String json);

    void onCommonPageEvent();

    void onCommonUrlEvent(String info);

    void onDialogClosed();

    void showProgressDialog(int progress, int max);

    void showPermissionDialog(String[] permissions);

    void showChooserDialog(String[] items);

    void setRightButtonAction(String action);

    void onFragmentEvent(String event, Map map);

    void onFullScreenChanged(boolean fullScreen);

    String getCurrentUrl();

    String getPageUrl();

    void ignoreMessage(String message);

    boolean isDisabled();

    void postRefreshEvent(String status, boolean delay);

    boolean setShareChannel(String channel);

    boolean share(String json);

    void updateIntercept(String json);
}
