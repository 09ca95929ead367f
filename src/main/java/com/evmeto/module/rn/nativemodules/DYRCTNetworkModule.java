/*
 * A bridge module whose get, post and postJson each wrap the JS promise in NetworkPromiseWrapper
 * and hand a Request to run. run performs the request on a new thread, then resolves with the
 * response text or rejects with code "-1". host and retryTimes read the optional options map. get
 * folds params into the query string, post sends them as form fields and postJson sends them as a
 * JSON body. valueText keeps whole numbers from turning into text such as "1.0".
 */
package com.evmeto.module.rn.nativemodules;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.rn.debug.NetworkPromiseWrapper;
import com.evmeto.sdk.net.DYRnNetHelper;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * "DYRNNetworkManager": JS's requests to the app's back end, through the app's own HTTP client
 * (DYRnNetHelper: its host rewriting, token and retry handling). options carries "host" (the
 * back end the path belongs to) and "retryTimes". Each promise resolves with the response text.
 */
public class DYRCTNetworkModule extends DYBaseJavaModule {
    public static final String MODULE_NAME = "DYRNNetworkManager";

    public DYRCTNetworkModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void get(final String url, final ReadableMap params, final ReadableMap options, Promise promise) {
        // The wrapper gets the request's url, params and options along with the promise, and every
        // outcome is settled through it.
        final Promise wrapped = new NetworkPromiseWrapper(url, params, options, promise);
        run(wrapped, new Request() {
            @Override
            public String execute() throws Exception {
                return DYRnNetHelper.getRequest(host(options), withQuery(url, params), retryTimes(options));
            }
        });
    }

    @ReactMethod
    public void post(final String url, final ReadableMap params, final ReadableMap options, Promise promise) {
        final Promise wrapped = new NetworkPromiseWrapper(url, params, options, promise);
        run(wrapped, new Request() {
            @Override
            public String execute() throws Exception {
                // Form values must be strings: valueText turns a JS number such as 5, which
                // arrives on the Java side as the Double 5.0, into "5".
                HashMap<String, Object> form = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.toHashMap().entrySet()) {
                        form.put(entry.getKey(), valueText(entry.getValue()));
                    }
                }
                return DYRnNetHelper.postForm(host(options), url, form, retryTimes(options));
            }
        });
    }

    @ReactMethod
    public void postJson(final String url, final ReadableMap params, final ReadableMap options, Promise promise) {
        final Promise wrapped = new NetworkPromiseWrapper(url, params, options, promise);
        run(wrapped, new Request() {
            @Override
            public String execute() throws Exception {
                // A null params sends "{}" rather than "null".
                return DYRnNetHelper.postJson(host(options), url,
                        JSON.toJSONString(params == null ? new HashMap<>() : params.toHashMap()), retryTimes(options));
            }
        });
    }

    private interface Request {
        String execute() throws Exception;
    }

    /**
     * Each call gets its own thread named after the module. Any exception the helper throws
     * becomes a rejection with code "-1" and the exception's message.
     */
    private static void run(final Promise promise, final Request request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    promise.resolve(request.execute());
                } catch (Exception e) {
                    promise.reject("-1", e.getMessage(), e);
                }
            }
        }, MODULE_NAME).start();
    }

    private static String host(ReadableMap options) {
        // When options is missing, or has no "host" key, the host passed on is null.
        return options != null && options.hasKey("host") ? options.getString("host") : null;
    }

    private static int retryTimes(ReadableMap options) {
        // No retries are made unless options sets retryTimes.
        return options != null && options.hasKey("retryTimes") ? options.getInt("retryTimes") : 0;
    }

    /**
     * Example: url "/a?x=1" with params {b: 2} gives "/a?x=1&b=2", and "/a" gives "/a?b=2". Keys
     * and values are URL-encoded, and the order follows the HashMap, not the JS object.
     */
    private static String withQuery(String url, ReadableMap params) {
        if (params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> entry : params.toHashMap().entrySet()) {
            builder.append(separator).append(encode(entry.getKey())).append('=').append(encode(valueText(entry.getValue())));
            separator = '&';
        }
        return builder.toString();
    }

    /**
     * A null value in params becomes the text "null".
     */
    private static String valueText(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            // A whole, finite double prints without a fraction: 3.0 gives "3", and 1e20 gives
            // "100000000000000000000" through BigDecimal instead of "1.0E20". NaN fails the
            // equality, so it and fractions such as 2.5 fall through to String.valueOf.
            if (!Double.isInfinite(d) && d == Math.rint(d)) {
                return new java.math.BigDecimal(d).toPlainString();
            }
        }
        return String.valueOf(value);
    }

    private static String encode(String text) {
        try {
            // URLEncoder encodes a space as "+". UTF-8 is always available on the platform, so the
            // raw-text fallback is not expected to run.
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
