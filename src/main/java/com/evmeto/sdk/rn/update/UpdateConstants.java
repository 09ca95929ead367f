/*
 * Chooses the update server base URL once, when the class loads. baseUrl is the release host
 * unless DYEnvConfig.debug is set and DYHostAPI.runMode is not 0, in which case it is the test
 * host; for example, debug with runMode 3 gives the test host.
 */
package com.evmeto.sdk.rn.update;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.DYHostAPI;

public class UpdateConstants {

    public static PatchRedirect patchRedirect;

    public static final String HOST_RELEASE = "https://update-release.example";

    public static final String HOST_PRE = "https://update-test.example";

    public static final String HOST_DEBUG = "https://update-test.example";

    public static String baseUrl;

    static {
        if (DYEnvConfig.debug) {
            int runMode = DYHostAPI.runMode;
            if (runMode == 0) {
                baseUrl = "https://update-release.example";
            } else if (runMode == 3) {
                baseUrl = "https://update-test.example";
            } else {
                baseUrl = "https://update-test.example";
            }
        } else {
            baseUrl = "https://update-release.example";
        }
    }
}
