/*
 * Registers a new account by phone through the register page and the stub server, then proves that
 * the account works by logging in with it. The page fills in a code the server recorded and is
 * first refused a password that is too short, then accepts a valid one. The uid, token and
 * nickname kept in the user prefs link the registration to the later login. button finds the
 * submit control among the agreement checkbox's siblings by its label.
 */
package com.evmeto.module.user.p.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterActivityTest {

    /** The page's button that shows this text. */
    private static View button(RegisterActivity activity, String text) {
        // Only the checkbox's direct parent is searched, so the button must sit beside the
        // checkbox; buttons nested deeper are not found.
        ViewGroup form = (ViewGroup) activity.agreementCheckBox.getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            // Matches on the exact displayed text, so the label must equal the string as rendered.
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return child;
            }
        }
        // Throwing AssertionError makes a missing button fail the test, with the label in the
        // message.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void registersByPhoneThenLogsInWithTheNewAccount() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            activity.phoneEdit.setText("13800000041");
            activity.getCodeTxt.performClick();
            // The code is keyed by purpose, country code and number. Only the number was typed, so
            // 0086 is what the page sends on its own.
            assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.sentCode(server, "register", "0086", "13800000041") != null));
            activity.verifyCodeEdit.setText(UserEndpoints.sentCode(server, "register", "0086", "13800000041"));
            activity.agreementCheckBox.setChecked(true);
            // The string resource keeps the lookup matching the label in whatever locale the test
            // runs.
            View registerButton = button(activity, activity.getString(R.string.user_register));
            // a password under six characters is refused on the page
            activity.passwordEdit.setText("12345");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            registerButton.performClick();
            // The error text is compared literally, so any change of wording breaks this
            // assertion.
            assertEquals("密码长度不正确,仅限6到25个字符", activity.passwordErrorTxt.getText().toString());
            activity.passwordEdit.setText("secret123");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            registerButton.performClick();

            // registered and signed in: the token is kept and the page closes; the code's
            // countdown ran on (a failed code request ends it)
            assertTrue(AppTestEnv.waitFor(activity::isFinishing));
            // isCounting is read after the page has finished, so it shows the countdown state the
            // whole flow left behind.
            assertTrue(activity.isCounting);
            String uid = UserInfoManger.getInstance().getStringPref("uid");
            // For a uid of 1001 the token must start with 1001_.
            assertTrue(UserInfoManger.getInstance().getTokenKey().startsWith(uid + "_"));

            // signed out, the new account logs in again with its password
            String nickname = UserInfoManger.getInstance().getNickname();
            UserInfoUtils.clearUserInfo();
            UserTestEnv.login(nickname, "secret123");
            assertEquals(uid, UserInfoManger.getInstance().getStringPref("uid"));
        } finally {
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }
}
