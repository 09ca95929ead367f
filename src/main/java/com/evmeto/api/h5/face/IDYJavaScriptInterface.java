/*
 * Extends IDYCommonJS with the methods exposed to page script through the Android JavaScript
 * bridge. Methods marked @JavascriptInterface form the script-facing surface. registerJsHandler,
 * gotoWXmini, evaluateJs and evaluateJsWithFlag carry no such mark.
 */
package com.evmeto.api.h5.face;

import android.webkit.JavascriptInterface;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.webview.ProgressWebView;

public interface IDYJavaScriptInterface extends IDYCommonJS {
    public static PatchRedirect patch$Redirect = null;

    void registerJsHandler(ProgressWebView.IjsHandler jsHandler);

    @JavascriptInterface
    void goBack();

    @JavascriptInterface
    void finish();

    /**
     * 获取当前H5被嵌的wap版本号
     */
    @JavascriptInterface
    int getVersion();

    /**
     * 获取渠道号
     */
    @JavascriptInterface
    String getChannelId();

    /**
     * 获取长token
     */
    @JavascriptInterface
    String getLongToken();

    @JavascriptInterface
    void expandOrCollapseContentView(boolean show);

    @JavascriptInterface
    void openThirdApp(String packageName, String className);

    @JavascriptInterface
    void onWebJavaScriptReady(String data);

    @JavascriptInterface
    void onWebLoadFinish();

    /**
     * Generic entry that takes a request type, its parameter and that parameter's type, all as
     * strings.
     */
    @JavascriptInterface
    void jsCallAndroidNative(String reqType, String param, String paramType);

    @JavascriptInterface
    void jsCallClient(String arg0);


    /**
     * 绑定qq群
     */
    @JavascriptInterface
    void joinQQGroup(String arg);

    /**
     * 微信小程序
     */
    String gotoWXmini(String arg);

    /**
     * 获取屏幕宽度
     */
    @JavascriptInterface
    int getScreenWidth();

    @JavascriptInterface
    void registerSuccess(String phone, String password);

    @JavascriptInterface
    void goToWelcomeToPage(String p);

    @JavascriptInterface
    void tvLoginReScanning();

    /**
     * Shared string constant, implicitly public static final, so every implementer and caller sees
     * the same value.
     */
    String JS_CALLER_NAME = "DYJSCALLER";

    /**
     * 展示自动续费弹框
     */
    @JavascriptInterface
    boolean showAutoReplayTip();

    void evaluateJs(final String javaScript);

    /**
     * Variant of evaluateJs that adds a boolean flag for viewport refresh.
     */
    void evaluateJsWithFlag(final String javaScript, boolean viewPortRefresh);

    @JavascriptInterface
    void needRefreshClientData(String data);

    @JavascriptInterface
    void dismissHalfWebView();
}
