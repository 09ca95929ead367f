/*
 * Root view that hosts the embedded app's "DYRNwebmcanvas.root" module and links results from JS
 * back to native code. Each view builds a callback key from its hashCode and passes it to JS in
 * the initial props under CALLBACK_KEY_EXTRA. It also registers a WebmJsCallBack under that key
 * with the app's JS callback manager, so results for the key reach onResult and then the
 * WebmCallback. release unregisters the key. Registration happens only if
 * WebmHelper.getApplication returns an app at start time, so the app must already exist or results
 * never arrive.
 */
package com.evmeto.sdk.rn.webm;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYJsCallBackManager;
import com.evmeto.sdk.rn.unique.UniqueAppRootView;
import com.facebook.react.bridge.ReadableMap;

import java.lang.ref.WeakReference;

public class WebmRootView extends UniqueAppRootView implements DYJsCallBackManager.JsCallBack {
    public static final String CALLBACK_KEY_EXTRA = "_canvasEventCallbackKey";
    public static final String CALLBACK_EVENT_NAME = "canvasEventCallback";

    public WebmCallback callback;

    /**
     * Sent to JS and used as the registration key; because it is built from hashCode, separate
     * instances normally get distinct keys.
     */
    public final String callbackKey = CALLBACK_EVENT_NAME + hashCode();

    public WebmRootView(Context context) {
        this(context, null);
    }

    public WebmRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebmRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAppProperties(Bundle initialProperties) {
        // Adds the key to the caller's bundle so that JS can address its results to this view.
        initialProperties.putString(CALLBACK_KEY_EXTRA, callbackKey);
        super.setAppProperties(initialProperties);
    }

    @Deprecated
    @Override
    public void initWithBundle(int appId, String moduleName, Bundle initialProps) {
        DYReactApplication application = WebmHelper.getApplication();
        if (application != null) {
            // The weak wrapper is registered instead of this view, so the manager's entry does not
            // keep the view alive.
            application.getJsCallBackManager().addCallBack(callbackKey, new WebmJsCallBack(this));
        }
        super.initWithBundle(appId, moduleName, initialProps);
    }

    public void startWithCallback(Bundle initialProps) {
        // The key is added before the app starts so that it is part of the props JS first
        // receives.
        initialProps.putString(CALLBACK_KEY_EXTRA, callbackKey);
        DYReactApplication application = WebmHelper.getApplication();
        if (application != null) {
            application.getJsCallBackManager().addCallBack(callbackKey, new WebmJsCallBack(this));
        }
        // Always launches under the fixed APP_ID, the same id whose app was checked above.
        super.initWithBundle(WebmHelper.APP_ID, "DYRNwebmcanvas.root", initialProps);
    }

    @Override
    public void release() {
        super.release();
        DYReactApplication application = WebmHelper.getApplication();
        if (application != null) {
            // Without this removal the manager keeps a wrapper whose view reference stays empty
            // once the view is collected.
            application.getJsCallBackManager().removeCallBack(callbackKey);
        }
    }

    @Override
    public void onResult(String callBackKey, ReadableMap readableMap) {
        // The key is not checked; results arriving before setWebmCallback are dropped.
        if (callback != null) {
            callback.onCanvasEvent(readableMap);
        }
    }

    public String getCallbackValue() {
        return callbackKey;
    }

    public void setWebmCallback(WebmCallback callback) {
        this.callback = callback;
    }

    // Holds the view weakly so the registered callback does not leak it
    public static class WebmJsCallBack implements DYJsCallBackManager.JsCallBack {

        /**
         * Once the view is garbage-collected, get returns null and results are dropped.
         */
        public final WeakReference<WebmRootView> viewRef;

        public WebmJsCallBack(WebmRootView v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void onResult(String callbackKey, ReadableMap readableMap) {
            WebmRootView view = viewRef.get();
            if (view != null) {
                view.onResult(callbackKey, readableMap);
            }
        }
    }
}
