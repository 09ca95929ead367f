package com.evmeto.module.user.p.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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

    @Test
    public void registersByPhoneThenLogsInWithTheNewAccount() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            activity.phoneEdit.setText("13800000041");
            activity.getCodeTxt.performClick();
            assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.sentCode(server, "register", "0086", "13800000041") != null));
            activity.verifyCodeEdit.setText(UserEndpoints.sentCode(server, "register", "0086", "13800000041"));
            activity.passwordEdit.setText("secret123");
            activity.agreementCheckBox.setChecked(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.register(null);

            // registered and signed in: the token is kept and the page closes
            assertTrue(AppTestEnv.waitFor(activity::isFinishing));
            String uid = UserInfoManger.getInstance().getStringPref("uid");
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
