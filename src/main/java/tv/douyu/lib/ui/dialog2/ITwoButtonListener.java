/*
 * Confirm and cancel callbacks, as DialogUtil.showTwoButtonDialog attaches to a CommonDialog.
 */
package tv.douyu.lib.ui.dialog2;

public interface ITwoButtonListener {
    void onConfirm();

    void onCancel();
}
