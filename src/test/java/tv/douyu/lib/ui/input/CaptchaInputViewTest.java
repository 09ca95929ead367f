/*
 * Checks that CaptchaInputView calls its InputListener once, with the full code, and only when the
 * sixth digit is in.
 */
package tv.douyu.lib.ui.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
public class CaptchaInputViewTest {

    @Test
    public void reportsTheCodeOnceAllDigitsAreIn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CaptchaInputView view = new CaptchaInputView(activity);
        activity.setContentView(view);
        final List<String> codes = new ArrayList<>();
        view.setInputListener(new CaptchaInputView.InputListener() {
            @Override
            public void onInputComplete(String text) {
                codes.add(text);
            }
        });

        // Five digits fall short, so there is no callback yet.
        view.setText("12345");
        assertEquals(0, codes.size());
        // Appending "67" to "12345" gives seven digits, yet the text stays "123456": the view
        // keeps six, and the listener fires once with them.
        view.append("67");
        assertEquals("123456", view.getText().toString());
        assertEquals("[123456]", codes.toString());
    }
}
