/*
 * Opens DialogUtil's two-button and loading dialogs through the platform FragmentManager and
 * checks their text, the confirm callback and dismissal. Showing and dismissing go through
 * fragment transactions on the main looper, so each step is followed by idling the looper before
 * the state is checked.
 */
package tv.douyu.lib.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {

    @Test
    public void twoButtonDialogConfirms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // Cast to CommonDialog to reach its contentView and button fields directly.
        CommonDialog dialog = (CommonDialog) DialogUtil.showTwoButtonDialog(activity.getFragmentManager(), "保存海报", "保存到相册？", "保存", "取消",
                new ITwoButtonListener() {
                    @Override
                    public void onConfirm() {
                        events.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("保存到相册？", dialog.contentView.getText().toString());
        assertEquals("取消", dialog.cancelButton.getText().toString());
        dialog.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only confirm fires, onCancel does not, and the dialog is dismissed.
        assertEquals("[confirm]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsItsText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Cast to ProgressDialog below to read its contentView, the same field name CommonDialog
        // uses.
        ILiveDialog dialog = DialogUtil.showLoadingDialog(activity.getFragmentManager(), "登录中...", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("登录中...", ((ProgressDialog) dialog).contentView.getText().toString());
        // dismissDialog also goes through the looper, hence the idle before isShowing turns false.
        dialog.dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
