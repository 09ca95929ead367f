/*
 * Minimal handle on a web dialog: register a dismiss listener, dismiss it, or ask whether it is
 * showing.
 */
package com.evmeto.api.h5.face;

import android.content.DialogInterface;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 网页对话框界面，用于显示一个网页对话框。
 */

public interface IWebViewDialog {
    public static PatchRedirect patch$Redirect = null;

    void setDismissListener(DialogInterface.OnDismissListener dismissListener);

    void dismissDialog2();

    boolean isDialogShowing();
}
