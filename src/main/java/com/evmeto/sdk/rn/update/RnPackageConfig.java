/*
 * Plain public-field record with no logic beyond toString; readers such as
 * VersionUtil.isCompatWithFramework use its fields directly.
 */
package com.evmeto.sdk.rn.update;

/**
 * One bundle's config, as the update list sends it and as the bundle's .config.json keeps it.
 */
public class RnPackageConfig {
    public int versionCode;
    public String versionName;
    public String platformOs;
    public int minPlatformVersion;
    public int maxPlatformVersion;
    public int priority;
    public String appCode;
    public String updateDesc;
    /**
     * Dotted version names such as "2.1.0"; VersionUtil.isCompatWithFramework treats an empty
     * value as no bound.
     */
    public String minFrameworkDependency;
    public String maxFrameworkDependency;
    public String aid;
    public String dotID;
    public String fileUrl;
    public String fileMd5;
    public boolean isGrayTest;

    /**
     * Leaves every field at its default (0, null or false) for the caller to fill.
     */
    public RnPackageConfig() {
    }

    /**
     * Sets every field except fileUrl, fileMd5 and isGrayTest, which stay null, null and false.
     */
    public RnPackageConfig(int versionCode, String versionName, String platformOs, int minPlatformVersion,
                           int maxPlatformVersion, int priority, String appCode, String updateDesc,
                           String minFrameworkDependency, String maxFrameworkDependency, String aid, String dotID) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.platformOs = platformOs;
        this.minPlatformVersion = minPlatformVersion;
        this.maxPlatformVersion = maxPlatformVersion;
        this.priority = priority;
        this.appCode = appCode;
        this.updateDesc = updateDesc;
        this.minFrameworkDependency = minFrameworkDependency;
        this.maxFrameworkDependency = maxFrameworkDependency;
        this.aid = aid;
        this.dotID = dotID;
    }

    @Override
    public String toString() {
        // Leaves out the download fields; a config with min 600 and max 700 prints as
        // platform=600-700.
        return "{appCode=" + appCode + ", versionCode=" + versionCode + ", versionName=" + versionName
                + ", platform=" + minPlatformVersion + "-" + maxPlatformVersion + ", priority=" + priority + "}";
    }
}
