/*
 * Brackets the system dialog: start gets the activity showing it, and end fires before the results
 * are delivered.
 */
package com.evmeto.lib.permission;

import android.app.Activity;

/**
 * Told when the system permission dialog is about to show and when its answer came back.
 */
public interface DYPermissionRequestStateListener {
    void onRequestStart(Activity activity);

    void onRequestEnd();
}
