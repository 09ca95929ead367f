package com.umeng.socialize.utils;

import android.app.Dialog;

/**
 * Stand-in for the Umeng social SDK: shows or closes a dialog if it can.
 */
public class SocializeUtils {
    public static void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
