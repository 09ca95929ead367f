/*
 * Passes a dot through the interceptor configs that DotInit returns for it. Every matching config
 * either triggers an immediate single upload through the DotFlow or only logs that the dot was
 * cached. Afterwards it clears the dot's iden and returns false whether or not anything matched.
 */
package com.evmeto.sdk.dot2.filter;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.Dot;
import com.evmeto.sdk.dot2.DotFlow;
import com.evmeto.sdk.dot2.DotInit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截器
 */
public class DotInterceptor {

    public static PatchRedirect patchRedirect;

    public Map<String, DotCache> caches = new HashMap<>();


    public DotInit dotInit;

    public DotInterceptor(@NonNull DotInit dotInit) {
        this.dotInit = dotInit;
    }

    public boolean intercept(DotFlow dotFlow, Dot dot) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dotFlow, dot}, this, patchRedirect, false, "82761d8e", new Class[]{DotFlow.class, Dot.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }

        // The configs are fetched for each dot, so they can differ from one dot to the next; a
        // null result skips the loop.
        List<DotInterceptorConfig> configs = dotInit.getInterceptorConfigs(dot);
        String dotKey = dot.getKey();
        ArrayMap<String, String> extMap = dot.ext;

        if (configs != null) {
            // Configs are checked in list order and every match acts, so one dot can cause several
            // uploads.
            for (DotInterceptorConfig config : configs) {
                if (config.matches(dot)) {
                    if (config.forceUpload) {
                        // The null check guards only the log message; uploadSingleDot still
                        // receives config.dot and the config's url when the dot is null.
                        if (config.dot != null) {
                            dotInit.log("dy_dot_new", "dot catched, force upload: " + config.dot.toString() + ", url: " + config.url);
                        }
                        dotFlow.uploadSingleDot(config.dot, config.url);
                    } else {
                        dotInit.log("dy_dot_new", "dot catched, cached");
                    }
                }
            }
        }

        // Runs whether or not any config matched; the method always returns false.
        dot.iden = null;
        return false;

    }

    /**
     * Same test as DotInterceptorConfig.hasKey: false for a null map, otherwise true only when the
     * key maps to a non-null value; an exception from the lookup is printed and gives false.
     */
    public boolean hasKey(ArrayMap<String, String> extMap, String iden) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extMap, iden}, this, patchRedirect, false, "d4278032", new Class[]{ArrayMap.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }

        if (extMap == null) {
            return false;
        }
        try {
            return extMap.get(iden) != null;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

}
