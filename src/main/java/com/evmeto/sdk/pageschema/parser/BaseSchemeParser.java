/*
 * Base for handlers of one scheme URL, holding the context, the parsed Uri, the raw URL, an
 * optional fallback URL and an optional bundle. jump runs the subclass steps in a fixed order:
 * prepareParams, then isParamsValid, then either switchPage or opening the fallback URL.
 * jumpWithCallback wraps jump and then reports the URL's query parameters. jump, jumpWithCallback
 * and getQueryParam first pass through PatchProxy and return its result whenever it reports
 * isSupport.
 */
package com.evmeto.sdk.pageschema.parser;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.pageschema.JumpCallback;
import com.evmeto.sdk.pageschema.SwitchPageUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSchemeParser {

    public static PatchRedirect patchRedirect;

    public @NonNull
    String schemeUrl;
    public @NonNull Uri uri;
    public @Nullable
    String fallbackUrl;
    public @NonNull
    Context context;
    public @Nullable
    Bundle bundle;

    public BaseSchemeParser(@NonNull Context context, @NonNull Uri data, @NonNull String schemeUrl, @Nullable String fallbackUrl, @Nullable Bundle bundle) {
        this.context = context;
        this.uri = data;
        this.fallbackUrl = fallbackUrl;
        this.bundle = bundle;
        this.schemeUrl = schemeUrl;
    }

    /**
     * Runs jump first, so the page switch or fallback has already happened before any parameters
     * are collected. Parameters are gathered only when a callback is given, and the returned code
     * is always jump's code.
     */
    public final int jumpWithCallback(JumpCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "3056dc66", new Class[]{JumpCallback.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        int result = jump();
        if (callback != null) {
            Map<String, String> params = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                // Parameters with an empty name are skipped. A name that appears twice keeps only
                // its first value, because getQueryParameter returns the first occurrence.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                params.put(key, uri.getQueryParameter(key));
            }
            onParamsParsed(params);
            callback.onResult(result, params);
        }
        return result;
    }

    /**
     * No-op hook that runs after jump and before the callback. It receives the same map the
     * callback gets, so an override can add or rewrite entries.
     */
    public void onParamsParsed(Map<String, String> params) {

    }

    /**
     * Returns the fallback opener's code when the parameters are invalid, and 1 otherwise. With
     * needToken=1 while page schema is disabled, only initPageSchema runs, so that call returns 1
     * without switching the page.
     */
    public final int jump() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f3dae920", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        prepareParams();
        if (!isParamsValid()) {
            // fallbackUrl may be null and is passed on unchanged.
            StepLog.log("pageSchema", schemeUrl + " 参数非法 加载bkUrl:" + fallbackUrl);
            return SwitchPageUtil.openUrlWithCallback(context, fallbackUrl);
        } else {
            if (TextUtils.equals("1", getQueryParam("needToken")) && !SwitchPageUtil.isPageSchemaEnabled()) {
                SwitchPageUtil.initPageSchema(context);
            } else {
                switchPage();
            }
            return 1;
        }
    }

    /**
     * Called first by jump, so that isParamsValid and switchPage can rely on the state it sets up.
     */
    public abstract void prepareParams();

    public abstract boolean isParamsValid();

    public abstract void switchPage();

    /**
     * Reads straight from the Uri and returns the first value for the key, or null when the key is
     * absent.
     */
    @Nullable
    public String getQueryParam(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "8d16cf86", new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return uri.getQueryParameter(key);
    }
}
