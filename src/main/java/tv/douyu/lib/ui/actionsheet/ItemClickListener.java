/*
 * Callback DYActionSheet runs for a picked row after dismissing itself.
 */
package tv.douyu.lib.ui.actionsheet;

public interface ItemClickListener {
    void onClick();
}
