/*
 * Built in code with no layout file: the constructor makes a centered vertical layout with the
 * spinner above the text. The nested Builder gathers options and applies them to a new dialog in
 * create().
 */
package com.evmeto.sdk.rn.nativeviews.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog an RN screen shows while JS waits: a spinner and a message.
 */
public class RCTLoadingDialog extends Dialog {
    private final TextView messageView;

    /**
     * The constructor is package-private, so code outside this package gets dialogs only through
     * Builder.
     */
    RCTLoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels, truncated: density 2.0 gives 32 and 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        /**
         * Both flags default to true, so a plain Builder makes a dialog that the back key and
         * outside touches dismiss.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public RCTLoadingDialog create() {
            // Each create() builds a new dialog, so one Builder can make several.
            RCTLoadingDialog dialog = new RCTLoadingDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, so
            // setCancelable(false) holds only together with setCancelOutside(false).
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
