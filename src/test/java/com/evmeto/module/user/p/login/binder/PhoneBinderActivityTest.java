/*
 * Tests the bind-phone page a third-party login reaches when the account is new to the server.
 * openForNewWeChatAccount signs in through MUserAPIHelper.loginThirdParty and expects failure code
 * 130026, whose message is the bind key. It then starts PhoneBinder from a host FragmentActivity
 * and builds the activity it recorded. commit enters a phone and taps after a one-second idle. The
 * code the server recorded is read back with UserEndpoints.sentCode, and each test clears user
 * info and stops the server in a finally block.
 */
package com.evmeto.module.user.p.login.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.binder.presenter.PhoneBinderPresenter;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserAPISubscriber;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneBinderActivityTest {

    @Test
    public void aThirdPartyLoginBindsAPhoneToFinish() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            // The id suffix keeps the union id unique per test, so the server treats the account
            // as new.
            PhoneBinderActivity activity = openForNewWeChatAccount("81");
            commit(activity, "13900000081");
            // Polls until the server has recorded a bind code for this phone; the same lookup then
            // supplies the code that is submitted through the presenter.
            assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.sentCode(server, "bind", "0086", "13900000081") != null));
            ((PhoneBinderPresenter) activity.getPresenter())
                    .submitVerifyCode(PhoneBinder.TYPE_CODE_CAPTCHA, UserEndpoints.sentCode(server, "bind", "0086", "13900000081"));

            // bound: the page hands the login back to its opener and closes
            assertTrue(AppTestEnv.waitFor(activity::isFinishing));
            assertEquals(PhoneBinder.RESULT_SUCCESS, shadowOf(activity).getResultCode());
            // The page returns RESULT_SUCCESS with a login token extra to its opener.
            assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra(PhoneBinder.KEY_LOGIN_TOKEN));
        } finally {
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }

    @Test
    public void aPhoneWhoseAccountHasWeChatIsRefusedWithADialogNamingIt() throws Exception {
        StubServer server = UserTestEnv.start();
        // substring(9) keeps each phone's last two digits: "13900000082" gives nickname "wx82" and
        // link "wechat:wx-union-82".
        String[] phones = {"13900000082", "13900000083"};
        try {
            for (String phone : phones) {
                String uid = UserEndpoints.addAccount(server, "0086", phone, "wx" + phone.substring(9), DYMD5Utils.md5("secret123"));
                UserEndpoints.linkThirdParty(server, uid, "wechat:wx-union-" + phone.substring(9));
            }
            // Suffix "84" matches neither linked account, so this login is for a new account.
            PhoneBinderActivity activity = openForNewWeChatAccount("84");

            // each refused phone is named in the dialog, the second one too
            for (String phone : phones) {
                commit(activity, phone);
                // Polls for a shown error dialog whose text includes the phone just tried.
                assertTrue(AppTestEnv.waitFor(() -> activity.errorDialog != null && activity.errorDialog.contentView.isShown()
                        && activity.errorDialog.contentView.getText().toString().contains(phone)));
                // The dialog is dismissed before the next phone is tried.
                activity.errorDialog.knowButton.performClick();
            }
        } finally {
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }

    /**
     * A WeChat account new to the server signs in and is asked for a phone (code 130026, with its
     * bind key); the bind page that opens.
     */
    private static PhoneBinderActivity openForNewWeChatAccount(String id) throws Exception {
        // Holds "code|msg" from the failure callback so the test thread can poll for it.
        AtomicReference<String> bindKey = new AtomicReference<>();
        MUserAPIHelper.loginThirdParty("wechat", "wx-access", "wx-union-" + id, "wx-open-" + id, null, null, null,
                new MUserAPISubscriber<SsoTokenBeans>() {
                    @Override
                    public void onFailure2(String code, String msg) {
                        bindKey.set(code + "|" + msg);
                    }
                });
        assertTrue(AppTestEnv.waitFor(() -> bindKey.get() != null));
        assertTrue(bindKey.get().startsWith("130026|"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Strips "130026|" (7 characters), leaving the failure message, which is passed on as the
        // bind key.
        PhoneBinder.startPhoneBind(host, bindKey.get().substring("130026|".length()));
        // startPhoneBind starts for a result, so the intent is read from the for-result record.
        Intent bindIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PhoneBinderActivity.class, bindIntent).setup().get();
    }

    /** Enters the phone and taps to have a code sent, a second after the last tap (quick repeats are dropped). */
    private static void commit(PhoneBinderActivity activity, String phone) {
        activity.phoneEditText.setText(phone);
        // Advances the main looper clock by one second, so the tap is not dropped as a quick
        // repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.btnCommit.performClick();
    }
}
