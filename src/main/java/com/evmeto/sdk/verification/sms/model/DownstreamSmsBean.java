/*
 * Holds one phone number for an SMS request and renders it as an org.json JSONObject with a single
 * phone key; toString returns that object's text. Each method first asks PatchProxy.proxy under a
 * fixed key, and when the result reports support it returns that result instead of running its own
 * body.
 */
package com.evmeto.sdk.verification.sms.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DownstreamSmsBean {

    public static PatchRedirect patchRedirect;

    /**
     * The fastjson name matches the key written in toJsonObject, so both ways of serializing
     * produce the same phone field.
     */
    @JSONField(name = "phone")
    public String phone;

    public JSONObject toJsonObject() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7aafa11d", new Class[0], JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject params = new JSONObject();
        try {
            // A null phone leaves the object empty, because org.json's put removes the key when
            // the value is null.
            params.put("phone", phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public String toString() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "589f8ea0", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return toJsonObject().toString();
    }
}
