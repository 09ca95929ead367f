/*
 * Drives the launch flow under Robolectric against a stub server and checks the work that agreeing
 * to privacy sets off. Each test starts the server and may route a failing endpoint or publish
 * config or patch data first. It then builds DYLauncherActivity and clicks the agree button in the
 * latest dialog. Because the init work runs asynchronously, results are polled with
 * AppTestEnv.waitFor until they appear as recorded server calls or stored values. Every test stops
 * the server in a finally block, so a failing assertion does not leave it running.
 */
package com.evmeto.module.launch;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.home.MainActivity;
import com.evmeto.module.launch.configinit.SentryConfigInit;
import com.evmeto.module.launch.p.landingpage.LandingConstant;
import com.evmeto.module.launch.p.landingpage.LandingPageMgr;
import com.evmeto.module.launch.utils.DidInitializer;
import com.evmeto.module.user.p.login.launch.LoginQuickSwitchLConfigInit;
import com.evmeto.sdk.download.init.SdkDownloadInit;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LaunchEndpoints;
import stubserver.StubServer;
import tv.douyu.view.activity.launcher.DYLauncherActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Agreeing to privacy runs the init stages (stage 1 at once, stage 3 once the home shows): each
 * item does its work against the stand-in server. The app keeps per-process state in statics, so
 * this class has its own sandbox (a process of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.InitStagesTest")
public class InitStagesTest {

    /**
     * Scans every request the server has recorded and returns true on the first whose path is
     * equal to the given one; partial or prefix matches do not count.
     */
    private static boolean called(StubServer server, String path) {
        for (StubServer.Request request : server.calls) {
            if (request.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void agreeRunsEachInitItem() throws Exception {
        StubServer server = AppTestEnv.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so home_page is stored as 0 before the launcher reads
            // its preferences.
            app.getSharedPreferences("DebugSp", 0).edit().putInt("home_page", 0).commit();
            // Configs are published before the launcher starts, so the config check during init
            // can fetch them. Each value is what a later assertion expects: force_http11 "1" makes
            // isForceHttp11 true, the sentry JSON is compared verbatim, and anLoginQuickSwitch "0"
            // makes getDataType false.
            LaunchEndpoints.publishConfig(server, "android_sdk_download_config", "{\"force_http11\":\"1\"}");
            LaunchEndpoints.publishConfig(server, SentryConfigInit.configKey, "{\"sentry_switch\":\"0\"}");
            LaunchEndpoints.publishConfig(server, "android_start_switch", "{\"anLoginQuickSwitch\":\"0\"}");

            // setup() takes the launcher through create, start and resume, so the privacy dialog
            // is already showing when getLatestDialog reads it.
            Robolectric.buildActivity(DYLauncherActivity.class, new Intent(app, DYLauncherActivity.class)).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.agree).performClick();
            // Robolectric records started activities but does not run them, so the test builds
            // MainActivity from the recorded intent; this is what lets the home-stage items run.
            Intent home = shadowOf(app).getNextStartedActivity();
            Robolectric.buildActivity(MainActivity.class, home).setup();

            // device id: asked once, stored as the server gave it; install reported
            assertTrue(AppTestEnv.waitFor(() -> !DidInitializer.getSavedUuid(app).isEmpty()));
            // The saved id must be one of the ids the server handed out, so the client stored it
            // unchanged.
            assertTrue(LaunchEndpoints.devices(server).containsValue(DidInitializer.getSavedUuid(app)));
            assertTrue(AppTestEnv.waitFor(() -> called(server, "/japi/adgrowth/report/imei")));
            // landing page asked once per install
            assertTrue(AppTestEnv.waitFor(() -> called(server, "/japi/adgrowth/landingpage/android")));
            // Reads the flag in the landing store that records the request was made.
            assertTrue(DYKV.getInstance(LandingConstant.storeName).getBoolean(LandingConstant.requestLandingInfoKey));
            // A second init must not repeat the request; the assertion reads the first entry's
            // counter and expects it to still be 1.
            LandingPageMgr.getInstance().init(app);
            assertEquals(1, LaunchEndpoints.landingRequests(server).values().iterator().next().get());
            // server time synced
            assertTrue(AppTestEnv.waitFor(() -> DYNetTime.getServerTime() > 0));
            // config: check update, then each static config stored by its item
            assertTrue(AppTestEnv.waitFor(SdkDownloadInit::isForceHttp11));
            assertTrue(AppTestEnv.waitFor(() -> "{\"sentry_switch\":\"0\"}".equals(DYKV.getDefault().getString(SentryConfigInit.configKey))));
            // Not polled, because the configs awaited above are stored only after the update
            // check, so by then the call is already recorded.
            assertTrue(called(server, "/venus/config/checkUpdate"));
            // a new start config (not an item of its own) reaches its NewStartConfig item
            assertTrue(AppTestEnv.waitFor(() -> !LoginQuickSwitchLConfigInit.getDataType()));
            // hot patch: asked, none applied
            assertTrue(AppTestEnv.waitFor(() -> called(server, "/venus/android/multiPatch")));
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the launcher and agrees to privacy without building the home. Only the first init
     * stage runs, which is all the failure tests need.
     */
    private static void agree(Application app) {
        Robolectric.buildActivity(DYLauncherActivity.class, new Intent(app, DYLauncherActivity.class)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.InitStagesDidFails")
    public void aFailedDeviceIdRequestStillEndsTheCheck() throws Exception {
        StubServer server = AppTestEnv.start();
        try {
            // Every device-id request gets a 500 with a plain body, so the id request can only
            // fail.
            server.route("/japi/app/did/android", request -> new StubServer.Response(500, "text/plain", "busy".getBytes()));
            Application app = RuntimeEnvironment.getApplication();
            AtomicBoolean checked = new AtomicBoolean();
            // The listener is registered before agree() so it is in place when the check ends.
            DidInitializer.addCheckCompleteListener(() -> checked.set(true));
            agree(app);
            // the waiting listener hears the check end, with no id stored
            assertTrue(AppTestEnv.waitFor(checked::get));
            // The failure leaves the saved id empty instead of storing the error body.
            assertTrue(DidInitializer.getSavedUuid(app).isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.InitStagesLandingFails")
    public void aFailedLandingRequestIsReportedWithItsCode() throws Exception {
        StubServer server = AppTestEnv.start();
        try {
            // The landing request always gets a 500, which is what produces the FAIL: code
            // searched for below.
            server.route("/japi/adgrowth/landingpage/android", request -> new StubServer.Response(500, "text/plain", "busy".getBytes()));
            agree(RuntimeEnvironment.getApplication());
            // the landing dot (202200403001) goes out in a batch with the failure's code
            assertTrue(AppTestEnv.waitFor(() -> LaunchEndpoints.dotBatches(server).stream().map(batch -> String.valueOf(batch.get("m")))
                    .anyMatch(dots -> dots.contains("\"ac\":\"202200403001\"") && dots.contains("\"_code\":\"FAIL:")), 40));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.InitStagesPatchMissing")
    public void aPatchWhoseDownloadFailsIsNotKept() throws Exception {
        StubServer server = AppTestEnv.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // a published patch whose file the server does not have (404)
            JSONObject patch = new JSONObject();
            patch.put("patchVersion", 7);
            // The file lives under the server's own base URL, so the client's download goes to the
            // stub server.
            patch.put("fileUrl", server.baseUrl() + "/download/patch7.zip");
            patch.put("md5", "0");
            patch.put("status", 0);
            // versionCode is the running app's, so the patch is one offered to this build.
            patch.put("versionCode", String.valueOf(DYAppUtils.getVersionCode()));
            LaunchEndpoints.patches(server).add(patch);
            agree(app);
            // Waits for patch loading to end, so the cache is read after the download attempt has
            // finished.
            assertTrue(AppTestEnv.waitFor(Huskar::isPatchLoadEnd));
            List<Integer> kept = LocalPatchCache.getCurrentPatchVersionList(app);
            // Passes when the cache list is null or lacks version 7.
            assertFalse(kept != null && kept.contains(7));
        } finally {
            server.stop();
        }
    }
}
