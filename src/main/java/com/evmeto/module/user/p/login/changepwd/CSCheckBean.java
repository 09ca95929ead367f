/*
 * Holds the msg, riskVerifyCode and validateStr values that fastjson binds from the JSON keys of
 * the same names, and tells callers whether the risk code asks for a GeeTest check.
 */
package com.evmeto.module.user.p.login.changepwd;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;

import java.io.Serializable;

public class CSCheckBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "riskVerifyCode")
    public String riskVerifyCode;
    @JSONField(name = "validateStr")
    public String validateStr;

    public boolean needGeeTest() {
        // When the patch proxy reports isSupport, its boxed Boolean becomes the answer; otherwise
        // riskVerifyCode is parsed, and only a code that parses to 302 gives true.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "cf8e67cc", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return DYNumberUtils.parseInt(this.riskVerifyCode) == 302;
    }
}
