package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.evmeto.lib.foreback";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.evmeto.lib.foreback";
    public static PatchRedirect patchRedirect;
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    public BuildConfig() {
    }
}
