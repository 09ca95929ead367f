/*
 * Walks ChangeMobileActivity's fragment steps against a stub server. openSignedIn creates and logs
 * in an account, opens the activity with its masked phone as an extra, and waits for the first
 * step. top reads whatever fragment sits in root_layout, and click idles one second before each
 * tap. Sent codes are read back from AccountEndpoints.sentCode, keyed by the presenter's bizId and
 * a target: "old", or "new|country|phone" for the new number.
 */
package com.evmeto.module.user.p.login.changemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.utils.DYMD5Utils;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.AccountEndpoints;
import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeMobileActivityTest {

    @Test
    public void provesTheOldPhoneThenBindsTheNewOne() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            ChangeMobileActivity activity = openSignedIn(server, "31");

            // step 1: the old phone, by a code sent to it; a wrong code keeps the step
            VerifyMobileFragment verify = (VerifyMobileFragment) top(activity);
            // The server files sent codes under this bizId, so every code lookup in the test needs
            // it.
            String bizId = ((VerifyMobilePresenter) verify.getPresenter()).bizId;
            click(verify.getCodeButton);
            assertTrue(AppTestEnv.waitFor(() -> AccountEndpoints.sentCode(server, bizId, "old") != null));
            verify.verifyCodeInput.setText("wrong");
            click(verify.nextButton);
            // A wrong code raises the error toast and leaves VerifyMobileFragment on top.
            assertTrue(AppTestEnv.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(top(activity) instanceof VerifyMobileFragment);
            verify.verifyCodeInput.setText(AccountEndpoints.sentCode(server, bizId, "old"));
            click(verify.nextButton);

            // step 2: the new phone, by its own code
            assertTrue(AppTestEnv.waitFor(() -> top(activity) instanceof BindNewPhoneFragment));
            BindNewPhoneFragment bind = (BindNewPhoneFragment) top(activity);
            bind.phoneEdit.setText("13900000032");
            click(bind.getCodeView);
            // The target key for the new phone: "new|0086|13900000032".
            String what = "new|0086|13900000032";
            assertTrue(AppTestEnv.waitFor(() -> AccountEndpoints.sentCode(server, bizId, what) != null));
            bind.verifyCodeEdit.setText(AccountEndpoints.sentCode(server, bizId, what));
            click(bind.verifyButton);

            // step 3: the result, with the new phone kept (masked) as the user's
            assertTrue(AppTestEnv.waitFor(() -> top(activity) instanceof VerifyBindFragment));
            // Stored masked as the first 3 digits, four stars and the last 4: "13900000032"
            // becomes "139****0032".
            assertEquals("139****0032", UserInfoManger.getInstance().getStringPref("mobile_phone"));
        } finally {
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }

    @Test
    public void aLostPhoneIsProvedByItsNumberAndTheNewPhoneStepKeepsTheLostTitle() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            ChangeMobileActivity activity = openSignedIn(server, "33");

            // the old phone is lost: the account proves itself by the old number
            click(((VerifyMobileFragment) top(activity)).lostMobileView);
            assertTrue(AppTestEnv.waitFor(() -> top(activity) instanceof VerifyLoseMobileFragment));
            VerifyLoseMobileFragment lost = (VerifyLoseMobileFragment) top(activity);
            // nn "33" gave this account the phone 13800000033, which is what this step takes in
            // place of a code.
            lost.verifyCodeInput.setText("13800000033");
            click(lost.nextButton);

            // the new phone's step is still titled as the lost-phone flow
            assertTrue(AppTestEnv.waitFor(() -> top(activity) instanceof BindNewPhoneFragment));
            assertTrue(activity.titleText.isShown());
            // Both visibility and the verify_lost_mobile text are checked on the new-phone step.
            assertEquals(activity.getString(R.string.verify_lost_mobile), activity.titleText.getText().toString());
        } finally {
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }

    /** Signs in the account u00NN with the phone 138000000NN and opens the change at its first step. */
    private static ChangeMobileActivity openSignedIn(StubServer server, String nn) throws Exception {
        // For nn "31" this creates phone 13800000031 and user u0031, and the extra below is
        // "138****0031".
        UserEndpoints.addAccount(server, "0086", "138000000" + nn, "u00" + nn, DYMD5Utils.md5("secret123"));
        UserTestEnv.login("u00" + nn, "secret123");
        ChangeMobileActivity activity = Robolectric.buildActivity(ChangeMobileActivity.class,
                new Intent().putExtra(ChangeMobileActivity.KEY_MOBILE, "138****00" + nn)).setup().get();
        assertTrue(AppTestEnv.waitFor(() -> top(activity) instanceof VerifyMobileFragment));
        return activity;
    }

    private static Fragment top(ChangeMobileActivity activity) {
        // May return null before the first fragment is committed, which is why openSignedIn waits
        // for the first step.
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    /** A tap, a second after the last one (quick repeats are dropped). */
    private static void click(android.view.View view) {
        // Advances the main looper clock one second, so each tap lands outside the quick-repeat
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }
}
