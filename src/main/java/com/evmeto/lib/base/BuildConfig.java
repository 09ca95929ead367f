package com.evmeto.lib.base;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
  public static PatchRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evmeto.lib.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  /** @deprecated */
  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.evmeto.lib.base";
}
