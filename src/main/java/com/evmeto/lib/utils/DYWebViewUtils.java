/*
 * Reports the current WebView provider as "package/version".
 */
package com.evmeto.lib.utils;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

/**
 * The system WebView's package and version, "package/version", or "" when there is none.
 */
public class DYWebViewUtils {

    public static String getWebViewInfo() {
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            return info == null ? "" : info.packageName + "/" + info.versionName;
        } catch (Throwable e) {
            return "";
        }
    }
}
