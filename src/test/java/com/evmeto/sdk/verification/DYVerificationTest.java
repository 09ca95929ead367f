package com.evmeto.sdk.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.module.base.appinit.net.NetSDKAppInit;
import com.evmeto.sdk.verification.grid.model.GridItemBean;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        View root = openDownstreamSmsAndSendCode(activity, cert, null);
        String code = UserEndpoints.sentCode(server, "verify", "", "13800000000");
        ((EditText) root.findViewById(R.id.et_phone_verification)).setText(code.equals("000000") ? "111111" : "000000");
        root.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppTestEnv.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) root.findViewById(R.id.et_phone_verification)).setText(code);
        root.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.verificationPassed(server, cert)
                && activity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment") == null));
    }

    /** The passed code's answer, coming while the app is in the background, closes the dialog as passed. */
    @Test
    public void smsAnswerInTheBackgroundPasses() throws Exception {
        ActivityController<VerificationTestActivity> screen = Robolectric.buildActivity(VerificationTestActivity.class).setup();
        boolean[] passed = new boolean[1];
        submitSentCode(screen.get(), () -> passed[0] = true);
        screen.pause().stop();
        assertTrue(AppTestEnv.waitFor(() -> passed[0]
                && screen.get().getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment") == null));
    }

    /** The passed code's answer, coming after the screen was recreated (a rotation), shows no error. */
    @Test
    public void smsAnswerAfterRecreateShowsNoError() throws Exception {
        ActivityController<VerificationTestActivity> screen = Robolectric.buildActivity(VerificationTestActivity.class).setup();
        submitSentCode(screen.get(), null);
        // the answer is queued on the main thread; the screen is recreated before it runs
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.get().getString(R.string.verification_captcha_sent), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the downstream SMS dialog, has the code sent and submits it. */
    private void submitSentCode(FragmentActivity activity, DYVerification.Callback callback) throws Exception {
        View root = openDownstreamSmsAndSendCode(activity, UserEndpoints.requireSmsCheck(server, TOKEN, "13800000000"), callback);
        ((EditText) root.findViewById(R.id.et_phone_verification)).setText(UserEndpoints.sentCode(server, "verify", "", "13800000000"));
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btn_commit).performClick();
    }

    /** Starts the SMS risk check sent down (308) for cert, then taps get-code and waits for the sent toast. */
    private View openDownstreamSmsAndSendCode(FragmentActivity activity, String cert, DYVerification.Callback callback) throws Exception {
        DYVerification.startVerify("{\"riskVerifyCode\":\"308\",\"verifyType\":\"6001\",\"verifyCert\":\"" + cert
                + "\",\"verifyData\":\"{\\\"phone\\\":\\\"138****0000\\\"}\"}", callback);
        assertTrue(AppTestEnv.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment") != null));
        View root = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment")).getView();
        root.findViewById(R.id.btn_get_captcha).performClick();
        assertTrue(AppTestEnv.waitFor(() -> activity.getString(R.string.verification_captcha_sent).equals(ShadowToast.getTextOfLatestToast())));
        return root;
    }

    /**
     * A nine-grid risk (311): each pick shows in its slot; wrong picks are refused and a new
     * picture comes; the picks the hint asks for pass and the dialog closes.
     */
    @Test
    public void nineGridPicksAreChecked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(VerificationTestActivity.class).setup().get();
        String check = UserEndpoints.requireNineGridCheck(server, TOKEN, "2705");
        String cert = JSON.parseObject(check).getString("verifyCert");
        DYVerification.startVerify(check, null);
        assertTrue(AppTestEnv.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NineGridFragment") != null));
        View root = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NineGridFragment")).getView();
        GridView grid = root.findViewById(R.id.gv_nine_grid);
        ViewGroup slots = root.findViewById(R.id.captcha_parent);
        assertTrue(AppTestEnv.waitFor(() -> cell(grid, 8) != null));

        Bitmap first = cell(grid, 8);
        pick(grid, 8);
        assertNotNull(((ImageView) slots.getChildAt(0)).getDrawable());
        pick(grid, 1, 2, 3);
        assertTrue(AppTestEnv.waitFor(() -> "验证未通过".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppTestEnv.waitFor(() -> cell(grid, 8) != first));
        pick(grid, 2, 7, 0, 5);
        assertTrue(AppTestEnv.waitFor(() -> UserEndpoints.verificationPassed(server, cert)
                && activity.getSupportFragmentManager().findFragmentByTag("NineGridFragment") == null));
    }

    /** The picture slice a grid cell shows. */
    private static Bitmap cell(GridView grid, int position) {
        return ((GridItemBean) grid.getAdapter().getItem(position)).bitmap;
    }

    private static void pick(GridView grid, int... positions) {
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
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
