/*
 * Supplies SDK settings: fixed key constants, a reassignable sdkKey, and app ids read by key
 * through getMetaValue, which the two id getters call with their own key names.
 */
package com.evmeto.module.base.sdkkey;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYMetaUtils;

public class XLogParams {

    public static PatchRedirect patchRedirect;
    /**
     * Not final, unlike the three api constants, so it can be replaced at runtime.
     */
    public static String sdkKey = "YOUR_XLOG_SDK_KEY";

    public static final String apiKeyId = "YOUR_XLOG_API_KEY_ID";
    public static final String apiKeySecret = "YOUR_XLOG_API_KEY_SECRET";
    public static final String apiKeyDigest = "YOUR_XLOG_API_KEY_DIGEST";

    public static String getQqAppId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, "d8d536b9", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        return getMetaValue("qqappid");
    }

    public static String getWxAppId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, "4ce79d9c", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        return getMetaValue("WX_APP_ID");
    }

    /**
     * Passes the key, with the application held in DYEnvConfig, to DYMetaUtils.getMetaValue; when
     * the proxy reports support, its result is returned without that lookup.
     */
    public static String getMetaValue(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, (Object) null, patchRedirect, true, "d8656554", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        return DYMetaUtils.getMetaValue(DYEnvConfig.application, key);
    }

}
