/*
 * Holds the SSO token pair that fastjson fills from JSON: short_token becomes a ShortToken object
 * and long_token a string. It is Serializable so it can be passed as one value.
 */
package com.evmeto.module.user.p.login.aboutlogin.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class SsoTokenBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    /**
     * Stays null when the JSON has no short_token.
     */
    @JSONField(name = "short_token")
    public ShortToken shortToken = null;//* 短期token

    @JSONField(name = "long_token")
    public String longToken;//* 长期token


    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "87596b3f", new Class[]{}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Prints the long token value and the short token's own toString.
        return "SsoTokenBean{" +
                "longToken='" + longToken + '\'' +
                ", shortToken=" + shortToken +
                '}';
    }
}
