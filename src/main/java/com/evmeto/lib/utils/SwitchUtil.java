/*
 * Builds an explicit Intent for a target activity, copies any extras into it and starts it, either
 * plainly or for a result.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's activities.
 */
public class SwitchUtil {

    public static void startActivity(Context context, Class<? extends Activity> target) {
        startActivityWithExtras(context, target, null);
    }

    public static void startActivityWithExtras(Context context, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, such as the application or a service. An activity context starts the target in
        // its own task instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Takes an Activity because only an activity receives the answer in onActivityResult, matched
     * by the same requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
