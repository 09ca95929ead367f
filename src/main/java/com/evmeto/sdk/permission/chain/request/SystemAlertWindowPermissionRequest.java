/*
 * Answers each request exactly once: granted when the overlay check passes now, otherwise denied,
 * possibly after opening the settings page.
 */
package com.evmeto.sdk.permission.chain.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.chain.query.SystemAlertWindowPermissionQuery;
import com.evmeto.sdk.permission.config.PermissionInfo;
import com.evmeto.sdk.permission.util.DYPermissionUtil;

/**
 * The overlay ("draw over other apps") permission has no runtime dialog: it is granted on its
 * system settings page. This opens that page and reports what holds now; the grant made there is
 * read by the next request.
 */
public class SystemAlertWindowPermissionRequest extends BasePermissionRequest {

    @Override
    public void request(PermissionInfo permissionInfo) {
        Context context = permissionInfo.getContext();
        IDYPermissionCallback callback = permissionInfo.getCallback();
        // A null context skips both the check and the settings page and ends in
        // onPermissionDenied.
        if (context != null && new SystemAlertWindowPermissionQuery().check(context, permissionInfo.getPermission())) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        // The overlay settings action exists only from API 23; below it nothing opens and the
        // request is still denied.
        if (context != null && Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // Starting an activity from a context that wraps no activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (DYPermissionUtil.getActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // Denied is reported even after the page opens, because the user has not chosen yet.
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }
}
