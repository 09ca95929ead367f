/*
 * Handle on a web page hosted in a Fragment. Callers load, update, refresh or reload URLs and run
 * JavaScript with a result callback. They can also attach load, special-event and WebView
 * callbacks and forward back presses.
 */
package com.evmeto.api.h5.face;

import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.WebViewCallback;

/**
 * 网页拓展接口，用于为网页添加其它可供调用方法。
 * 需要嵌套在Fragment中使用才会起作用
 *
 */

public interface IWebFragment {
    public static PatchRedirect patch$Redirect = null;

    /**
     * 刷新当前正常显示的页面
     */
    void refreshPage();

    /**
     * 执行js方法
     */
    void evaluateJavascript(ValueCallback<String> resultCallback, String function, Object... params);

    /**
     * 用于接收和处理web同步后的事件
     */
    void setLoadEventCallback(ILoadEventCallback callback);

    void setSpecialJsListener(ISepicalJsEventListener sepicalJsEventListener);

    void handleH5FuncMsg(ProgressWebView.H5FuncMsgEvent event);

    void setWebViewCallback(WebViewCallback webViewCallback);

    /**
     * @param url 需要加载的网址
     */
    void loadUrl(String url);

    void updateUrl(String url);

    void reloadPage();

    boolean onBackPressed();

    /**
     * Exposes the androidx Fragment itself, for callers that must attach or query it.
     */
    Fragment getHostFragment();

    void stopNestedScroll();

    void hideLoading();
}
