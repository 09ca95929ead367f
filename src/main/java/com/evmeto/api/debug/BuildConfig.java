package com.evmeto.api.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static PatchRedirect patch$Redirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evmeto.api.debug";
    @Deprecated
    public static final String DEPRECATED_APPLICATION_ID = "com.evmeto.api.debug";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
