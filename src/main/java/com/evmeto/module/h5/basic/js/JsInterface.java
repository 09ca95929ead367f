/*
 * Extends the download-capable bridge with container calls. Each @JavascriptInterface method
 * forwards to eventListener and does nothing while it is unset, so calls made before the container
 * calls setJsEventListener are lost. The Handler lets the container ask whether the web view
 * itself consumes a close. evaluateJsWithFlag is the one call that falls back to the parent's
 * behaviour when no listener is bound.
 */
package com.evmeto.module.h5.basic.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.base.DYDownLoadJavaScriptInterface;
import com.evmeto.module.h5.basic.callback.IDownLoadCallBack;

/**
 * The "Command" interface of the H5 containers (WebViewActivity, WebViewFragment): the common
 * page calls of DYJavaScriptInterface, plus the calls by which the page drives its container,
 * handed to the container's JsEventListener.
 */
public class JsInterface extends DYDownLoadJavaScriptInterface {

    /**
     * Decides whether the container's close is taken over by the page.
     */
    public interface Handler {
        boolean handle(WebView webView);
    }

    /**
     * Null until setJsEventListener is called; it is public, so it can also be replaced directly,
     * and each bridge call reads it at call time.
     */
    public JsEventListener eventListener;

    /**
     * One instance is created with each bridge, so getHandler always returns the same object.
     */
    private final Handler handler = new Handler() {
        @Override
        public boolean handle(WebView webView) {
            // A page that has bound the back event gets the close, and the container stays.
            return webView instanceof ProgressWebView && ((ProgressWebView) webView).handleBackPress();
        }
    };

    /**
     * All arguments go to the parent unchanged; the listener and the JS handler are attached
     * afterwards through the setters.
     */
    public JsInterface(Activity activity, ProgressWebView webView, int webHash, String pageId, IDownLoadCallBack callBack) {
        super(activity, webView, webHash, pageId, callBack);
    }

    public void setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        // Registers through the parent's registerJsHandler; nothing is stored in this class.
        registerJsHandler(jsHandler);
    }

    public void setJsEventListener(JsEventListener listener) {
        this.eventListener = listener;
    }

    public Handler getHandler() {
        return handler;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // Every forwarding method below follows this shape: one null check on eventListener, then
        // the same arguments passed on unchanged.
        if (eventListener != null) {
            eventListener.setTitle(title);
        }
    }

    @JavascriptInterface
    public void setShowTitle(String title) {
        if (eventListener != null) {
            eventListener.setShowTitle(title);
        }
    }

    @JavascriptInterface
    public void setTitleBarVisible(boolean visible) {
        if (eventListener != null) {
            eventListener.setTitleBarVisible(visible);
        }
    }

    @JavascriptInterface
    public void setRightButtonText(String text) {
        if (eventListener != null) {
            eventListener.setRightButtonText(text);
        }
    }

    @JavascriptInterface
    public void setRightButtonAction(String action) {
        if (eventListener != null) {
            eventListener.setRightButtonAction(action);
        }
    }

    @JavascriptInterface
    public void setBackUrl(String json) {
        if (eventListener != null) {
            eventListener.setBackUrl(json);
        }
    }

    @JavascriptInterface
    public void openPage(String json) {
        if (eventListener != null) {
            eventListener.openPage(json);
        }
    }

    @JavascriptInterface
    public void closeActivity() {
        if (eventListener != null) {
            eventListener.closeActivity();
        }
    }

    @JavascriptInterface
    public void showShareDialog(String json) {
        if (eventListener != null) {
            eventListener.showShareDialog(json);
        }
    }

    @JavascriptInterface
    public void notifyResult(String result, int resultState) {
        if (eventListener != null) {
            eventListener.notifyResult(result, resultState);
        }
    }

    @JavascriptInterface
    public void onCommonPageEvent() {
        if (eventListener != null) {
            eventListener.onCommonPageEvent();
        }
    }

    @JavascriptInterface
    public void onCommonUrlEvent(String info) {
        if (eventListener != null) {
            eventListener.onCommonUrlEvent(info);
        }
    }

    @JavascriptInterface
    public void onDialogClosed() {
        if (eventListener != null) {
            eventListener.onDialogClosed();
        }
    }

    @JavascriptInterface
    public void updateIntercept(String json) {
        if (eventListener != null) {
            eventListener.updateIntercept(json);
        }
    }

    @JavascriptInterface
    public String getPageUrl() {
        // With no listener, the page receives null.
        return eventListener == null ? null : eventListener.getPageUrl();
    }

    @JavascriptInterface
    @Override
    public void share(String values) {
        if (eventListener != null) {
            eventListener.share(values);
        }
    }

    @JavascriptInterface
    @Override
    public void setShareChannel(String value) {
        if (eventListener != null) {
            eventListener.setShareChannel(value);
        }
    }

    /**
     * The page's refresh request goes through the container, which may hold it until the page
     * closes.
     */
    @Override
    public void evaluateJsWithFlag(String openStatus, boolean isShowWelcome) {
        // openStatus and isShowWelcome map onto postRefreshEvent's status and delay; without a
        // listener, the parent's evaluateJsWithFlag runs instead.
        if (eventListener != null) {
            eventListener.postRefreshEvent(openStatus, isShowWelcome);
        } else {
            super.evaluateJsWithFlag(openStatus, isShowWelcome);
        }
    }
}
