/*
 * Declares what a web view wrapper offers its callers: loading, reloading and history navigation,
 * refresh and nested-scroll control, lifecycle hooks (onResume, pause, release), JavaScript
 * evaluation with or without arguments, property and message passing, and callback registration
 * for the web view, dialogs and activity results. No behaviour is defined here, so each guarantee
 * comes from the implementing class.
 */
package com.evmeto.module.h5.basic.wrapper;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.WebViewCallback;
import com.evmeto.module.h5.basic.callback.IDialogCallback;
import com.evmeto.module.h5.basic.callback.IWebViewCallback;

public interface IWebViewWrapper {

    /**
     * Interface fields are implicitly public static final, so this stays null for every
     * implementer and cannot be reassigned.
     */
    PatchRedirect patchRedirect = null;

    void loadUrl(String url);

    WebView getWebView();

    boolean canGoBack();

    void goBack();

    void reload();

    void setDelay(long time);


    void setRefreshEnabled(boolean enabled);

    void stopNestedScroll();

    boolean isLoading();

    void setWebViewCallback(WebViewCallback callback);

    void onResume();

    void pause();

    //销毁
    void release();

    //得到当前的url地址
    String getUrl2();

    void handleFuncMsg(ProgressWebView.H5FuncMsgEvent msg, boolean bForce);

    void setCallback(IWebViewCallback callback, boolean iEnableTitle);

    void evaluateJavascriptWithArgs(String fun, ValueCallback<String> callback, Object... var);

    void evaluateJavascript(String js, @Nullable ValueCallback<String> callback);

    void setProperty(String key, Object value);

    void sendMessage(String strMessageCode, Object obj, int role, String hashCode);

    boolean isFinished();

    void handleMsgEvent(ProgressWebView.H5MsgEvent msg);

    /**
     * 处理回调
     */
    void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void setDialogCallback(IDialogCallback callback);
}
