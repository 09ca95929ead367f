/*
 * Runs RNApplicationAppInit.init once against a freshly set-up app, net SDK and local server, then
 * inspects the global state it leaves behind. A bundle file planted under jsbundle_v7/dyrnsplit
 * must be gone afterwards, the rnUpdateKey flag must be set and eager root-view attachment
 * enabled. DYReactApplication's host must be a ReactNativeHostImpl with a BundleManagerImpl and
 * exactly one DYReactPackage. The server is stopped only after its updateList call has been seen,
 * so the asynchronous bundle check has actually reached it.
 */
package com.evmeto.module.rn.launch;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.rn.impl.BundleManagerImpl;
import com.evmeto.module.rn.impl.ReactNativeHostImpl;
import com.evmeto.module.rn.middles.DYReactPackage;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.trendybox.AppTestEnv;
import com.facebook.react.config.ReactFeatureFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RN init at app start: the preset bundles are reset once, and the main host is built with the
 * app's package and its bundle manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNApplicationAppInitTest {

    @Test
    public void initResetsPresetBundlesAndBuildsTheMainHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        StubServer server = AppTestEnv.start();
        SdkNetConfigParam param = new SdkNetConfigParam();
        param.baseUrl = "android/1.0.7";
        NetInitHelper.init(app, false, param);
        // A leftover file in the preset bundle folder, which the reset at init is expected to
        // delete.
        File stale = new File(app.getFilesDir(), "jsbundle_v7/dyrnsplit/old.bundle");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());

        // a device has been up longer than the update check's retry interval
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        try {
            new RNApplicationAppInit().init(app);
            // the host's bundle manager starts by asking the update server for this platform's bundles
            assertTrue(AppTestEnv.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.equals("/rn/bundle/updateList"))));
        } finally {
            // Runs even when the wait fails, so the server never outlives the test.
            server.stop();
        }

        assertTrue(ReactFeatureFlags.enableEagerRootViewAttachment);
        assertFalse(stale.exists());
        assertTrue(DYKV.getDefault().getBoolean(RNApplicationAppInit.rnUpdateKey, false));
        DYReactHost host = DYReactApplication.getInstance().getReactNativeHost();
        assertTrue(host instanceof ReactNativeHostImpl);
        assertTrue(host.bundleManager instanceof BundleManagerImpl);
        // Counts the packages, so a DYReactPackage added twice would fail the check.
        assertEquals(1, host.getPackages().stream().filter(p -> p instanceof DYReactPackage).count());
    }
}
