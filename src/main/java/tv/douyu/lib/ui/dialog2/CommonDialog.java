/*
 * Supplies only its layout; texts and buttons come from BaseFragmentDialog's arguments and
 * listeners.
 */
package tv.douyu.lib.ui.dialog2;

import tv.douyu.lib.ui.R;

/**
 * Title, text and one or two buttons, as DialogUtil sets them.
 */
public class CommonDialog extends BaseFragmentDialog {

    @Override
    public int getLayoutId() {
        return R.layout.lib_dialog_common;
    }
}
