/*
 * Holds the library's KV file-name constant and hands out the application context kept in
 * DYEnvConfig.application.
 */
package com.evmeto.lib.utils;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYLibUtilsConfig {
    public static PatchRedirect patchRedirect;
    public static final String KV_FILE_NAME = "libutils_file_kv_file_name";

    public static Context getContext() {
        return DYEnvConfig.application;
    }
}
