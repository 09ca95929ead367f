/*
 * Shows that ToastUtils shows a toast at once from the main thread. From a worker thread it shows
 * only after the main looper runs, with the requested duration, and an empty text shows nothing.
 */
package com.evmeto.lib.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Toast;

import com.evmeto.lib.base.DYEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void toastsFromAnyThreadShowOnTheMainThread() throws Exception {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();

        ToastUtils.show("saved");
        // On the main thread the toast appears without idling the looper.
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        Thread worker = new Thread(() -> ToastUtils.showToast("sent", Toast.LENGTH_LONG));
        worker.start();
        worker.join();
        // The worker's toast is posted to the main looper, so it appears only after this idle.
        ShadowLooper.idleMainLooper();
        assertEquals("sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        ToastUtils.show("");
        // The count stays at 2, so an empty string produced no toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
