/*
 * Shows a LoadingDialog with a message and checks that the text is displayed, and that the dialog
 * stays open on back press but closes on dismiss.
 */
package tv.douyu.lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.douyu.lib.ui.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    @Test
    public void showsItsMessageUntilDismissed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        // false makes it not cancelable, which is why onBackPressed below leaves it showing; only
        // dismiss() closes it.
        dialog.showMessageCancelable("验证中...", false);

        assertTrue(dialog.isShowing());
        assertEquals("验证中...", ((TextView) dialog.findViewById(R.id.mm_progress_dialog_msg)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
