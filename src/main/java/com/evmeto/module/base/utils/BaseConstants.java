/*
 * Holds module-wide constants and resolves the client aid from the application's manifest metadata
 * the first time it is needed.
 */
package com.evmeto.module.base.utils;

import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYMetaUtils;

/**
 * 模块的常量类
 */

public class BaseConstants {

    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;

    ///////////////////////////////////////// 公共 /////////////////////////////////////////////////

    public final static String platform = "android";

    public final static int defaultLimit = 20;

    public final static int smallLimit = 10;

    /**
     * Empty means not yet resolved, and assigning a value here before the first getClientAid call
     * skips the metadata lookup.
     */
    public static String clientAid = "";

    public static String getClientAid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "eff4d82a",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The lookup result is cached, but if it comes back empty the next call looks it up again
        // instead of keeping the empty value.
        if (TextUtils.isEmpty(clientAid)) {
            clientAid = DYMetaUtils.getMetaValue(DYEnvConfig.application, "CLIENT_AID");
        }
        return clientAid;
    }

}
