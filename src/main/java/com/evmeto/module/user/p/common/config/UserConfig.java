/*
 * Deprecated singleton that owns one SpHelper. getInstance builds it on the first call, passing
 * DYEnvConfig.application, unless PatchProxy reports isSupport, in which case the proxy's result
 * is returned instead.
 */
package com.evmeto.module.user.p.common.config;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.misc.helper.SpHelper;

@Deprecated
public class UserConfig {
    public static PatchRedirect patchRedirect;


    public String name;
    public static UserConfig instance;
    public final SpHelper spHelper;

    public UserConfig(Context context) {
        spHelper = new SpHelper();
    }

    /**
     * The whole method is synchronized on the class, so concurrent first calls create one
     * instance, and later calls that are not redirected return that same object.
     */
    public synchronized static UserConfig getInstance() {
        PatchProxyResult patchRedirectCrash = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c7e363b8", new Class[0], UserConfig.class);
        if (patchRedirectCrash.isSupport) {
            return (UserConfig) patchRedirectCrash.result;
        }
        if (instance == null) {
            instance = new UserConfig(DYEnvConfig.application);
        }
        return instance;
    }

}
