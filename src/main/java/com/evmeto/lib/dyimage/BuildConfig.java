package com.evmeto.lib.dyimage;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    public static PatchRedirect patchRedirect;
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.evmeto.lib.dyimage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.evmeto.lib.dyimage";
}
