/*
 * Handle on a dialog shown through the platform android.app.FragmentManager. It exposes showing,
 * dismissing, texts, button and dismiss listeners and cancel options, so callers need not know
 * whether they hold a CommonDialog, a ProgressDialog or another BaseFragmentDialog kind.
 * DialogUtil returns every dialog it shows as this type.
 */
package tv.douyu.lib.ui.dialog2;

import android.app.FragmentManager;

/**
 * What the app holds of a fragment dialog made by DialogUtil (BaseFragmentDialog and its kinds).
 */
public interface ILiveDialog {

    void showDialog(FragmentManager manager);

    void dismissDialog();

    void dismiss();

    boolean isShowing();

    void setTitleAndContent(String title, String content);

    void setCancelButtonText(String cancelText);

    void setConfirmButtonText(String confirmText);

    void setSingleButtonListener(ISingleButtonListener singleButtonListener);

    void setSingleButtonListener(ISingleButtonListener singleButtonListener, String btnText);

    void setTwoButtonListener(ITwoButtonListener twoButtonListener);

    void setTwoButtonListener(ITwoButtonListener twoButtonListener, String btnText);

    void setDismissListener(IDismissListener dismissListener);

    void setCancelOptions(boolean canceledOnTouchOutside, boolean backKeyCancelable);

    void setOutsideTouchCancel(boolean outTouchCancel, BaseFragmentDialog.OnCancelListener cancelListener);
}
