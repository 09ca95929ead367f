/*
 * Serializable result of the landing request, read by LandingPageMgr and copied into dots by
 * LandingPageDotUtil.
 */
package com.evmeto.module.launch.p.landingpage;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.Map;

public class LandingPageBean implements Serializable {

    public static PatchRedirect patch$Redirect;

    public String schemaUrl = null;
    /**
     * Extra pairs copied into the dot extension; may be null, and LandingPageDotUtil then skips
     * the copy.
     */
    public Map<String, String> dotInfo = null;
    public String msg = "";
    public int code = 0;
    /**
     * Boxed, unlike code, so it can hold null; it starts as false.
     */
    public Boolean isError = false;

    @Override
    public String toString() {
        // When PatchProxy reports support, its result is returned in place of the string built
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "01b84d7d", new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "LandingPageBean{" +
                "schemaUrl='" + schemaUrl + '\'' +
                ", dotInfo=" + dotInfo +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", isError=" + isError +
                '}';
    }
}
