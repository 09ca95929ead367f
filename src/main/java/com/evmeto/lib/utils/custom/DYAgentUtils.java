/*
 * Builds the HTTP user-agent string from the app version, OS release and device model, and caches
 * it in a static field.
 */
package com.evmeto.lib.utils.custom;

import android.os.Build;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.secure.SysBuild;

import java.net.URLEncoder;

public class DYAgentUtils {
    public static PatchRedirect patchRedirect = null;
    public static String userAgent = "";

    public static String getUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3fac7107", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Rebuilt only while the cache is empty, so the first build is kept for later calls.
        if (TextUtils.isEmpty(userAgent)) {
            String model = "";
            String release = "";
            // An encoding failure leaves that part empty instead of aborting; URL encoding turns a
            // space into '+'.
            try {
                model = URLEncoder.encode(SysBuild.getModel(), "utf-8");
            } catch (Exception ignored) {
            }
            try {
                release = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
            } catch (Exception ignored) {
            }
            // Release 13 and model "X 1" yield "(android 13; ; X+1)" after the app version name.
            userAgent = "android/" + DYAppUtils.getVersionName() + " (android " + release + "; ; " + model + ")";
        }
        return userAgent;
    }
}
