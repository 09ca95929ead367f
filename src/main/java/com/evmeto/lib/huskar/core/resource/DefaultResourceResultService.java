/*
 * The default receiver of a resource patch's outcome, and it only logs. ResourcePatchService
 * creates it through newInstance, so subclasses need an accessible no-argument constructor.
 */
package com.evmeto.lib.huskar.core.resource;

import android.content.Context;

import com.evmeto.lib.dylog.DYLogSdk;

/**
 * Told how preparing a resource patch ended; the patched resources take effect on the next start.
 */
public class DefaultResourceResultService {
    public static final String TAG = "HuskarResource";

    public void onPatchResult(Context context, boolean success, String resourcePath) {
        DYLogSdk.info(TAG, "resource patch " + resourcePath + (success ? " ready for the next start" : " failed"));
    }
}
