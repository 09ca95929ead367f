/*
 * Turns the running React Native version into one int and compares dotted version strings
 * numerically; isCompatWithFramework uses compare to test the framework's local version against
 * the range a bundle declares.
 */
package com.evmeto.sdk.rn.utils;

import android.text.TextUtils;

import com.evmeto.sdk.rn.update.DYBundleInfo;
import com.evmeto.sdk.rn.update.RnPackageConfig;
import com.facebook.react.modules.systeminfo.ReactNativeVersion;

/**
 * Versions the bundle manager compares: the RN platform this app runs (0.68.2 gives 682) and the
 * framework versions a business bundle depends on.
 */
public class VersionUtil {

    /**
     * Reads ReactNativeVersion's minor and patch and returns minor * 10 + patch; the major version
     * is not included.
     */
    public static int getPlatformVersion() {
        Object minor = ReactNativeVersion.VERSION.get("minor");
        Object patch = ReactNativeVersion.VERSION.get("patch");
        return ((Number) minor).intValue() * 10 + ((Number) patch).intValue();
    }

    /**
     * Whether the framework on disk lies within the bundle's min/maxFrameworkDependency (dotted
     * version names; an empty bound doesn't bind). Without configs to compare there is nothing
     * against it.
     */
    public static boolean isCompatWithFramework(DYBundleInfo bundleInfo, DYBundleInfo frameworkInfo) {
        RnPackageConfig bundle = bundleInfo.mLocalInfo;
        RnPackageConfig framework = frameworkInfo.mLocalInfo;
        // With no config on either side, or no framework version name, there is nothing to test,
        // so the bundle counts as compatible.
        if (bundle == null || framework == null || TextUtils.isEmpty(framework.versionName)) {
            return true;
        }
        if (!TextUtils.isEmpty(bundle.minFrameworkDependency) && compare(framework.versionName, bundle.minFrameworkDependency) < 0) {
            return false;
        }
        // Both bounds are inclusive: framework "2.1.0" with min "2.0" and max "2.1" gives compare
        // results of 1 and then 0, so the method returns true.
        return TextUtils.isEmpty(bundle.maxFrameworkDependency) || compare(framework.versionName, bundle.maxFrameworkDependency) <= 0;
    }

    /** Compares dotted version names part by part, as numbers. */
    public static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0", and parts compare as numbers, so
        // "1.10" ranks above "1.9".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Empty or non-numeric parts, as in "1..2" or "1.0-beta", count as 0.
     */
    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
