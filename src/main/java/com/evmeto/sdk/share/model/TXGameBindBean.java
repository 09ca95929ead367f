/*
 * Models the union-bind parameters returned by the server, with fastjson mapping each JSON key
 * onto a field through JSONField. asWxUseObj turns the values back into a JSONObject keyed by the
 * same JSON names and leaves out null or empty values. toString prints every field and writes the
 * text null for any field that is null or empty.
 */
package com.evmeto.sdk.share.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class TXGameBindBean implements Serializable {

    public static PatchRedirect patch$Redirect;
    /**
     * The JSON key differs from the field name; asWxUseObj writes the value back under gameIdList.
     */
    @JSONField(name = "gameIdList")
    public String gameList;
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "livePlatId")
    public String platId;
    @JSONField(name = "t")
    public String time;
    @JSONField(name = "sig")
    public String sign;
    @JSONField(name = "faceUrl")
    public String icon;
    @JSONField(name = "nickName")
    public String nickname;
    @JSONField(name = "gameAuthScene")
    public String gameAuthScene;


    /**
     * Each field is copied under its JSONField name only when it is non-null and non-empty, so the
     * result holds anywhere from zero to eight keys; for example, with only gameList and code set,
     * the object has exactly gameIdList and code.
     */
    public JSONObject asWxUseObj() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "89622234", new Class[0], JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject result = new JSONObject();
        // Logged without the code and sig values.
        StepLog.log("tencentBind:", "TXGameBindBean:gameList=" + gameList + ", platId=" + platId
                + ", time=" + time + ", gameAuthScene=" + gameAuthScene);
        // The keys used from here on repeat the JSONField names above, so renaming a key means
        // changing it in both places.
        if (!TextUtils.isEmpty(gameList)) {
            result.put("gameIdList", gameList);
        }
        if (!TextUtils.isEmpty(code)) {
            result.put("code", code);
        }
        if (!TextUtils.isEmpty(platId)) {
            result.put("livePlatId", platId);
        }
        if (!TextUtils.isEmpty(time)) {
            result.put("t", time);
        }
        if (!TextUtils.isEmpty(sign)) {
            result.put("sig", sign);
        }
        if (!TextUtils.isEmpty(icon)) {
            result.put("faceUrl", icon);
        }
        if (!TextUtils.isEmpty(nickname)) {
            result.put("nickName", nickname);
        }
        if (!TextUtils.isEmpty(gameAuthScene)) {
            result.put("gameAuthScene", gameAuthScene);
        }
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7e35bc65", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // TextUtils.isEmpty is true for both null and "", so both print as the text null and
        // cannot be told apart in this output.
        return "TXGameBindBean{" +
                "gameList='" + (TextUtils.isEmpty(gameList) ? "null" : gameList) + '\'' +
                ", code='" + (TextUtils.isEmpty(code) ? "null" : code) + '\'' +
                ", platId='" + (TextUtils.isEmpty(platId) ? "null" : platId) + '\'' +
                ", time='" + (TextUtils.isEmpty(time) ? "null" : time) + '\'' +
                ", sign='" + (TextUtils.isEmpty(sign) ? "null" : sign) + '\'' +
                ", icon='" + (TextUtils.isEmpty(icon) ? "null" : icon) + '\'' +
                ", nickname='" + (TextUtils.isEmpty(nickname) ? "null" : nickname) + '\'' +
                ", gameAuthScene='" + (TextUtils.isEmpty(gameAuthScene) ? "null" : gameAuthScene) + '\'' +
                '}';
    }
}
