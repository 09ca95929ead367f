/*
 * Turns a map of query values into SdkNetParameterBean entries and hands them, with the base URL
 * and the device-info flag, to MH5APIHelper.buildUrl, which builds the final URL.
 */
package com.evmeto.module.h5.basic.utils;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.MH5APIHelper;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelcomeToUrlUtil {

    public static PatchRedirect patchRedirect;

    public static String buildUrlWithParams(String url, boolean needAppendDeviceInfo, Map<String, String> params) {

        // The boolean is boxed as a Byte holding 1 or 0 to fit the proxy's argument array.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(needAppendDeviceInfo ? (byte) 1 : (byte) 0), params}, null, patchRedirect, true, "177a88bc", new Class[]{String.class, boolean.class, Map.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        List<SdkNetParameterBean> netParams = new ArrayList<>();
        // A null map yields an empty parameter list, and the entries follow the map's own
        // iteration order.
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                netParams.add(new SdkNetParameterBean(key, value));
            }
        }
        // A null or empty url is passed on as "" rather than null.
        return MH5APIHelper.buildUrl(TextUtils.isEmpty(url) ? "" : url, needAppendDeviceInfo, netParams);
    }

}
