/*
 * Spinner dialog whose text and back-key cancel flag are read from its arguments when it is
 * created.
 */
package tv.douyu.lib.ui.dialog2;

import android.os.Bundle;

import tv.douyu.lib.ui.R;

/**
 * A spinner with a line of text. Arguments: "progress_text", and "cancel_able" for whether back
 * closes it.
 */
public class ProgressDialog extends BaseFragmentDialog {
    public static final String PROGRESS_TEXT_ARG = "progress_text";

    @Override
    public int getLayoutId() {
        return R.layout.lib_dialog_progress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null; DialogUtil always sets it, and without arguments this
        // line throws NullPointerException.
        content = getArguments().getString(PROGRESS_TEXT_ARG);
        // A missing flag reads as false, so back does not close the dialog.
        backKeyCancelable = getArguments().getBoolean(CANCEL_ABLE_ARG);
    }

    public void dismissSafely() {
        dismissIfShowing();
    }
}
