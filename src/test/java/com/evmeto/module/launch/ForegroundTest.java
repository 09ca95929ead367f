/*
 * Checks lifecycle tracking and activity teardown. The first test adds a callback to
 * AppInitManager's lifecycle callbacks, then starts and stops a launcher activity. The recorded
 * events must be exactly foreground then background, and LaunchGlobalVaries's background flag must
 * follow. The second test takes a page with a list through to destroy.
 */
package com.evmeto.module.launch;

import com.evmeto.api.launch.callback.DYLifecycleCallback;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.douyu.view.activity.launcher.DYLauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The lifecycle callbacks the application registers at start report the app coming to the
 * foreground when its first page starts and going to the background when the last one stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ForegroundTest")
public class ForegroundTest {
    @Test
    public void foregroundThenBackground() {
        List<String> events = new ArrayList<>();
        // The callback is added before any activity starts; added later, it would miss the
        // foreground event.
        AppInitManager.getInstance().getLifecycleCallbacks().addCallback(new DYLifecycleCallback() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });
        ActivityController<DYLauncherActivity> page = Robolectric.buildActivity(DYLauncherActivity.class).setup();
        assertFalse(LaunchGlobalVaries.getInstance().isBackground());
        // Stopping the only started page is what moves the app to the background.
        page.pause().stop();
        assertTrue(LaunchGlobalVaries.getInstance().isBackground());
        // List equality also proves that each event fired once and in this order.
        assertEquals(Arrays.asList("foreground", "background"), events);
    }

    @Test
    public void aClosedPageWithAListIsCleanedUp() {
        ActivityController<CountryChooseActivity> page = Robolectric.buildActivity(CountryChooseActivity.class).setup();
        // isShown is true only when the list is attached and visible up its view chain, so the
        // list is on screen after setup.
        assertTrue(page.get().listView.isShown());
        page.pause().stop().destroy();
        assertTrue(page.get().isDestroyed());
    }
}
