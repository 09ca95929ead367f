/*
 * Serializable result holding an isNew string and a DotInfoBean, with fastjson's JSONField mapping
 * the JSON keys isNew and dotInfo onto these fields.
 */
package com.evmeto.module.launch.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.bean.DotInfoBean;

import java.io.Serializable;

public class ImeiNewUserBean implements Serializable {

    @JSONField(name = "isNew")
    public String isNew;
    @JSONField(name = "dotInfo")
    public DotInfoBean dotInfo;

    public static PatchRedirect patch$Redirect;

    @Override
    public String toString() {
        // A proxy result with isSupport set replaces the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "afc9e4f8", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ImeiNewUserBean{");
        sb.append("isNew='");
        sb.append(isNew);
        sb.append('\'');
        // dotInfo goes in through its own toString and without quotes, so a null dotInfo prints as
        // null.
        sb.append(", dotInfo=");
        sb.append(dotInfo);
        sb.append('}');
        return sb.toString();
    }
}
