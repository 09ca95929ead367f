/*
 * Static helpers that each send one fixed event code to the DYPointManager singleton, together
 * with a DotExt taken from DotExt.obtain() with nothing added. Every method first calls
 * PatchProxy.proxy with its own string key, and when the result's isSupport flag is set it returns
 * without adding a dot.
 */
package com.evmeto.module.home;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class HomeDotUtil {
    /**
     * Shared by all six methods as the patchRedirect argument to PatchProxy.proxy; nothing in this
     * class assigns it.
     */
    public static PatchRedirect patchRedirect;

    public static void reportHomeDot102() {
        // The empty argument and type arrays match the method's empty parameter list, and a true
        // isSupport skips the report entirely.
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b6d4ff37", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        DYPointManager.getInstance().addDot("200M00102.1.1", obtain);
    }

    public static void reportHomeDot103() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5dcfc918", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        DYPointManager.getInstance().addDot("200M00103.1.1", obtain);
    }

    public static void reportHomeDot104() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "bd1fbff9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        DYPointManager.getInstance().addDot("200M00104.1.1", obtain);
    }

    public static void reportHomeDot001() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "2bff32f1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        // Codes 001 to 003 end in .3.1 while 102 to 104 end in .1.1; each string is passed to
        // addDot unchanged.
        DYPointManager.getInstance().addDot("200M001.3.1", obtain);
    }

    public static void reportHomeDot002() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b8d9d76f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        DYPointManager.getInstance().addDot("200M002.3.1", obtain);
    }

    public static void reportHomeDot003() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "760e26a5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        DYPointManager.getInstance().addDot("200M003.3.1", obtain);
    }
}
