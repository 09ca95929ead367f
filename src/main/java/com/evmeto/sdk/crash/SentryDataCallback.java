/*
 * Supplies user details and the app channel that DYSentryManager reads once when starting Sentry.
 */
package com.evmeto.sdk.crash;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface SentryDataCallback {

    public static PatchRedirect patchRedirect = null;

    String getAppChannel();

    String getIpAddress();

    String getUserEmail();

    String getUserId();

    String getUsername();
}
