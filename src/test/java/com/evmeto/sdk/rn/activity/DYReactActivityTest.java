/*
 * Starts the whole app under Robolectric against a StubServer and follows two routes into RN
 * screens: a deep link jumped from the RN home, and an H5 bridge Router call from a WebView.
 * startApp must come first in each test, because it sets the server and app fields that tearDown
 * and the assertions use. Work that ends off the main thread (bundle unpacking, host creation,
 * bridge replies) is polled with AppTestEnv.waitFor. The hosts' listener sets confirm that each
 * screen registered with the expected host.
 */
package com.evmeto.sdk.rn.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.webview.bridge.DYH5Bridge;
import com.evmeto.module.home.MainRnActivity;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.update.DYBundleInfo;
import com.evmeto.sdk.rn.update.DYBundleState;
import com.evmeto.sdk.rn.webm.WebmHelper;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;
import tv.douyu.view.activity.launcher.DYLauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RN screens reached in the started app (launcher, privacy agreed, the RN home): a deep link's
 * screen waits on the main host for its bundle, which the first start unpacked from the preset
 * assets; a page's single-page screen runs on the webm host that RN init made. Each test starts
 * the app in a sandbox (a process) of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DYReactActivityTest {
    /**
     * Set by startApp; tearDown stops it after each test.
     */
    private StubServer server;
    private Application app;

    /** Starts the app to its RN home, once RN init has made the hosts and unpacked the presets. */
    private MainRnActivity startApp() throws Exception {
        server = AppTestEnv.start();
        // a device has been up longer than the bundle update check's retry interval
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        app = RuntimeEnvironment.getApplication();
        // The privacy notice is marked as accepted before the launcher is built, so the launcher
        // goes on to start the RN home.
        DYKV.getDefault().putBoolean(DYLauncherActivity.KEY_HAS_CLICK_KNOW_PRIVACY, true);
        Robolectric.buildActivity(DYLauncherActivity.class, new Intent(app, DYLauncherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The home comes from the launcher's next started intent. It is only created and started,
        // not resumed.
        MainRnActivity home = Robolectric.buildActivity(MainRnActivity.class, shadowOf(app).getNextStartedActivity()).create().start().get();
        // All three conditions matter: the single-page test needs the webm host, and the deep-link
        // test needs the main host's unpacked presets.
        assertTrue(AppTestEnv.waitFor(() -> WebmHelper.getApplication() != null && WebmHelper.getApplication().getReactNativeHost() != null
                && DYReactApplication.getInstance().getReactNativeHost().bundleManager.assetsLoaded));
        return home;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.DYReactActivityTest.deepLink")
    public void deepLinkScreenWaitsForItsPresetBundleOnTheHost() throws Exception {
        MainRnActivity home = startApp();
        DYReactHost host = DYReactApplication.getInstance().getReactNativeHost();
        // the preset bundle, unpacked from the assets: its (empty) JS and its config
        assertEquals(0, new File(host.getBundlePath(), "dyrntboxbase.bundle").length());
        assertTrue(new File(host.getBundlePath(), "dyrntboxbase.config.json").exists());

        // The screen query names a module prefix and a component. Extra query parameters such as
        // tab travel into the REACT_BUNDLE extras, as the next asserts show.
        PageSchemaJumper.Builder.create("trendybox://rn?screen=dyrntboxbase.ShopHome&tab=2", "").build().jump(home);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DYReactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getBundleExtra("REACT_BUNDLE").getString("tab"));
        DYReactActivity activity = Robolectric.buildActivity(DYReactActivity.class, intent).setup().get();
        // The loading view stays visible while the screen's listener waits on the host for a
        // bundle load.
        assertEquals(View.VISIBLE, activity.reactDelegate.loadingView.getVisibility());
        assertTrue(host.bundleLoadListeners.contains(activity.reactDelegate.bundleLoadListener));
        // the host has the preset, ready on disk, and holds the screen's request for the framework
        assertTrue(AppTestEnv.waitFor(() -> host.bundleManager.pendingBundles.contains(DYBundle.TBoxBase)));
        DYBundleInfo info = host.bundleManager.bundleInfos.get(DYBundle.TBoxBase);
        // The bundle is on disk in the Downloaded state, and the screen stays open while its
        // request is pending.
        assertEquals(DYBundleState.Downloaded, info.mBundleLoadState);
        assertFalse(activity.isFinishing());

        // a screen of a module no bundle holds closes with the config hint
        PageSchemaJumper.Builder.create("trendybox://rn?screen=nosuch.Page", "").build().jump(home);
        // setup runs the activity's creation, which finishes it at once and raises the toast
        // checked below.
        DYReactActivity unknown = Robolectric.buildActivity(DYReactActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals(app.getString(com.evmeto.sdk.rn.R.string.rn_config_error_restart_app_please), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.DYReactActivityTest.singlePage")
    public void pageOpensASinglePageScreenOnTheWebmHost() throws Exception {
        MainRnActivity home = startApp();
        WebView webView = new WebView(home);
        DYH5Bridge bridge = new DYH5Bridge(webView, "https://m.streamsite.example/box");

        // The arguments are module, method, JSON params and a callback id. With singlePage set to
        // 1, the call opens DYReactSinglePageActivity instead of DYReactActivity.
        bridge.dispatchInvocation("Router", "rn", "{\"screen\":\"dyrntboxbase.BoxDetail\",\"bridgeType\":100,\"singlePage\":1}", "r1");
        shadowOf(Looper.getMainLooper()).idle();
        // Read from home's shadow because the WebView, and so the bridge, was built on home's
        // context.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DYReactSinglePageActivity.class.getName(), intent.getComponent().getClassName());
        DYReactSinglePageActivity screen = Robolectric.buildActivity(DYReactSinglePageActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        // assertSame shows that the single-page screen holds the webm host object itself, not the
        // main host.
        assertSame(WebmHelper.getApplication().getReactNativeHost(), screen.reactDelegate.getReactHost());
        assertTrue(WebmHelper.getApplication().getReactNativeHost().bundleLoadListeners.contains(screen.reactDelegate.bundleLoadListener));

        // a call that names no screen is refused and opens nothing
        bridge.dispatchInvocation("Router", "rn", "{\"bridgeType\":100,\"singlePage\":1}", "r2");
        // The refusal comes back later as JavaScript evaluated in the WebView. The test matches
        // the callback id r2, the 'invoke' tag and the code 10202 inside it.
        assertTrue(AppTestEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("'r2','invoke',10202")));
        // Null confirms that the refused call started no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
