/*
 * Holds the force_http11 setting parsed from download config JSON and turns its string value into
 * a boolean. When PatchProxy reports support, its result replaces what either method would return.
 */
package com.evmeto.sdk.download.init;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class SdkDownloadBean implements Serializable {

    public static PatchRedirect patch$Redirect;

    @JSONField(name = "force_http11")
    public String forceHttp11;

    public boolean isForceHttp11(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false,
                "a5a9a360", new Class[0], Boolean.TYPE);
        if(proxy.isSupport){
            return ((Boolean) proxy.result).booleanValue();
        }

        // Only the exact string "1" counts as true, so null, "true" or "01" all give false.
        // Calling equals on the literal avoids a NullPointerException when the field is absent.
        return "1".equals(forceHttp11);
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false,
                "7cde2bc3", new Class[0], String.class);
        if(proxy.isSupport){
            return (String) proxy.result;
        }

        return "SdkDownloadBean{" +
                "forceHttp11='" + forceHttp11 + '\'' +
                '}';
    }

}
