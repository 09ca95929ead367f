/*
 * Runs the account safety check end to end against a stub server. Each test logs a user in, asks
 * the routed user provider to show the login dialog with the security error code, and waits for
 * the SafetyDialogMsgFragment tagged "safety". One test passes by requesting a code and typing
 * back the one the server recorded. The other switches to the quiz fragment tagged "other" and
 * picks the account's nickname. The host field, set by open, is the fragment manager both tests
 * search.
 */
package com.evmeto.module.user.p.login.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;
import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyDialogTest {
    private StubServer server;
    /**
     * Kept so the quiz test can find the second fragment in the same manager.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = UserTestEnv.start();
    }

    @After
    public void tearDown() {
        // Clears the stored user info so one test's login does not carry into the next.
        UserInfoUtils.clearUserInfo();
        server.stop();
    }

    /** Logs the user in and opens the account safety check for it, as a blocked call does. */
    private SafetyDialogMsgFragment open(String nickname) throws Exception {
        UserTestEnv.login(nickname, "secret123");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is shown through the interface the router returns, not built directly, so the
        // routing and the error code are part of what is tested.
        DYRouter.getInstance().navigation(IModuleUserProvider.class)
                .showLoginDialog(host.getSupportFragmentManager(), "safety", SafetyDialogUtil.ERROR_CODE_SECURITY);
        // The fragment is not added at once, so the test waits for the tag before casting.
        assertTrue(AppTestEnv.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("safety") != null));
        return (SafetyDialogMsgFragment) host.getSupportFragmentManager().findFragmentByTag("safety");
    }

    @Test
    public void accountSafetyCheckPassesByACodeSentToThePhone() throws Exception {
        // The uid is what the sent code is looked up by below.
        String uid = UserEndpoints.addAccount(server, "0086", "13800000061", "u0061", DYMD5Utils.md5("secret123"));
        SafetyDialogMsgFragment dialog = open("u0061");

        // the phone shown is the account's, masked; a GeeTest check comes before the code is sent
        dialog.rootView.findViewById(R.id.btn_get_auth_code).performClick();
        // The code is read from the server's record rather than fixed, so the test types whatever
        // was really sent.
        assertTrue(AppTestEnv.waitFor(() -> AccountEndpoints.sentSafetyCode(server, uid, "1") != null));
        ((EditText) dialog.rootView.findViewById(R.id.et_phone_verification)).setText(AccountEndpoints.sentSafetyCode(server, uid, "1"));
        dialog.rootView.findViewById(R.id.tv_phone_verification_commit).performClick();

        // A passed check removes the fragment before the toast text is asserted.
        assertTrue(AppTestEnv.waitFor(() -> !dialog.isAdded()));
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
    }

    /** The other way: the server's quiz asks which nickname is the account's; the right answer passes the check. */
    @Test
    public void accountSafetyCheckPassesByTheQuiz() throws Exception {
        UserEndpoints.addAccount(server, "0086", "13800000062", "u0062", DYMD5Utils.md5("secret123"));
        SafetyDialogMsgFragment dialog = open("u0062");
        View other = dialog.rootView.findViewById(R.id.tv_other_method);
        // The other-method link must be visible, so a hidden option fails here rather than at the
        // click.
        assertTrue(other.isShown());
        other.performClick();

        assertTrue(AppTestEnv.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("other") != null));
        SafetyDialogOtherFragment quiz = (SafetyDialogOtherFragment) host.getSupportFragmentManager().findFragmentByTag("other");
        // Only the first question in the container is answered.
        SafetyQuestionView question = (SafetyQuestionView) quiz.questionContainer.getChildAt(0);
        for (int i = 0; i < question.answersLayout.getChildCount(); i++) {
            TextView option = (TextView) question.answersLayout.getChildAt(i);
            // contentEquals compares the CharSequence text directly; only an option matching the
            // nickname is clicked.
            if ("u0062".contentEquals(option.getText())) {
                option.performClick();
            }
        }
        // Submitting must close both the quiz and the message dialog under it, as the wait below
        // requires.
        quiz.rootView.findViewById(R.id.btn_next).performClick();

        assertTrue(AppTestEnv.waitFor(() -> !quiz.isAdded() && !dialog.isAdded()));
    }
}
