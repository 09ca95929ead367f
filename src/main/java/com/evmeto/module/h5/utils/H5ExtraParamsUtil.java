/*
 * Decides whether a URL belongs to one of the app's own web, API or mobile hosts. Outside debug
 * builds, the three MAIN constants are used. In debug builds, the int run_mode from the "DebugSp"
 * preferences swaps in a test set: 2 selects the live test hosts, 3 the trunk test hosts, and any
 * other value, including a missing key (0), keeps the main hosts. matchesSite performs the
 * per-host check.
 */
package com.evmeto.module.h5.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class H5ExtraParamsUtil {
    public static final String MAIN_WEB = "https://www.mainsite.example";
    public static final String TEST_WEB = "https://www.testsite.example";
    public static final String TEST_LIVE = "https://live.testsite.example";
    public static final String MAIN_API = "https://apiv2.cdnsite.example";
    public static final String TEST_MOBILE_TRUNK = "https://mobiletrunk.testsite.example";
    public static final String TEST_MOBILE_LIVE = "https://mobilelive.testsite.example";
    public static final String MAIN_MOBILE = "https://m.mainsite.example";
    public static final String TEST_MOBILE = "https://m.testsite.example";
    public static final String TEST_M_LIVE = "https://mlive.testsite.example";

    public static PatchRedirect patchRedirect;

    public static boolean isOwnSiteUrl(String url) {

        PatchRedirect patchRedirect = H5ExtraParamsUtil.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, "3587cebd", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport){
            return (Boolean) proxy.result;
        }

        String webHost = MAIN_WEB;
        String apiHost = MAIN_API;
        String mobileHost = MAIN_MOBILE;

        // 调试环境下根据run_mode切换到对应环境的域名
        if (DYEnvConfig.debug) {
            // In debug builds this relies on DYEnvConfig.application already being set.
            SharedPreferences sp = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
            int runMode = sp.getInt("run_mode", 0);
            if (runMode == 2) {
                webHost = TEST_LIVE;
                apiHost = TEST_MOBILE_LIVE;
                mobileHost = TEST_M_LIVE;
            } else if (runMode == 3) {
                webHost = TEST_WEB;
                apiHost = TEST_MOBILE_TRUNK;
                mobileHost = TEST_MOBILE;
            }
        }

        // A null or empty url returns false here, so matchesSite, which calls methods on url,
        // never sees it.
        return !TextUtils.isEmpty(url) && (matchesSite(url, webHost) || matchesSite(url, apiHost) || matchesSite(url, mobileHost));
    }

    private static boolean matchesSite(String url, String site) {
        if (!url.startsWith(site)) {
            return false;
        }
        return url.length() == site.length() || "/?#".indexOf(url.charAt(site.length())) >= 0;
    }
}
