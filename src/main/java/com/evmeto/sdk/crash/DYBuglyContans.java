/*
 * String constants for crash reporting. The alias key equals CrashUtils.APPLICATION_CRASH_KEY, so
 * both refer to the same stored flag.
 */
package com.evmeto.sdk.crash;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYBuglyContans {
    public static PatchRedirect patchRedirect;
    public static final String APPLICATION_CRASH_KEY_ALIAS = "IS_APPLICATION_CRASH";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String CRASH_HOOK_TAG = "DY-CRASH-HOOK";
}
