/*
 * Gives a web page bridge control over its host screen and its ProgressWebView. Some handlers
 * forward to MBridgeProviderUtils with a click listener that calls the callback's onSuccess on
 * every click, not once at binding time. Others act on the ProgressWebView placed in params under
 * "context" and report an error when it is absent. Required string parameters are checked first
 * and rejected with ERROR_PARAMS_NOT_FOUND, naming the missing key.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.event.CloseHalfWebViewEvent;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.webaccelerator.loader.load.DyBrowserLoaderSingle;
import com.evmeto.lib.webview.ProgressWebView;
import com.facebook.react.bridge.UiThreadUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class WebView extends BridgeHandler {

    public static void bindBackEvent(Context context, Map params, final DYBridgeCallback callback) {
        // The listener holds the callback, so each back press reports a fresh success.
        MBridgeProviderUtils.bindBackEvent(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(null);
            }
        });
    }

    public static void unBindBackEvent(Context context, Map params, final DYBridgeCallback callback) {
        MBridgeProviderUtils.unBindBackEvent(context);
    }

    public static void setRightButton(Context context, Map params, final DYBridgeCallback callback) {
        // The title is not checked here; null or empty values are passed on as they are.
        String title = (String) params.get("title");

        MBridgeProviderUtils.setRightButton(context, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(null);
            }
        });
    }

    public static void exit(Context context, Map params, DYBridgeCallback callback) {
        MBridgeProviderUtils.exit(context);
        callback.onSuccess(null);
    }

    public static void setRightItems(Context context, Map params, DYBridgeCallback callback) {
        String style = (String) params.get("style");
        if (TextUtils.isEmpty(style)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "style");
            return;
        }
        MBridgeProviderUtils.setRightItems(context, style);
        callback.onSuccess(null);
    }

    public static void bindShareEvent(Context context, Map params, final DYBridgeCallback callback) {
        MBridgeProviderUtils.bindShareEvent(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(null);
            }
        });
    }

    public static void setTitle(final Context context, Map params, final DYBridgeCallback callback) {
        final String title = (String) params.get("title");
        if (TextUtils.isEmpty(title)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "title");
            return;
        }
        // The title change runs on the UI thread, so the callback answers later from there. Any
        // exception is reported as ERROR_UNKNOWN with its message.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MBridgeProviderUtils.setTitle(context, title);
                    callback.onSuccess(null);
                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }

            }
        });
    }

    public static void jsContextReady(final Context context, Map params, final DYBridgeCallback callback) {
        // The web view comes from the "context" entry of params, not from the Context argument.
        // The result's "received" flag is whatever handleBackPress returns.
        ProgressWebView webView = (ProgressWebView) params.get("context");
        if (webView != null) {
            boolean received = webView.handleBackPress();
            JSONObject object = new JSONObject();
            object.put("received", received);
            callback.onSuccess(object);
            return;
        }
        callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "webview is null");
    }

    public static void accelerator(final Context context, Map params, final DYBridgeCallback callback) {
        if (MasterLog.isDebug()){
            ToastUtils.show("accelerator");
        }
        // A missing "url" stays null and a missing "type" keeps the default. A present "type" must
        // be an Integer for the unboxing cast to succeed.
        ProgressWebView webView = (ProgressWebView) params.get("context");
        String url = null;
        if (params.containsKey("url")) {
            url = (String) params.get("url");
        }
        // 未指定 type 时默认为 2
        int type = 2;
        if (params.containsKey("type")) {
            type = (int) params.get("type");
        }
        DyBrowserLoaderSingle.Companion.getInstance().loadUrlByType(context, type, url, webView);
        // Success, with the message "copy" and no data, is reported as soon as loadUrlByType
        // returns.
        callback.onSuccessWithMsg(null, "copy");
    }

    public static void setRefreshOnLogin(Context context, Map params, DYBridgeCallback callback) {
        // A missing "refresh" flag is an error. A missing web view is not: success is still
        // reported without anything being set.
        Boolean refresh = (Boolean) params.get("refresh");
        if (refresh == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "refresh");
            return;
        }
        ProgressWebView webView = (ProgressWebView) params.get("context");
        if (webView != null) {
            webView.setRefreshOnLogin(refresh);
        }
        callback.onSuccess(null);
    }

    public static void dismissH5WebActivity(Context context, Map params, final com.evmeto.lib.bridge.DYBridgeCallback callback) {
        // Success is reported right after posting, whether or not any subscriber handles the close
        // event.
        EventBus.getDefault().post(new CloseHalfWebViewEvent());
        callback.onSuccess(null);
    }

    public static void welcomUrlBuild(Context context, Map params, final com.evmeto.lib.bridge.DYBridgeCallback callback) {
        String welcomeId = (String) params.get("welcomeId");
        if (TextUtils.isEmpty(welcomeId)) {
            callback.onError(BridgeHandler.ERROR_PARAMS_NOT_FOUND, "welcomeId");
            return;
        }
        // The optional nested "params" map is passed along with the flag true, and the built URL
        // is returned under "url".
        String url = MBridgeProviderUtils.getWelcomeToUrl(welcomeId, true, (Map) params.get("params"));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        callback.onSuccess(jsonObject);
    }

    public static void setWebViewScroll(Context context, Map params, final com.evmeto.lib.bridge.DYBridgeCallback callback) {
        // Scrolling is always set to true; no parameter controls the value.
        ProgressWebView webView = (ProgressWebView) params.get("context");
        if (webView != null) {
            webView.setWebViewScroll(true);
            callback.onSuccess(null);
            return;
        }
        callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "webview is null");
    }


}
