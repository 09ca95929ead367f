/*
 * Launches the default RN home from the launcher with consent recorded and lets the React fragment
 * be added. It lets resume fail on the native JS engine, then checks the double-back exit and the
 * exit analytics event. The server and exit trap are set up before the launcher runs and released
 * in finally, so a failed assertion still stops the server.
 */
package com.evmeto.module.home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.rn.fragment.DYReactFragment;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.LaunchEndpoints;
import stubserver.StubServer;
import tv.douyu.view.activity.launcher.DYLauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The RN home, the default: reached from the launcher after consent, it adds the home component's
 * React fragment and starts the RN host, whose JS engine (native) can't load on the JVM; a second
 * back within 2 s exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.RnHomeTest")
public class RnHomeTest {
    @Test
    public void rnHomeStartsTheHostAndDoubleBackExits() throws Exception {
        StubServer server = AppTestEnv.start();
        AppTestEnv.trapExit();
        try {
            Application app = RuntimeEnvironment.getApplication();
            DYKV.getDefault().putBoolean(DYLauncherActivity.KEY_HAS_CLICK_KNOW_PRIVACY, true);
            // No home_page is set here, so the launcher's default route leads to MainRnActivity.
            Robolectric.buildActivity(DYLauncherActivity.class, new Intent(app, DYLauncherActivity.class)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(MainRnActivity.class.getName(), home.getComponent().getClassName());

            // Only create and start run at first, because resume is where the engine load fails;
            // this keeps the activity usable for the fragment check.
            ActivityController<MainRnActivity> controller = Robolectric.buildActivity(MainRnActivity.class, home).create().start();
            shadowOf(Looper.getMainLooper()).idle();
            MainRnActivity main = controller.get();
            // The home component's React fragment is already the first fragment before resume.
            assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof DYReactFragment);
            // resume throws UnsatisfiedLinkError, since the native library cannot load on the JVM.
            // Its message naming the engine library shows the failure is the engine, not something
            // else.
            UnsatisfiedLinkError engine = assertThrows(UnsatisfiedLinkError.class, controller::resume);
            assertTrue(engine.getMessage().contains("hermes"));

            main.onBackPressed();
            // Only a non-empty toast text is required from the first back.
            assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
            try {
                main.onBackPressed();
            } catch (AppTestEnv.ExitRequested expected) {
                // the exit path ends the process
            }
            assertTrue(AppTestEnv.exitRequested());
            // the exit dot (202200401004) goes out with the next analytics batch (one is in flight)
            assertTrue(AppTestEnv.waitFor(() -> LaunchEndpoints.dotBatches(server).stream()
                    .anyMatch(batch -> String.valueOf(batch.get("m")).contains("\"ac\":\"202200401004\"")), 40));
        } finally {
            AppTestEnv.releaseExit();
            server.stop();
        }
    }
}
