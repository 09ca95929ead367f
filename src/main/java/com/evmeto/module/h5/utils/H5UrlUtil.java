/*
 * Reports whether a URL's ifl query parameter equals "1", treating any parse failure as false.
 */
package com.evmeto.module.h5.utils;

import android.net.Uri;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class H5UrlUtil {

    public static PatchRedirect patchRedirect;

    /**
     * 判断H5源地址是否声明了ifl=1标志位，解析失败时返回false
     */
    public static boolean hasIflFlag(String currentUrl) {

        PatchRedirect patchRedirect = H5UrlUtil.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{currentUrl}, null, patchRedirect, true, "7492ab0c", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport){
            return (Boolean) proxy.result;
        }

        try {
            // Only the exact value "1" counts, so "true" or "01" give false. Any exception, such
            // as getQueryParameter rejecting an opaque URI like "mailto:a", also returns false.
            return "1".equals(Uri.parse(currentUrl).getQueryParameter("ifl"));
        } catch (Exception e) {
            return false;
        }
    }
}
