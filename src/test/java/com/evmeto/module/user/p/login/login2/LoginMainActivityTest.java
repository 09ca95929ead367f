/*
 * Checks the default login screen reached through the user provider while signed out. It covers
 * one-click login with a SIM number set on OneLoginHelper. It also covers WeChat and QQ logins,
 * which end at the phone-bind page instead of a session. setUp starts the stub server. tearDown
 * clears the SIM number, logs out and stops the server, so nothing leaks into the next test. open
 * checks that the provider's next intent names LoginMainActivity before building it.
 */
package com.evmeto.module.user.p.login.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;
import com.geetest.onelogin.OneLoginHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The login screen the app opens by default: one-click login by the carrier's number, third-party login (WeChat, QQ). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UserTestEnv.start();
    }

    @After
    public void tearDown() {
        // Without this, the number set by the one-click test would still be there for the next
        // test.
        OneLoginHelper.setSimNumber(null, null);
        UserTestEnv.user().logout();
        server.stop();
    }

    private LoginMainActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling runs the start that the provider posts, so the next intent has been recorded.
        UserTestEnv.user().openSettings(host);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginMainActivity.class, intent).setup().get();
    }

    @Test
    public void oneClickLoginByTheCarriersNumber() throws Exception {
        // Sets the carrier's number and code that the one-click login reads.
        OneLoginHelper.setSimNumber("13900000031", "CM");
        LoginMainActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen shows the carrier's number masked to its first three and last four digits.
        assertEquals("139****0031", activity.oneKeyContentView.getText().toString());
        // The protocol box must be ticked before either login button acts.
        activity.findViewById(R.id.iv_protocol_check).performClick();
        activity.findViewById(R.id.tv_commit_one_key_login).performClick();
        // the carrier's number is the account's phone
        assertTrue(AppTestEnv.waitFor(() -> UserTestEnv.user().isLogin() && "13900000031".equals(UserInfoManger.getInstance().getMobilePhone())));
    }

    @Test
    public void weChatLoginAsksToBindAPhoneFirst() throws Exception {
        // These keys make up the platform's authorization answer that the app reads.
        Map<String, String> answer = new HashMap<>();
        answer.put("access_token", "wx-token");
        answer.put("openid", "wx-open-1");
        answer.put("unionid", "wx-union-1");
        asksToBindAPhoneFirst(DYShareUtils.PACKAGE_WEIXIN, SHARE_MEDIA.WEIXIN, answer, R.id.iv_wechat_login);
    }

    /** QQ's answer has no union id: the app sends its own QQ app id, from the manifest, in its place. */
    @Test
    public void qqLoginAsksToBindAPhoneFirst() throws Exception {
        Map<String, String> answer = new HashMap<>();
        answer.put("access_token", "qq-token");
        answer.put("expires_in", "7776000");
        asksToBindAPhoneFirst(DYShareUtils.PACKAGE_QQ, SHARE_MEDIA.QQ, answer, R.id.iv_qq_login);
    }

    /** The platform's app is installed and answers; its login button on the screen. */
    private void asksToBindAPhoneFirst(String platformPackage, SHARE_MEDIA media, Map<String, String> answer, int button) throws Exception {
        // Installing the platform's package lets the app treat that platform as present.
        PackageInfo platform = new PackageInfo();
        platform.packageName = platformPackage;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(platform);
        // Preloads the answer the share API returns when this platform is authorized.
        UMShareAPI.authorize(media, answer);

        LoginMainActivity activity = open();
        activity.findViewById(R.id.iv_protocol_check).performClick();
        activity.findViewById(button).performClick();
        // peek only waits for a start without taking it, so getNextStartedActivity below still
        // returns it.
        assertTrue(AppTestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evmeto.module.user.p.login.binder.PhoneBinderActivity", bind.getComponent().getClassName());
        // the key the server gave the new account, for the bind to finish its login
        assertFalse(TextUtils.isEmpty(bind.getStringExtra("onley_code")));
        // The phone is not bound yet, so nobody is signed in.
        assertFalse(UserTestEnv.user().isLogin());
    }
}
