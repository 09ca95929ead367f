package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    @Deprecated
    public static final String applicationId = "com.evmeto.sdk.dot";
    public static final String buildType = "release";
    public static final boolean debug = false;
    public static final String flavor = "";
    public static final String libraryPackageName = "com.evmeto.sdk.dot";
    public static PatchRedirect patchRedirect;
    public static final int versionCode = -1;
    public static final String versionName = "";
}
