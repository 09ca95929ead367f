/*
 * No-argument callback registered through ILiveDialog.setDismissListener.
 */
package tv.douyu.lib.ui.dialog2;

public interface IDismissListener {
    void onDismiss();
}
