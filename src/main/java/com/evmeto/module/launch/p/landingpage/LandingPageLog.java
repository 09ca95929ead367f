/*
 * Logging wrappers that tag every landing message with LandingPage and drop null or empty text
 * before handing it to DYLog. Each of the three methods writes at its own DYLog level. All are
 * static, so any class in the package can call them without an instance.
 */
package com.evmeto.module.launch.p.landingpage;

import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class LandingPageLog {

    public static PatchRedirect patchRedirect;
    /**
     * Tag shared by all three methods, so every landing message can be filtered together.
     */
    public static final String TAG = "LandingPage";

    public static void info(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, "ab9c444a", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // TextUtils.isEmpty is true for null as well as for empty text, so neither reaches DYLog;
        // the same guard appears in each method.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DYLog.error(TAG, content);
    }

    public static void debug(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, "834343a4", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DYLog.info(TAG, content);
    }

    public static void error(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, "a1aba194", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DYLog.warn(TAG, content);
    }
}
