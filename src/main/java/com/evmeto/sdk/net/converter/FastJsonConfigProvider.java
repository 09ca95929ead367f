/*
 * Gives converters one shared fastjson ParserConfig, taken lazily from the library's global
 * instance under a class lock on first use, and each getter can be taken over by PatchProxy.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.parser.ParserConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 获取 转换器使用的配置
 */
public class FastJsonConfigProvider {
    public static PatchRedirect patchRedirect;
    /**
     * Cache for getConfig; if it is set to a non-null value before the first call, that value is
     * returned instead of the global instance.
     */
    public static ParserConfig config;

    public static ParserConfig getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "7f102529", new Class[0], ParserConfig.class);
        if (result.isSupport) {
            return (ParserConfig) result.result;
        }
        if (config == null) {
            synchronized (FastJsonConfigProvider.class) {
                // Checked again inside the lock, so threads that race past the first check create
                // the config only once.
                if (config == null) {
                    config = getGlobalConfig();
                }
            }
        }
        return config;
    }

    public static ParserConfig getGlobalConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "98d06c08", new Class[0], ParserConfig.class);
        if (result.isSupport) {
            return (ParserConfig) result.result;
        }
        return ParserConfig.getGlobalInstance();
    }
}
