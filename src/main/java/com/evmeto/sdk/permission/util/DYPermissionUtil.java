/*
 * Static helpers used by the permission requests: getActivity decides whether starting a settings
 * page needs a new task, and openSettingPage relies on it for that.
 */
package com.evmeto.sdk.permission.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The activity behind a context, and the app's system settings page.
 */
public class DYPermissionUtil {

    /** The activity that the context is or wraps; null when there is none. */
    public static Activity getActivity(Context context) {
        // Activity is itself a ContextWrapper, so the loop checks for it before unwrapping; a null
        // or plain context ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Opens this app's details page in the system settings, where permissions are granted. */
    public static void openSettingPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Without an activity behind the context, starting the page needs FLAG_ACTIVITY_NEW_TASK.
        if (getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
