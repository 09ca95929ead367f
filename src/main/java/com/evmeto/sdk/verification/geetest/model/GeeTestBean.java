/*
 * Holds a GeeTest check's start data. fastjson reads it from JSON through the JSONField names, and
 * toJSONObject writes the same four keys into an org.json JSONObject for the SDK's setISonto.
 * toString returns that same JSON text.
 */
package com.evmeto.sdk.verification.geetest.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GeeTestBean implements Serializable {

    /**
     * Read only by the PatchProxy guards in this class.
     */
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "success")
    public String success;
    @JSONField(name = "gt")
    public String gt;
    @JSONField(name = "challenge")
    public String challenge;
    @JSONField(name = "gt_version")
    public String gtVersion;

    /**
     * Builds a new object on each call. If a put throws JSONException, the trace is printed and
     * the partly filled object is still returned.
     */
    public JSONObject toJSONObject() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "3ce8c47d", new Class[0], JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", this.success);
            jsonObject.put("gt", this.gt);
            jsonObject.put("challenge", this.challenge);
            jsonObject.put("gt_version", this.gtVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "9e169e8a", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return toJSONObject().toString();
    }
}
