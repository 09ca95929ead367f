/*
 * Deprecated singleton holding two user-module settings: a boolean stored through spHelper under
 * ANCHOR_RECRUIT_NEW_DOT, and a quick-switch flag taken from LoginQuickSwitchLConfigInit. Callers
 * get the shared object from getInstance and then call the getter, setter or quick-switch check on
 * it. Every method first calls PatchProxy.proxy with its own id string. When the returned result
 * reports isSupport, the method returns that result, or just returns for the void setter, and its
 * own body is skipped.
 */
package com.evmeto.module.user.p.common.config;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.launch.LoginQuickSwitchLConfigInit;

import tv.douyu.misc.helper.SpHelper;

@Deprecated
public class MUserConfig {
    public static PatchRedirect patchRedirect;
    public static final String ANCHOR_RECRUIT_NEW_LIST = "anchor_recruit_new_list";

    public static final String ANCHOR_RECRUIT_NEW_DOT = "anchor_recruit_new_dot";

    public static MUserConfig instance;
    public final SpHelper spHelper = new SpHelper();

    /**
     * Creates the instance lazily with a null check, then a second check under the class lock, so
     * two threads that both see null still construct only one object; later calls skip the lock.
     */
    public static MUserConfig getInstance() {
        // This passes null and true where the instance methods pass this and false.
        PatchProxyResult patchRedirectCrash = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "bb390866", new Class[0], MUserConfig.class);
        if (patchRedirectCrash.isSupport) {
            return (MUserConfig) patchRedirectCrash.result;
        }
        if (instance == null) {
            synchronized (MUserConfig.class) {
                if (instance == null) {
                    instance = new MUserConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The value read here is the one written by setAnchorRecruitNewDot, and false is passed as the
     * fallback for the lookup.
     */
    public boolean isAnchorRecruitNewDot() {
        PatchProxyResult patchRedirectCrash = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0cfb8e44", new Class[0], Boolean.TYPE);
        if (patchRedirectCrash.isSupport) {
            return ((Boolean) patchRedirectCrash.result).booleanValue();
        }
        return spHelper.getBoolean(ANCHOR_RECRUIT_NEW_DOT, false);
    }

    public void setAnchorRecruitNewDot(boolean z) {
        // The boolean goes into the proxy argument array as a Byte, 1 for true and 0 for false,
        // while the declared parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "91a3ef50", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        spHelper.putBoolean(ANCHOR_RECRUIT_NEW_DOT, z);
    }

    /**
     * There is no state of its own; the answer comes straight from
     * LoginQuickSwitchLConfigInit.getDataType.
     */
    public boolean isQuickSwitchEnabled() {
        PatchProxyResult patchRedirectCrash = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4650d409", new Class[0], Boolean.TYPE);
        if (patchRedirectCrash.isSupport) {
            return ((Boolean) patchRedirectCrash.result).booleanValue();
        }
        return LoginQuickSwitchLConfigInit.getDataType();
    }
}
