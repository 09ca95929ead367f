/*
 * Dispatches the android_start_switch config to turn the login quick switch off, then checks that
 * the provider opens NewLoginActivity. It then checks that the screen's nickname-password method
 * signs in an account added on the stub server. tearDown saves the switch's default value back
 * before logout and server stop, so later tests are routed as usual.
 */
package com.evmeto.module.user.p.login.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evmeto.init.api.configp.ConfigInitPTask;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.login.launch.LoginQuickSwitchLConfigInit;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.UserEndpoints;

/** With the login quick switch turned off by config, the app's login is NewLoginActivity's password login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewLoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UserTestEnv.start();
    }

    @After
    public void tearDown() {
        // The switch is saved, so it is reset here or it would stay off for later tests.
        new LoginQuickSwitchLConfigInit().saveQuickSwitch(LoginQuickSwitchLConfigInit.DEFAULT_VALUE);
        UserTestEnv.user().logout();
        server.stop();
    }

    @Test
    public void quickSwitchOffOpensThePasswordLogin() throws Exception {
        String uid = UserEndpoints.addAccount(server, "0086", "13800000051", "hank", DYMD5Utils.md5("secret8"));
        // The value "0" for anLoginQuickSwitch is what turns the switch off.
        new ConfigInitPTask().dispatchConfig("android_start_switch", "{\"anLoginQuickSwitch\":\"0\"}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserTestEnv.user().openSettings(host);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), intent.getComponent().getClassName());
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();

        // This tap sets NICK_PWD; that method takes the nickname in edit_phone.
        activity.findViewById(R.id.tv_change_login_method_2).performClick();
        assertEquals(NewLoginActivity.LoginMethod.NICK_PWD, activity.loginMethod);
        ((CheckBox) activity.findViewById(R.id.cb_agreements)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("hank");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("secret8");
        // Idling a second keeps the commit tap from being dropped as a quick repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_commmit).performClick();
        // Success shows as the account's uid stored in the SDK.
        assertTrue(AppTestEnv.waitFor(() -> uid.equals(UserInfoManger.getInstance().getUid())));
    }
}
