/*
 * Drives the launcher activity under Robolectric against the local server that AppTestEnv starts,
 * and checks the first-start privacy dialog and both ways out of it. Each test builds
 * DYLauncherActivity through launch, which also drains the main looper, so the dialog show and any
 * activity starts have run before the assertions. The first test depends on its step order: the
 * consent stored by the agree tap is what lets the second launch in the same test skip the dialog.
 * setUp starts the server and tearDown stops it around every test.
 */
package com.evmeto.module.launch;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.home.MainRnActivity;
import com.evmeto.module.launch.privacy.PrivacyDialog;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import tv.douyu.view.activity.launcher.DYLauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the privacy dialog on a first start; agree stores the consent, runs the init
 * stages and opens the home; a later start skips the dialog; decline takes the exit path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.LaunchTest")
public class LaunchTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestEnv.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the activity with the given intent and takes it through create, start and resume,
     * then idles the main looper so work the launcher posted is finished before the caller looks
     * at dialogs or started activities.
     */
    private DYLauncherActivity launch(Intent intent) {
        DYLauncherActivity launcher = Robolectric.buildActivity(DYLauncherActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void firstStartAsksPrivacyAgreeOpensHomeSecondStartSkips() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(((TextView) dialog.findViewById(com.evmeto.module.launch.R.id.content_tv)).getText().toString().contains("《隐私权政策》"));
        // Until the user answers the dialog, the launcher must not start any other screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The tap goes to the dialog's own agree view; the idle that follows lets the posted init
        // and navigation run.
        dialog.findViewById(com.evmeto.module.launch.R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DYKV.getDefault().getBoolean(DYLauncherActivity.KEY_HAS_CLICK_KNOW_PRIVACY, false));
        assertTrue(AppInitManager.getInstance().privacyStarted.get());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainRnActivity.class.getName(), home.getComponent().getClassName());

        // Clears the recorded dialog so the null check below can only see a dialog shown by the
        // second launch.
        ShadowDialog.reset();
        // A deep-link URI on the second start; the assertions expect it to reach home as jump_url
        // inside the "data" bundle extra.
        DYLauncherActivity second = launch(new Intent(app, DYLauncherActivity.class).setData(Uri.parse("trendybox://rn?screen=A.B")));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(second.isFinishing());
        home = shadowOf(app).getNextStartedActivity();
        assertEquals("trendybox://rn?screen=A.B", home.getBundleExtra("data").getString("jump_url"));
    }

    @Test
    public void declineTakesTheExitPath() {
        // While exit is trapped, the decline's exit call comes back as an AppTestEnv.ExitRequested
        // carrying its status; releaseExit in finally undoes the trap even when an assertion
        // fails.
        AppTestEnv.trapExit();
        try {
            launch(new Intent(app, DYLauncherActivity.class));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The click may or may not throw out of performClick; both paths reach the checks
            // below, which read the stored flag and the recorded exit request.
            try {
                dialog.findViewById(com.evmeto.module.launch.R.id.disagree).performClick();
            } catch (AppTestEnv.ExitRequested expected) {
                assertEquals(0, expected.status);
            }
            // Decline must leave consent unset, so the next start asks again.
            assertFalse(DYKV.getDefault().getBoolean(DYLauncherActivity.KEY_HAS_CLICK_KNOW_PRIVACY, false));
            assertTrue(AppTestEnv.exitRequested());
        } finally {
            AppTestEnv.releaseExit();
        }
    }
}
