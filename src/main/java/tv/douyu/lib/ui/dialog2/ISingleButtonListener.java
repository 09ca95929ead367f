/*
 * Callback for a one-button dialog, registered through ILiveDialog.setSingleButtonListener.
 */
package tv.douyu.lib.ui.dialog2;

public interface ISingleButtonListener {
    void onConfirm();
}
