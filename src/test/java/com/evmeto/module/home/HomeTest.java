/*
 * Drives the native home from a launcher deep link through tab switching, guest login and
 * double-back exit. setUp starts the server with AppTestEnv, selects the native home through
 * DebugSp and records privacy consent. The test follows the started-activity queue in order: the
 * launcher starts MainActivity, and MainActivity's setup starts the React screen for the link. It
 * then clicks the tabs and backs out with process exit trapped.
 */
package com.evmeto.module.home;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.rn.activity.DYReactActivity;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import tv.douyu.view.activity.launcher.DYLauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native home (DebugSp home_page 0), reached from the launcher after consent by a deep link
 * that it hands to PageSchemaJumper; its tabs switch the H5 fragments, the my tab asks a guest to
 * log in, and a second back within 2 s exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.HomeTest")
public class HomeTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from AppTestEnv.start, and tearDown stops it.
        server = AppTestEnv.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the launcher already reads home_page 0 when it starts.
        app.getSharedPreferences("DebugSp", 0).edit().putInt("home_page", 0).commit();
        // With consent already recorded, the launcher skips the privacy dialog and goes straight
        // to the home.
        DYKV.getDefault().putBoolean(DYLauncherActivity.KEY_HAS_CLICK_KNOW_PRIVACY, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deepLinkThenTabsLoginAndDoubleBack() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("trendybox://rn?screen=dyrntboxbase.ShopHome&tab=2"));
        // setClass keeps the VIEW action and the link's data but aims the intent at the launcher.
        Robolectric.buildActivity(DYLauncherActivity.class, link.setClass(app, DYLauncherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("tab_home", main.currentTab);
        // the home hands the link to PageSchemaJumper, whose rn parser opens the screen
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(DYReactActivity.class.getName(), screen.getComponent().getClassName());
        // The link's tab=2 query value arrives as the string "2" inside the REACT_BUNDLE extra.
        assertEquals("2", screen.getBundleExtra("REACT_BUNDLE").getString("tab"));

        main.findViewById(R.id.ll_shop).performClick();
        assertEquals("tab_shop", main.currentTab);
        assertTrue(main.shopTab.isSelected());

        // a guest is sent to log in and stays on the tab shown
        main.findViewById(R.id.ll_my).performClick();
        // currentTab stays "tab_shop": a guest clicking the my tab does not switch, and only a
        // started activity, the login page, is observed.
        assertEquals("tab_shop", main.currentTab);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // trapExit turns the exit path into a thrown ExitRequested instead of ending the JVM. The
        // finally block restores this even when an assertion fails.
        AppTestEnv.trapExit();
        try {
            // The first back only shows the exit toast. The second runs at once, well inside the 2
            // s window, so it takes the exit path.
            main.onBackPressed();
            assertTrue(ShadowToast.showedToast(app.getString(R.string.activity_main_exit_application)));
            try {
                main.onBackPressed();
            } catch (AppTestEnv.ExitRequested expected) {
                // the exit path ends the process
            }
            assertTrue(AppTestEnv.exitRequested());
        } finally {
            AppTestEnv.releaseExit();
        }
    }
}
