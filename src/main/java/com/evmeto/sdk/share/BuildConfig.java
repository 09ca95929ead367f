package com.evmeto.sdk.share;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static PatchRedirect patchRedirect;

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = -1;

    public static final String VERSION_NAME = "";

    @Deprecated
    public static final String LEGACY_FLAVOR = "";

    public BuildConfig() {
    }
}
