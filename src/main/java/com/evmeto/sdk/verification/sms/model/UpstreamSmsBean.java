/*
 * Holds the phone, content and target of an SMS and renders them as an org.json JSONObject under
 * the same three keys as their fastjson names; toString returns that object's text. Each method
 * defers first to PatchProxy.proxy under a fixed key and returns the proxy's result when it
 * reports support.
 */
package com.evmeto.sdk.verification.sms.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UpstreamSmsBean {

    public static PatchRedirect patchRedirect;

    @JSONField(name = "phone")
    public String phone;


    @JSONField(name = "content")
    public String content;


    @JSONField(name = "target")
    public String target;


    public JSONObject toJsonObject() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e23ebfcc", new Class[0], JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject params = new JSONObject();
        try {
            // A null field drops its key, since org.json's put removes a key on null; a
            // JSONException is only printed, so a partly filled object can still be returned.
            params.put("phone", phone);
            params.put("content", content);
            params.put("target", target);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public String toString() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2d8bcd6f", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return toJsonObject().toString();
    }
}
