/*
 * Reads the context's display metrics and copies an activity's system UI flags onto its dialogs.
 */
package tv.douyu.lib.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class WindowUtils {

    public static int getScreenWidth(Context context) {
        // Reflects the metrics of the given context's resources at the time of the call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gives the dialog's window the system UI flags of the activity it shows over, so a full-screen
     * activity stays full screen while the dialog is up. The dialogs call this before show(), while
     * their window is not yet focusable.
     */
    public static void prepareWindow(Context context, Dialog dialog) {
        // Does nothing for a non-activity context or when either window is missing, so
        // application-context dialogs keep their own flags.
        if (context instanceof Activity && dialog.getWindow() != null && ((Activity) context).getWindow() != null) {
            // The flags are read once. Later changes on the activity don't follow the dialog.
            int flags = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
}
