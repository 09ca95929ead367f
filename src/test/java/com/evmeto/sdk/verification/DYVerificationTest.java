package com.evmeto.sdk.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;


import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.module.base.appinit.net.NetSDKAppInit;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYVerificationTest {
    private static final String TOKEN = "10001_12_abc_1_def";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestEnv.start();
        // what the app's start does before its network init stage (MainApplication is not in the
        // build yet)
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        new NetSDKAppInit().init(RuntimeEnvironment.getApplication());
        DYVerification.init(RuntimeEnvironment.getApplication(), new DYVerification.BusinessCallback() {
            @Override
            public void onActivityReady(Activity activity) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public String getToken() {
                return TOKEN;
            }

            @Override
            public void onActivityMessage(Activity activity, String message) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The test screen asks the verification box for a check (GeeTest, 301) and passes it. */
    @Test
    public void geeTestCheckFromTheBoxIsPassed() throws Exception {
        Robolectric.buildActivity(VerificationTestActivity.class).setup();
        for (int i = 0; i < 200 && !passed(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(passed());
    }

    /** A toast risk (302) shows the server's description. */
    @Test
    public void toastRiskShowsItsDescription() throws Exception {
        Robolectric.buildActivity(VerificationTestActivity.class).create();
        DYVerification.startVerify("{\"riskVerifyCode\":\"302\",\"riskDesc\":\"操作过于频繁\"}", null);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("操作过于频繁", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An SMS risk sent down (308): the dialog asks the server for a code; a wrong code is refused
     * with the server's message, the code the server sent passes and the dialog closes.
     */
    @Test
    public void downstreamSmsCodeIsChecked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(VerificationTestActivity.class).setup().get();
        String cert = UserEndpoints.requireSmsCheck(server, TOKEN, "13800000000");
        DYVerification.startVerify("{\"riskVerifyCode\":\"308\",\"verifyType\":\"6001\",\"verifyCert\":\"" + cert
                + "\",\"verifyData\":\"{\\\"phone\\\":\\\"138****0000\\\"}\"}", null);
        assertTrue(AppTestEnv.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment") != null));
        View root = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment")).getView();
        root.findViewById(R.id.btn_get_captcha).performClick();
        // the app has the server's answer once it says the code was sent
        String sent = activity.getString(R.string.verification_captcha_sent);
        assertTrue(AppTestEnv.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        String code = UserEndpoints.sentCode(server, "verify", "", "13800000000");
        ((EditText) root.findViewById(R.id.et_phone_verification)).setText(code.equals("000000") ? "111111" : "000000");
        root.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppTestEnv.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) root.findViewById(R.id.et_phone_verification)).setText(code);
        root.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.verificationPassed(server, cert)
                && activity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment") == null));
    }

    private boolean passed() {
        for (StubServer.Request request : server.calls) {
            if (request.path.endsWith("/verificationBox/doVerify")
                    && UserEndpoints.verificationPassed(server, request.param("verifyCert"))) {
                return true;
            }
        }
        return false;
    }
}
