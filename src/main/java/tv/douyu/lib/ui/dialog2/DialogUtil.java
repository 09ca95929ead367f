/*
 * Each method creates a dialog and puts its texts and flags in an arguments Bundle under the
 * dialog classes' keys. It then attaches any listener, shows the dialog on the given manager and
 * returns it as ILiveDialog, so the caller can dismiss or update it later.
 */
package tv.douyu.lib.ui.dialog2;

import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Shows the app's fragment dialogs on the given (platform) fragment manager.
 */
public class DialogUtil {

    public static ILiveDialog showProgressDialog(FragmentManager manager, String text, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ProgressDialog.PROGRESS_TEXT_ARG, text);
        arguments.putBoolean(BaseFragmentDialog.CANCEL_ABLE_ARG, cancelable);
        dialog.setArguments(arguments);
        // The arguments are set before showing, so ProgressDialog.onCreate can read them.
        dialog.showDialog(manager);
        return dialog;
    }

    public static ILiveDialog showLoadingDialog(FragmentManager manager, String text, boolean cancelable) {
        // Identical to showProgressDialog; no separate loading layout exists.
        return showProgressDialog(manager, text, cancelable);
    }

    public static ILiveDialog showTwoButtonDialog(FragmentManager manager, String title, String content, String confirmText, String cancelText, ITwoButtonListener listener) {
        CommonDialog dialog = new CommonDialog();
        Bundle arguments = new Bundle();
        arguments.putString(BaseFragmentDialog.TITLE_ARG, title);
        arguments.putString(BaseFragmentDialog.CONTENT_ARG, content);
        arguments.putString(BaseFragmentDialog.CONFIRM_TEXT_ARG, confirmText);
        arguments.putString(BaseFragmentDialog.CANCEL_TEXT_ARG, cancelText);
        dialog.setArguments(arguments);
        // Attached after the arguments and before showDialog, so it is in place when the dialog
        // appears.
        dialog.setTwoButtonListener(listener);
        dialog.showDialog(manager);
        return dialog;
    }
}
