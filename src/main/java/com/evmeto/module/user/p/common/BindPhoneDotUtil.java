/*
 * Sends phone bind and unbind tracking points. Each static method obtains a fresh, empty DotExt
 * and adds it to the DYPointManager singleton under its own fixed event code. No state is kept
 * between calls, so the methods can be called in any order and any number of times, and each call
 * adds one point. Each first asks PatchProxy, with a null receiver since the methods are static,
 * and skips the report when isSupport is true.
 */
package com.evmeto.module.user.p.common;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class BindPhoneDotUtil {

    public static PatchRedirect patchRedirect;

    public static void trackBindPhoneStart() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "34d84e26", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        // The code is a fixed literal, and changing it changes which event the point is filed
        // under.
        DYPointManager.getInstance().addDot("200203B0C001.1.1", dot);
    }

    public static void trackBindPhoneSuccess() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8c40bd69", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DYPointManager.getInstance().addDot("200203B0C001.3.1", dot);
    }

    public static void trackUnbindPhoneStart() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "bfa12ac7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DYPointManager.getInstance().addDot("200203B0C002.1.1", dot);
    }

    public static void trackUnbindPhoneSuccess() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "03090dfb", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DYPointManager.getInstance().addDot("200203B0C002.3.1", dot);
    }

    public static void trackUnbindPhoneConfirm() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8c252240", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DYPointManager.getInstance().addDot("200203B0C003.3.1", dot);
    }

    public static void trackBindPhoneFallback() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5992ddaf", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DYPointManager.getInstance().addDot("200203B0C.3.1", dot);
    }
}
