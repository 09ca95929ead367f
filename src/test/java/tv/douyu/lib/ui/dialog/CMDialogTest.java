/*
 * Builds a CMDialog with a title, centred content and left and right buttons. It checks the shown
 * texts and that the unused pass-button row and top-right close stay hidden. It also checks how
 * each button listener's return value decides whether the dialog stays open.
 */
package tv.douyu.lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.ui.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMDialogTest {

    @Test
    public void titleMessageAndTwoButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // The gravity 17 given with the content is Gravity.CENTER, that is CENTER_HORIZONTAL 1 |
        // CENTER_VERTICAL 16.
        CMDialog dialog = new CMDialog.Builder(activity)
                .setTitle("退出账号")
                .setContentTextWithGravity("确定退出当前账号？", 17)
                .setLeftButton("取消", new CMDialog.CMOnClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        clicks.add("left");
                        return true; // handled: the dialog stays
                    }
                })
                .setRightButton("确定", new CMDialog.CMOnClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        clicks.add("right");
                        // Returning false lets the dialog close after this click, as the isShowing
                        // check after the right button shows.
                        return false;
                    }
                })
                .build();
        dialog.show();

        assertEquals("退出账号", ((TextView) dialog.findViewById(R.id.cm_dialog_title_tv)).getText().toString());
        assertEquals("确定退出当前账号？", ((TextView) dialog.findViewById(R.id.cm_dialog_content_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cm_dialog_pass_btn_parent).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cm_dialog_top_right_close).getVisibility());

        // Left first, then right: the left click must keep the dialog open for the right button to
        // be clicked on a showing dialog, and the list proves both listeners ran in that order.
        dialog.findViewById(R.id.cm_dialog_left_btn).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cm_dialog_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[left, right]", clicks.toString());
    }
}
