/*
 * Reads and writes HTTP mock settings kept in the sp_mock_http preferences of
 * DYEnvConfig.application: an enable switch, a base URL and one path value per service key.
 * DYHostAPI.applyRunMode calls isMockEnabled and then buildServiceUrl for each service, which
 * joins the base URL with that service's value.
 */
package com.evmeto.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

public class DYNetMockUtils {
    public static PatchRedirect patchRedirect;

    private static final String SP_KEY_MOCK_HTTP_ENABLE = "sp_key_mock_http_enable";
    private static final String SP_KEY_MOCK_HTTP_URL = "sp_key_mock_http_url";

    public static final String SP_MOCK_HTTP = "sp_mock_http";

    /**
     * Returns false whenever DYEnvConfig.debug is false, without opening preferences; otherwise
     * returns the stored switch, which defaults to false.
     */
    public static boolean isMockEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "097a35db", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        } else if (!DYEnvConfig.debug) {
            return false;
        }
        SharedPreferences sp = DYEnvConfig.application.getSharedPreferences(SP_MOCK_HTTP, Context.MODE_PRIVATE);
        boolean enable = sp.getBoolean(SP_KEY_MOCK_HTTP_ENABLE, false);
        return enable;
    }

    /**
     * Returns "" rather than null when no base URL is stored.
     */
    public static String getMockBaseUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3794f71b", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        SharedPreferences sp = DYEnvConfig.application.getSharedPreferences(SP_MOCK_HTTP, Context.MODE_PRIVATE);
        String url = sp.getString(SP_KEY_MOCK_HTTP_URL, "");
        return url;
    }

    /**
     * Returns null when the service value is empty or missing. Otherwise it inserts one "/" only
     * if the base lacks a trailing slash: base "B" with value "s" gives "B/s", and so does base
     * "B/". With no base stored the result is "/s", which is non-empty and so still overrides a
     * host.
     */
    public static String buildServiceUrl(String serviceKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceKey}, null, patchRedirect, true, "91e3092d", new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String url = getMockValue(serviceKey);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String baseUrl = getMockBaseUrl();
        if (baseUrl != null && baseUrl.endsWith("/")) {
            url = baseUrl + url;
        } else {
            url = baseUrl + "/" + url;
        }
        MasterLog.info("service url is : " + url);
        return url;
    }

    public static String getMockValue(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, "98deb103", new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        SharedPreferences sp = DYEnvConfig.application.getSharedPreferences(SP_MOCK_HTTP, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value;
    }

    /**
     * Stores null as "", which getMockValue and buildServiceUrl treat as unset; apply() updates
     * memory at once and writes to disk asynchronously.
     */
    public static void putMockValue(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, "eb7a5cbe", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        value = value == null ? "" : value;
        DYEnvConfig.application.getSharedPreferences(SP_MOCK_HTTP, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
