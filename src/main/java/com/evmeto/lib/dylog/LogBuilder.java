/*
 * Collects key/value pairs into a JSONObject and renders them as one JSON string. put returns this
 * so calls can be chained, and build gives the same text as toJson. Each proxied method first asks
 * PatchProxy and returns its result instead when isSupport is set.
 */
package com.evmeto.lib.dylog;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LogBuilder {
    public static PatchRedirect patchRedirect;

    public final JSONObject json = new JSONObject();

    /**
     * 供子类对 key 做规范化，默认原样返回
     *
     * @param key 原始 key 值
     * @return 经过规范化的 key 值
     */
    public String normalizeKey(String key) {
        return key;
    }

    public LogBuilder put(String key, Object content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, content}, this, patchRedirect, false, "3b09c49c", new Class[]{String.class, Object.class}, LogBuilder.class);

        if (proxyResult.isSupport) {
            return (LogBuilder) proxyResult.result;
        }

        try {
            // Stores the toString text of content, so null becomes the string "null" and 5 becomes
            // "5". Putting a key again replaces its value, and on a JSONException the stack trace
            // is printed, the pair is dropped and this is still returned.
            json.put(key, content == null ? "null" : content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @return 已放入内容的 JSON 字符串
     */
    public String toJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4dbb1561", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return json == null ? "" : json.toString();
    }

    public String build() {
        return toJson();
    }
}
