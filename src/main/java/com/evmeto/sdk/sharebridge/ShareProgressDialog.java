/*
 * Progress dialog that ShareBridge shows for some DY_WEIXIN shares. create stores the text and the
 * cancel flag as fragment arguments, and dismissSafely closes the dialog only while it is showing.
 */
package com.evmeto.sdk.sharebridge;

import android.os.Bundle;

import com.evmeto.lib.dylog.log.StepLog;

import tv.douyu.lib.ui.dialog2.ILiveDialog;
import tv.douyu.lib.ui.dialog2.ProgressDialog;

/**
 * describe:分享到微信的时候弹出“请稍等”提示
 */
public class ShareProgressDialog extends ProgressDialog {


    @Override
    public void dismissSafely() {
        if (getDialog() != null && getDialog().isShowing()) {
            // Any exception from dismiss is logged under the class tag rather than passed to the
            // caller.
            try {
                dismiss();
            } catch (Exception e) {
                StepLog.log("ShareProgressDialog", "dimiss dialog error:" + e.getMessage());
            }
        }
    }

    /**
     * It returns an ILiveDialog that has not yet been shown, and the caller shows it.
     */
    public static ILiveDialog create(String text, boolean cancelAble) {
        ShareProgressDialog dialog = new ShareProgressDialog();
        Bundle argument = new Bundle();
        argument.putString("progress_text", text);
        argument.putBoolean("cancel_able",cancelAble);
        dialog.setArguments(argument);
        return dialog;
    }
}
