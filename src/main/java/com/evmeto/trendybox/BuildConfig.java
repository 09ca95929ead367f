package com.evmeto.trendybox;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {

    public static PatchRedirect patchRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evmeto.trendybox";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "market";
    public static final int VERSION_CODE = 10107002;
    public static final String VERSION_NAME = "1.0.7";
    public static final String BUILD_TIME = "1702866643950";
    public static final boolean LOG_ENABLED = false;
}
