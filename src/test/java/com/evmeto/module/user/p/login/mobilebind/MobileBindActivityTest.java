/*
 * Drives the mobile-bind page end to end against the stub server. An account is created and logged
 * in, and the page is built through its full lifecycle. A number is typed, getGeeStatus leads to a
 * bind code that the server records, and that code is typed back before bindMobile is called. The
 * result is checked through the user prefs rather than the page, so the test passes only once the
 * bind reply has been stored.
 */
package com.evmeto.module.user.p.login.mobilebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmeto.lib.utils.DYMD5Utils;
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

import stubserver.AccountEndpoints;
import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileBindActivityTest {

    @Test
    public void bindsAMobileAfterTheGeeTestCheckAndItsCode() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            UserEndpoints.addAccount(server, null, null, "u0071", DYMD5Utils.md5("secret123"));
            UserTestEnv.login("u0071", "secret123");
            // The token is read right after login because the server's sent bind codes are looked
            // up by it, both in the wait and when the code is filled in.
            String token = UserInfoManger.getInstance().getTokenKey();
            MobileBindActivity activity = Robolectric.buildActivity(MobileBindActivity.class).setup().get();
            activity.mobileEdit.setText("13900000072");
            activity.getGeeStatus(null);
            // The send happens off the test thread, so waitFor polls until the server holds a
            // code; a false return fails the assertion.
            assertTrue(AppTestEnv.waitFor(() -> AccountEndpoints.sentBindCode(server, token) != null));
            activity.verificationCodeEdit.setText(AccountEndpoints.sentBindCode(server, token));
            // Runs one second of queued and delayed main-looper work, so tasks posted by the text
            // changes finish before bindMobile reads the fields.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.bindMobile(null);

            // bound: the account's phone is kept, masked (the page then tells the RN host, which this test does not start)
            assertTrue(AppTestEnv.waitFor(() -> "1".equals(UserInfoManger.getInstance().getStringPref("phone_status"))));
            // 13900000072 keeps its first three digits 139 and its last four 0072, with four
            // asterisks in between.
            assertEquals("139****0072", UserInfoManger.getInstance().getStringPref("mobile_phone"));
        } finally {
            // Done in finally so the logged-in user does not carry over into later tests when an
            // assertion fails.
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }
}
