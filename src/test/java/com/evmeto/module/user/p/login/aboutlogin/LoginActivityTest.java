/*
 * Drives LoginActivity end to end against a stub server that each test starts fresh. Each test
 * adds accounts through UserEndpoints, opens the activity from the user provider's launch intent,
 * types into fields and taps buttons. It then polls the SDK's user state and the collected login
 * events until they match. setUp registers the test on the default EventBus so that onEvent
 * gathers every LoginSuccesMsgEvent into logins. tearDown unregisters, logs out and stops the
 * server, so the next test starts signed out with no subscriber left. Wrong input is tried first,
 * to check that an error toast appears and nobody is signed in.
 */
package com.evmeto.module.user.p.login.aboutlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.event.LoginSuccesMsgEvent;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;
import stubserver.UserEndpoints;

/** Login by phone or nickname and password, and by SMS code, on LoginActivity opened through the user provider; an unusual login confirmed by code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so accounts and sent codes never carry over
     * between tests.
     */
    private StubServer server;
    /**
     * JUnit builds a new instance per test, so this list starts empty each time; a non-empty list
     * proves the success event was posted.
     */
    private final List<LoginSuccesMsgEvent> logins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = UserTestEnv.start();
        // Without this registration onEvent is never called, logins stays empty and every success
        // wait times out.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Ends any session the test opened, so the next test does not begin signed in.
        user().logout();
        server.stop();
    }

    /**
     * greenrobot EventBus finds handlers by the public method name onEvent and its parameter type,
     * so both must stay as they are.
     */
    public void onEvent(LoginSuccesMsgEvent event) {
        logins.add(event);
    }

    private static IModuleUserProvider user() {
        return UserTestEnv.user();
    }

    /**
     * The provider call with empty arguments only serves to start the login screen from the host.
     * The intent it recorded is replayed to build LoginActivity, so the activity gets the same
     * extras it would get in the app.
     */
    private LoginActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        user().openRealNameWithCode(host, "", "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Idling the main looper two seconds before each tap keeps a repeated tap on the same
        // button from being dropped as too quick, and runs any posted work first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
    }

    @Test
    public void phoneAndPasswordLogin() throws Exception {
        // The server keeps the MD5 of the password; the returned uid is what the SDK must hold
        // after a successful login.
        String uid = UserEndpoints.addAccount(server, "0086", "13800000001", "alice", DYMD5Utils.md5("secret1"));
        LoginActivity activity = open();
        type(activity, R.id.edit_phone, "13800000001");
        type(activity, R.id.edit_password, "wrong-1");
        click(activity, R.id.tv_login);
        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // until the wrong-password toast shows.
        assertTrue(AppTestEnv.waitFor(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(user().isLogin());

        // The same activity is reused: only the password is replaced and the phone number stays
        // typed.
        type(activity, R.id.edit_password, "secret1");
        click(activity, R.id.tv_login);
        // Both the stored uid and the posted event are required, because one may arrive before the
        // other.
        assertTrue(AppTestEnv.waitFor(() -> uid.equals(UserInfoManger.getInstance().getUid()) && !logins.isEmpty()));
        assertFalse(UserInfoManger.getInstance().getLongToken().isEmpty());
        assertEquals("alice", UserInfoManger.getInstance().getNickname());
    }

    @Test
    public void nicknameAndPasswordLogin() throws Exception {
        String uid = UserEndpoints.addAccount(server, "0086", "13800000002", "bob", DYMD5Utils.md5("secret2"));
        LoginActivity activity = open();
        // rightButton switches the screen to the nickname form, whose edit_nickname field is
        // filled next.
        activity.rightButton.performClick();
        type(activity, R.id.edit_nickname, "bob");
        type(activity, R.id.edit_password, "secret2");
        click(activity, R.id.tv_login);
        // the loading dialog shows while the login runs, and closes once signed in
        activity.getFragmentManager().executePendingTransactions();
        // The check runs right after the tap, before the login response lands, so the dialog must
        // still be open; committing pending transactions first makes getDialog non-null.
        assertTrue(activity.loadingDialog != null && ((DialogFragment) activity.loadingDialog).getDialog().isShowing());
        assertTrue(AppTestEnv.waitFor(() -> uid.equals(UserInfoManger.getInstance().getUid()) && !logins.isEmpty()));
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity activity = open();
        // Switches the screen to SMS-code login before the phone is typed.
        click(activity, R.id.tv_msg_login);
        type(activity, R.id.edit_phone, "13800000003");
        click(activity, R.id.tv_get_code);
        // Polls until the server records a code sent for the "login" purpose to this number; it is
        // read again on the next line because the lambda cannot assign a local.
        assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.sentCode(server, "login", "0086", "13800000003") != null));
        String code = UserEndpoints.sentCode(server, "login", "0086", "13800000003");

        // Picks a code sure to differ from the real one: a real code of "000000" gets "111111",
        // any other real code gets "000000".
        type(activity, R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.tv_login);
        assertTrue(AppTestEnv.waitFor(() -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(user().isLogin());

        type(activity, R.id.edit_verify_code, code);
        click(activity, R.id.tv_login);
        assertTrue(AppTestEnv.waitFor(() -> user().isLogin() && !logins.isEmpty()));
    }

    @Test
    public void unusualLoginIsConfirmedByACodeToThePhone() throws Exception {
        String uid = UserEndpoints.addAccount(server, "0086", "13800000004", "frank", DYMD5Utils.md5("secret6"));
        // Flags the account so that its password login gets the unusual-login check instead of a
        // session.
        UserEndpoints.requireUnusualLoginCheck(server, uid);
        LoginActivity activity = open();
        type(activity, R.id.edit_phone, "13800000004");
        type(activity, R.id.edit_password, "secret6");
        click(activity, R.id.tv_login);
        // Polls until the verify dialog is the latest dialog shown; the user is still signed out
        // at that point.
        assertTrue(AppTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemoteLoginVerifyDialog));
        RemoteLoginVerifyDialog dialog = (RemoteLoginVerifyDialog) ShadowDialog.getLatestDialog();
        assertFalse(user().isLogin());

        dialog.findViewById(R.id.btn_get_auth_code).performClick();
        // The code sent for the check is looked up by dialog.loginBean.code, the key that came
        // with the check, and is then typed into the dialog.
        assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.sentCheckCode(server, dialog.loginBean.code) != null));
        ((EditText) dialog.findViewById(R.id.et_phone_verification)).setText(UserEndpoints.sentCheckCode(server, dialog.loginBean.code));
        // Submitting the right code finishes the login, which shows up as the account's uid in the
        // SDK.
        dialog.findViewById(R.id.tv_phone_verification_commit).performClick();
        assertTrue(AppTestEnv.waitFor(() -> uid.equals(UserInfoManger.getInstance().getUid())));
    }
}
