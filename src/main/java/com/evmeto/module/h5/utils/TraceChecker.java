/*
 * Returns false only for the privacy agreement page type and true for every other type, including
 * null.
 */
package com.evmeto.module.h5.utils;

import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.huskar.base.PatchRedirect;

public class TraceChecker {

  public static PatchRedirect patchRedirect;

  /**
   * 隐私协议页面返回false，其余（包括null）返回true
   */
  public static boolean isNotPrivacyPage(WebPageType webPageType) {
    if (webPageType == null)
      return true;
    return webPageType != WebPageType.PRIVACY_AGREEMENT;
  }
}
