/*
 * Sends four analytics dots for the identity card screens: an exposure and a click for the card
 * front, and the same pair for the card back. Each method obtains a DotExt, leaves it without
 * extra fields and hands it with its fixed dot id to the DYPointManager singleton.
 */
package com.evmeto.module.user.p.login.identitycardbind.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class IdnetityCardDotUtil {
    public static PatchRedirect patchRedirect;

    public static void reportCardFrontExposure() {

        // If PatchProxy reports isSupport, the method returns at once and no dot is sent; the same
        // guard opens each of the other three methods.
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "20bc3383",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        DotExt obj = DotExt.obtain();
        DYPointManager.getInstance().addDot("200900206.1.1", obj);
    }

    public static void reportCardFrontClick() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5164a1ea",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        DotExt obj = DotExt.obtain();
        DYPointManager.getInstance().addDot("200900206.3.1", obj);
    }

    public static void reportCardBackExposure() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f3277bd8",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        DotExt obj = DotExt.obtain();
        DYPointManager.getInstance().addDot("200900207.1.1", obj);
    }

    public static void reportCardBackClick() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9cf6351c",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        DotExt obj = DotExt.obtain();
        DYPointManager.getInstance().addDot("200900207.3.1", obj);
    }
}
