/*
 * Three fixed constants whose lookups scan values() in order. The appCode and module lookups
 * ignore case, the file name lookup does not, and each returns null when nothing matches.
 */
package com.evmeto.sdk.rn.update;

/**
 * The JS bundles the app knows: the RN framework and the business bundles shipped in assets.
 * Each has the appCode the update server lists it under and the module name its files are named
 * after (module.bundle, module.config.json) and that a screen name "Module.Component" starts with.
 */
public enum DYBundle {
    Framework("dyzb.rn.android", "dyrn"),
    /**
     * The business bundles take their codes and module names from LocalAssetsJsBundleLoadUtil's
     * constants, so both places agree.
     */
    TBoxBase(LocalAssetsJsBundleLoadUtil.TBOX_BASE_APP_CODE, LocalAssetsJsBundleLoadUtil.TBOX_BASE_MODULE),
    DouyuBlindBox(LocalAssetsJsBundleLoadUtil.DOUYU_BLIND_BOX_APP_CODE, LocalAssetsJsBundleLoadUtil.DOUYU_BLIND_BOX_MODULE);

    private final String appCode;
    private final String moduleName;

    DYBundle(String appCode, String moduleName) {
        this.appCode = appCode;
        this.moduleName = moduleName;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * The file names are derived from moduleName by LocalAssetsJsBundleLoadUtil, not stored.
     */
    public String getBundleFileName() {
        return LocalAssetsJsBundleLoadUtil.getBundleName(moduleName);
    }

    public String getConfigFileName() {
        return LocalAssetsJsBundleLoadUtil.getConfigFileName(moduleName);
    }

    /** The bundle listed under appCode, or null for one this app doesn't know. */
    public static DYBundle get(String appCode) {
        for (DYBundle bundle : values()) {
            // equalsIgnoreCase is called on the constant's code, so a null argument matches
            // nothing and the method returns null.
            if (bundle.appCode.equalsIgnoreCase(appCode)) {
                return bundle;
            }
        }
        return null;
    }

    /** The bundle of a module name (any case), or null. */
    public static DYBundle fromModuleName(String moduleName) {
        for (DYBundle bundle : values()) {
            if (bundle.moduleName.equalsIgnoreCase(moduleName)) {
                return bundle;
            }
        }
        return null;
    }

    public static DYBundle getBundleByFileName(String fileName) {
        for (DYBundle bundle : values()) {
            // This is an exact, case-sensitive comparison with the derived file name.
            if (bundle.getBundleFileName().equals(fileName)) {
                return bundle;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // For example, Framework prints as dyrn(dyzb.rn.android).
        return moduleName + "(" + appCode + ")";
    }
}
