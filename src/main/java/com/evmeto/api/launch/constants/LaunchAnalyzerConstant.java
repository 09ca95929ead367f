/*
 * String keys for launch timing marks. Most come as start and end pairs for application creation,
 * the launch page, splash, the main page, splash operation, ad loading, ad showing and the home
 * interface, and a few stand alone.
 */
package com.evmeto.api.launch.constants;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface LaunchAnalyzerConstant {
    public static PatchRedirect patchRedirect = null;
    /**
     * The stored values read "oncretae" rather than the field spelling, so anything matching these
     * keys must use that exact text.
     */
    public static final String applicationOnCreateStart = "application_oncretae_start";
    public static final String applicationOnCreateEnd = "application_oncretae_end";

    public static final String launchPageStart = "launch_page_start";
    public static final String launchPageEnd = "launch_page_end";

    public static final String splashPageStart = "splash_page_start";
    public static final String splashPageEnd = "splash_page_end";

    public static final String mainPageStart = "main_page_start";
    public static final String mainPageEnd = "main_page_end";

    public static final String splashPageOperationStart = "splash_page_operation_start";
    public static final String splashPageOperationEnd = "splash_page_operation_end";

    public static final String splashPageAdLoadStart = "splash_page_ad_load_start";
    public static final String splashPageAdLoadEnd = "splash_page_ad_load_end";

    public static final String splashPageAdShowStart = "splash_page_ad_show_start";
    public static final String splashPageAdShowEnd = "splash_page_ad_show_end";

    /**
     * A single mark with no paired end key, unlike the start and end pairs above.
     */
    public static final String mainPageLauncherTime = "main_page_launcher_time";

    /**
     * A lone event key rather than a timing pair.
     */
    public static final String launchTimeout = "launch_timeout";

    public static final String homeInterfaceTimeStart = "home_interface_time_start";
    public static final String homeInterfaceTimeEnd = "home_interface_time_end";

    /**
     * Three more single time keys, each without a start or end partner.
     */
    public static final String commonLaunchTime = "common_launch_time";
    public static final String versionGuideTime = "version_guide_time";
    public static final String customCategoryTime = "custom_category_time";
}
