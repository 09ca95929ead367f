/*
 * Wraps a React Native Promise for a network call so that settling it also reports the outcome,
 * with the request's url, params and options, to the debug manager. Each Promise method first
 * forwards to the delegate. Resolve and the four-argument reject then call a report helper, while
 * the other reject overloads only forward. Both helpers read the static
 * RnDebugManagerImpl.debugManager at call time and log nothing when it is null or not enabled.
 */
package com.evmeto.module.rn.debug;

import com.evmeto.sdk.rn.debug.IRnDebugManager;
import com.evmeto.sdk.rn.debug.RnDebugManagerImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 网络请求回调的Promise包装类，用于传递请求URL等信息
 */
public class NetworkPromiseWrapper implements Promise {
    public static final String SUCCESS_CODE = "200";

    /**
     * These request fields are kept only so the report helpers can attach them to the logged
     * response.
     */
    public final String url;
    public final ReadableMap params;
    public final ReadableMap options;
    public final Promise delegate;

    public NetworkPromiseWrapper(String url, ReadableMap params, ReadableMap options, Promise delegate) {
        this.url = url;
        this.params = params;
        this.options = options;
        this.delegate = delegate;
    }

    @Override
    public void reject(String code, String message) {
        delegate.reject(code, message);
    }

    @Override
    public void resolve(@Nullable Object value) {
        // The delegate is settled before logging, so the JS side already has its result if
        // reporting then throws or the manager is absent.
        delegate.resolve(value);
        reportSuccess(value);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        delegate.reject(code, throwable);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        delegate.reject(code, message, throwable);
    }

    @Override
    public void reject(Throwable throwable) {
        delegate.reject(throwable);
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        delegate.reject(throwable, userInfo);
    }

    @Override
    public void reject(String code, @Nonnull WritableMap userInfo) {
        delegate.reject(code, userInfo);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        delegate.reject(code, throwable, userInfo);
    }

    @Override
    public void reject(String code, String message, @Nonnull WritableMap userInfo) {
        delegate.reject(code, message, userInfo);
    }

    @Override
    public void reject(String message) {
        delegate.reject(message);
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        delegate.reject(code, message, throwable, userInfo);
        // When message is null but a throwable is given, the throwable's message is logged
        // instead; for example, reject("500", null, ex, map) logs ex.getMessage().
        reportFailure(code, message == null && throwable != null ? throwable.getMessage() : message);
    }

    private void reportSuccess(Object value) {
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if (debugManager != null) {
            if (debugManager.isEnabled()) {
                // A successful response is always logged with the success flag true and the fixed
                // code "200", whatever the request returned.
                debugManager.logNetworkResponse(url, params, options, true, "200", (String) value);
            }
        }
    }

    private void reportFailure(String code, String message) {
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if (debugManager != null) {
            if (debugManager.isEnabled()) {
                debugManager.logNetworkResponse(url, params, options, false, code, message);
            }
        }
    }
}
