/*
 * Holds one process-wide identity string and an enabled flag, and writes that identity onto a
 * DotExt when enabled.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYFindDotHelper {
    public static PatchRedirect patchRedirect;
    public static volatile DYFindDotHelper instance;
    public static boolean enabled;
    public static boolean verbose;
    /**
     * These fields are static, so configure called on any reference changes them for every caller
     * of the singleton.
     */
    public static String identity;

    public static DYFindDotHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c4eda574", new Class[0], DYFindDotHelper.class);
        if (proxy.isSupport) {
            return (DYFindDotHelper) proxy.result;
        }
        if (instance == null) {
            synchronized (DYFindDotHelper.class) {
                if (instance == null) {
                    instance = new DYFindDotHelper();
                }
            }
        }
        return instance;
    }

    public void configure(String dotIdText, boolean enabled, boolean verbose) {
        this.identity = dotIdText;
        this.enabled = enabled;
        this.verbose = verbose;
    }

    public void applyIdentity(DotExt dotExt) {
        // The identity is written only when PatchProxy does not take over, enabled is true and
        // identity is not empty; otherwise dotExt is left unchanged.
        if (!PatchProxy.proxy(new Object[]{dotExt}, this, patchRedirect, false, "a14344e5", new Class[]{DotExt.class}, Void.TYPE).isSupport && enabled && !TextUtil.isEmpty(identity)) {
            dotExt.set_iden(identity);
        }
    }
}
