package com.evmeto.api.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
  public static PatchRedirect patchRedirect;
  public static final boolean debug = false;
  public static final String libraryPackageName = "com.evmeto.api.launch";
  @Deprecated
  public static final String applicationId = "com.evmeto.api.launch";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = -1;
  public static final String versionName = "";
}
