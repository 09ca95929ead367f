package com.evmeto.lib.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.identify.supplier.asus.ASUSDeviceIDHelper;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.trendybox.AppTestEnv;
import com.evmeto.trendybox.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYIdentifyHelperTest {

    @Test
    public void cachedOaidAnswersAtOnceAndNewOnesAreCached() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        DYKV.getInstance(Constants.OAID_CACHE_NAME).putString(Constants.OAID_CACHE_KEY, "oaid-cached");

        DYIdentifyHelper helper = DYIdentifyHelper.getInstance();
        // the host's manufacturer has no OAID supplier
        assertEquals(-1, helper.initialize(app));
        final boolean[] completed = {false};
        helper.requestOaid(() -> completed[0] = true);
        assertTrue(completed[0]);
        assertEquals("oaid-cached", helper.getOaid());

        helper.onSuccess("oaid-new");
        assertEquals("oaid-new", DYKV.getInstance(Constants.OAID_CACHE_NAME).getString(Constants.OAID_CACHE_KEY));
    }

    /** Whether a thread waits in the ASUS supplier for its id service. */
    private static boolean waitingForAsus() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack).anyMatch(frame ->
                frame.getClassName().equals(ASUSDeviceIDHelper.class.getName()) && frame.getMethodName().equals("fetchId")));
    }

    /**
     * The app's start on an ASUS phone with no OAID yet: the id service binds but never connects
     * (it hands back no binder), and the start's worker waits for it only a while.
     */
    @Test
    @Config(application = MainApplication.class, instrumentedPackages = "sandbox.DYIdentifyHelperTest.asus")
    public void anAsusIdServiceThatNeverConnectsFreesTheStartsWorker() throws Exception {
        ShadowBuild.setManufacturer("asus");
        DYKV.getInstance(Constants.OAID_CACHE_NAME).clearAll();
        StubServer server = AppTestEnv.startAgreed();
        try {
            assertTrue(AppTestEnv.waitFor(DYIdentifyHelperTest::waitingForAsus));
            assertTrue(AppTestEnv.waitFor(() -> !waitingForAsus()));
        } finally {
            server.stop();
        }
    }
}
