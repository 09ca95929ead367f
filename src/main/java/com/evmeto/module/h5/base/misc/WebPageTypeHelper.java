/*
 * Resolves a WebPageType to the URL to load. getUrl does the work, and the other entry points
 * adapt their input for it: a String map becomes parameter beans, a bean array passes straight
 * through, and a false new-web flag appends one more bean. Named page types get fixed URLs from
 * MH5APIHelper and ignore the beans, while every other type is built by getPageUrl from its id,
 * its token flag and the beans.
 */
package com.evmeto.module.h5.base.misc;

import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.h5.MH5APIHelper;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WebPageTypeHelper {
    public static PatchRedirect patchRedirect;

    public static String getUrlWithParams(WebPageType webPageType, HashMap<String, String> hashMap) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webPageType, hashMap}, null, patchRedirect2, true, "92e7f152", new Class[]{WebPageType.class, HashMap.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A null or empty map skips bean building and calls getUrl with no beans, which is an
        // empty varargs array.
        if (hashMap == null || hashMap.isEmpty()) {
            return getUrl(webPageType);
        }
        List<SdkNetParameterBean> list = new ArrayList<>();
        // Bean order follows HashMap iteration order, which is unspecified, so callers must not
        // rely on the order of the beans.
        for (String key : hashMap.keySet()) {
            list.add(new SdkNetParameterBean(key, hashMap.get(key)));
        }
        return getUrl(webPageType, list.toArray(new SdkNetParameterBean[list.size()]));
    }

    public static String getUrl(WebPageType webPageType, SdkNetParameterBean... sdkNetParameterBeanArr) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webPageType, sdkNetParameterBeanArr}, null, patchRedirect2, true, "9f8cdef8", new Class[]{WebPageType.class, SdkNetParameterBean[].class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String url;
        // A null webPageType throws NullPointerException here, because a switch on an enum
        // dereferences it.
        switch (webPageType) {
            case FIND_PWD:
                url = MH5APIHelper.getFindPwdUrl();
                break;
            case CHANGE_PWD:
                url = MH5APIHelper.getChangePwdUrl();
                break;
            case IDENT:
                url = MH5APIHelper.getIdentUrl();
                break;
            case RECRUIT_ANCHOR:
                url = MH5APIHelper.getRecruitAnchorUrl();
                break;
            case CDKEY_EXCHANGE_CENTER:
                url = MH5APIHelper.getCdkeyExchangeCenterUrl();
                break;
            case REGISTRATION_AGREEMENT:
                // Bundled copy is used when offline
                url = DYNetUtils.isNetworkAvailable() ? MH5APIHelper.getRegistrationAgreementUrl() : "file:///android_asset/html/register_protocol.html";
                break;
            case PRIVACY_AGREEMENT:
                // This makes the same online or offline choice as the registration agreement, with
                // its own bundled page.
                url = DYNetUtils.isNetworkAvailable() ? MH5APIHelper.getPrivacyAgreementUrl() : "file:///android_asset/html/privacy_protocol.html";
                break;
            default:
                // Only this branch forwards the beans, so parameters passed for the named types
                // above have no effect.
                url = MH5APIHelper.getPageUrl(webPageType.getId(), webPageType.isNeedToken(), sdkNetParameterBeanArr);
                break;
        }
        return url;
    }

    /**
     * A plain pass-through to getUrl that has its own patch hook.
     */
    public static String getUrlWithBeans(WebPageType webPageType, SdkNetParameterBean... sdkNetParameterBeanArr) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webPageType, sdkNetParameterBeanArr}, null, patchRedirect2, true, "3f3b2654", new Class[]{WebPageType.class, SdkNetParameterBean[].class}, String.class);
        return proxy.isSupport ? (String) proxy.result : getUrl(webPageType, sdkNetParameterBeanArr);
    }

    public static String getUrlWithNewWebFlag(WebPageType webPageType, boolean enableNewWeb, SdkNetParameterBean... sdkNetParameterBeanArr) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webPageType, new Byte(enableNewWeb ? (byte) 1 : (byte) 0), sdkNetParameterBeanArr}, null, patchRedirect2, true, "060f4e7f", new Class[]{WebPageType.class, Boolean.TYPE, SdkNetParameterBean[].class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!enableNewWeb) {
            // The beans are copied into an ArrayList because Arrays.asList is fixed-size, and the
            // caller's array is left unchanged.
            List<SdkNetParameterBean> list = new ArrayList<>(Arrays.asList(sdkNetParameterBeanArr));
            // For example, beans [a=1] with enableNewWeb false reach getUrl as [a=1,
            // disableNewWeb=1], and with true they pass through unchanged.
            list.add(new SdkNetParameterBean("disableNewWeb", "1"));
            return getUrl(webPageType, list.toArray(new SdkNetParameterBean[list.size()]));
        }
        return getUrl(webPageType, sdkNetParameterBeanArr);
    }
}
