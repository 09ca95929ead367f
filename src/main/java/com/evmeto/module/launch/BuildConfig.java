package com.evmeto.module.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static PatchRedirect patchRedirect;

    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.evmeto.module.launch";
    @Deprecated
    public final static String APPLICATION_ID_LEGACY = "com.evmeto.module.launch";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = -1;
    public final static String VERSION_NAME = "";
}
