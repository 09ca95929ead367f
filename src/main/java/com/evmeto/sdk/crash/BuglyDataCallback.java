/*
 * Callback contract that supplies app, device, user and activity details plus a debug flag, with a
 * Context-taking init.
 */
package com.evmeto.sdk.crash;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.scan.DYScanApi;

@DYScanApi
public interface BuglyDataCallback {
    PatchRedirect patchRedirect = null;

    String getAppVersion();

    String getCurrentActivity();

    String getDeviceId();

    void init(Context context);

    boolean isDebug();

    String getUserId();
}
