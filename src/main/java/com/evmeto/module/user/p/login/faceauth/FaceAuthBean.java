/*
 * Carries a face-authentication response parsed by fastjson, with the JSON keys "url", "expire"
 * and "code" mapped onto the three public string fields; the class is Serializable.
 */
package com.evmeto.module.user.p.login.faceauth;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class FaceAuthBean implements Serializable {

    public static PatchRedirect patch$Redirect;

    /**
     * 人脸识别链接
     */
    @JSONField(name = "url")
    public String linkUrl;

    /**
     * 人脸识别连接过期时间
     */
    @JSONField(name = "expire")
    public String exitTime;

    /**
     * 响应码
     */
    @JSONField(name = "code")
    public String code;



    @NonNull
    @Override
    public String toString() {
        // When the proxy reports isSupport, its result is returned in place of the string built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "9e710b65", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A null expire or code prints as empty text, while a null linkUrl prints as "null"; e.g.
        // url "u", expire null, code "0" gives "FaceBean:url->u_expire:_code:0".
        return "FaceBean:url->" + this.linkUrl + "_expire:" + (exitTime != null ? this.exitTime : "") + "_code:" + (code != null ? this.code : "");
    }
}
