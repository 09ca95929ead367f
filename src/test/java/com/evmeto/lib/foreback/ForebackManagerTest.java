/*
 * Checks that ForebackManager reports the app moving to the foreground and back to the background
 * by starting and stopping one Robolectric activity. ProcessLifecycleOwner is attached by hand,
 * and the main looper is run forward long enough for the delayed background event.
 */
package com.evmeto.lib.foreback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForebackManagerTest {

    @Test
    public void appEnteringForegroundAndBackgroundReachesForebacks() {
        // Android creates the manifest's providers at start, which attaches ProcessLifecycleOwner;
        // Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The manager must be initialised before any foreback is added.
        ForebackManager.init(new ForebackConfig.Builder().build());
        final List<String> seen = new ArrayList<>();
        ForebackManager.getInstance().addForeback(new BaseForeback("test") {
            @Override
            public void onBackground() {
                seen.add("background");
            }

            @Override
            public void onForeground() {
                seen.add("foreground");
            }
        });

        // setup() takes the activity through create, start and resume, so the process reaches the
        // foreground.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // ProcessLifecycleOwner sends the background event after a short delay rather than on
        // stop. Nothing is recorded for it yet.
        page.pause().stop();
        // One second of main-looper time is longer than that delay, so the background event
        // arrives before the assert.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("foreground", "background"), seen);
    }
}
