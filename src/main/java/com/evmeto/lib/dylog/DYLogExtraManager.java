/*
 * Holds one process-wide IDYLogExtraConfig in a static field; setConfig replaces it, and getConfig
 * returns the last one set, or null before any call.
 */
package com.evmeto.lib.dylog;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * <p>
 * packaging_name com.evmeto.lib.dylog
 */
public class DYLogExtraManager {

    public static PatchRedirect patchRedirect;

    public static IDYLogExtraConfig extraConfig;

    public static void setConfig(IDYLogExtraConfig config) {
        extraConfig = config;
    }

    public static IDYLogExtraConfig getConfig() {
        return extraConfig;
    }
}
