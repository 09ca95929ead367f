/*
 * Wraps a React Native Promise for a network request so every call is forwarded unchanged to the
 * delegate, and some outcomes are also reported to the global debug manager together with the
 * request's url, params and headers. Only resolve and the four-argument reject report anything;
 * every other reject overload only forwards. Reporting always happens after delegating, and only
 * when RnDebugManagerImpl.debugManager is non-null and enabled. Each method first calls PatchProxy
 * and, when isSupport is set, returns without forwarding or logging.
 */
package com.evmeto.sdk.rn.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 网络请求 Promise 包装器
 * <p>
 * 包装原始 Promise，在 resolve 及四参数 reject 回调时记录网络日志。
 */
public class NetworkPromiseWrapper implements Promise {
    public static PatchRedirect patchRedirect;

    /**
     * Passed as the status code for every resolve, whatever the request's real HTTP status was.
     */
    public static final String SUCCESS_CODE = "200";

    /**
     * Receives every call before any logging; it is not null-checked, so a null delegate throws on
     * the first call.
     */
    public final Promise delegate;
    public final String url;
    public final ReadableMap params;
    public final ReadableMap headers;

    /**
     * Stores the four references as given, with no null checks; params and headers are only passed
     * on to the debug manager.
     */
    public NetworkPromiseWrapper(String url, ReadableMap params, ReadableMap headers, Promise delegate) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.delegate = delegate;
    }

    @Override
    public void resolve(@Nullable Object value) {
        if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "fcb7be04", new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // The delegate is resolved before logging, so the JavaScript caller gets its value even if
        // logging later throws.
        delegate.resolve(value);
        logSuccess(value);
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        if (PatchProxy.proxy(new Object[]{code, message, throwable, userInfo}, this, patchRedirect, false, "2e63a696", new Class[]{String.class, String.class, Throwable.class, WritableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code, message, throwable, userInfo);
        // The logged message is message if non-null, else the throwable's message, else null; for
        // example reject("E_NET", null, new IOException("timeout"), map) logs "timeout".
        logFailure(code, message != null ? message : (throwable != null ? throwable.getMessage() : null));
    }

    /**
     * This overload and the ones below forward only, so rejections made through them never reach
     * the debug manager.
     */
    @Override
    public void reject(String code, String message, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{code, message, throwable}, this, patchRedirect, false, "6d45009a", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code, message, throwable);
    }

    @Override
    public void reject(String code, String message) {
        if (PatchProxy.proxy(new Object[]{code, message}, this, patchRedirect, false, "6085b5d8", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code, message);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{code, throwable}, this, patchRedirect, false, "cb19f79a", new Class[]{String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code, throwable);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        if (PatchProxy.proxy(new Object[]{code, throwable, userInfo}, this, patchRedirect, false, "9d225c5a", new Class[]{String.class, Throwable.class, WritableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code, throwable, userInfo);
    }

    @Override
    public void reject(String code, String message, @Nonnull WritableMap userInfo) {
        if (PatchProxy.proxy(new Object[]{code, message, userInfo}, this, patchRedirect, false, "23f75504", new Class[]{String.class, String.class, WritableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code, message, userInfo);
    }

    @Override
    public void reject(String code, @Nonnull WritableMap userInfo) {
        if (PatchProxy.proxy(new Object[]{code, userInfo}, this, patchRedirect, false, "8a858201", new Class[]{String.class, WritableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code, userInfo);
    }

    @Override
    public void reject(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, patchRedirect, false, "5e1166c8", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(code);
    }

    @Override
    public void reject(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "2678e338", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(throwable);
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        if (PatchProxy.proxy(new Object[]{throwable, userInfo}, this, patchRedirect, false, "7aaf3afa", new Class[]{Throwable.class, WritableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.reject(throwable, userInfo);
    }

    /**
     * The resolve value is cast to String, so it must be a String or null; any other type throws
     * ClassCastException after the delegate has already resolved.
     */
    private void logSuccess(Object resolveValue) {
        if (PatchProxy.proxy(new Object[]{resolveValue}, this, patchRedirect, false, "63de69a5", new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // Read on every call, so a manager set or cleared after this wrapper was built still takes
        // effect.
        IRnDebugManager dm = RnDebugManagerImpl.debugManager;
        if (dm == null || !dm.isEnabled()) {
            return;
        }

        dm.logNetworkResponse(url, params, headers, true, SUCCESS_CODE, (String) resolveValue);
    }

    private void logFailure(String code, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{code, errorMessage}, this, patchRedirect, false, "180ff183", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        IRnDebugManager dm = RnDebugManagerImpl.debugManager;
        if (dm == null || !dm.isEnabled()) {
            return;
        }

        // false marks a failure, matching the true passed from logSuccess; code goes where the
        // success path passes "200".
        dm.logNetworkResponse(url, params, headers, false, code, errorMessage);
    }
}
