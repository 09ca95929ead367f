/*
 * Runs a real BundleManager inside DYReactHost instances that RnCallback creates, against bundles
 * published on a StubServer. startHost sets up the environment, the network and the published
 * bundles in that order. It then moves the clock forward and only after that creates the host,
 * whose checks begin on their own. Tests poll the manager's states and the bundle dir with
 * AppTestEnv.waitFor. tearDown destroys only the current host's manager, so a test that replaces
 * the host destroys the old manager itself.
 */
package com.evmeto.sdk.rn.update;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.module.rn.launch.RnCallback;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import stubserver.RnEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bundle manager of a new RN host: it asks the update server for this platform's bundles,
 * downloads a high-priority one, checks its md5, unzips it into the bundle dir and reads its
 * route map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleManagerTest {

    private StubServer server;
    /**
     * The host the test currently holds. A second host overwrites it, so tearDown cleans up only
     * the latest one.
     */
    private DYReactHost host;

    /**
     * Publishes the framework bundle (with a route map) and, if asked, the preset TBoxBase bundle,
     * and starts a host as RnCallback makes it.
     */
    private BundleManager startHost(boolean wrongMd5, boolean preset) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        server = AppTestEnv.start();
        SdkNetConfigParam param = new SdkNetConfigParam();
        param.baseUrl = "android/1.0.7";
        NetInitHelper.init(app, false, param);
        // Published under the framework's name with its JS and a routeMap.json. The map's single
        // entry maps b "Shop.Home" to c "dyrntboxbase.ShopHome".
        RnEndpoints.Bundle bundle = RnEndpoints.publishBundle(server, "dyzb.rn.android", "dyrn", 2, 600, 0, 3, "var app = 1;",
                Collections.singletonMap("routeMap.json", "[{\"b\":\"Shop.Home\",\"c\":\"dyrntboxbase.ShopHome\"}]"));
        if (wrongMd5) {
            // Overwriting the published md5 makes the listed digest disagree with that of the file
            // actually served.
            bundle.md5 = "00000000000000000000000000000000";
        }
        if (preset) {
            // The preset carries no route map, only the JS text that is later read back.
            RnEndpoints.publishBundle(server, "dyzb.rn.android.tboxbase", "dyrntboxbase", 5, 600, 0, 3, "var box = 5;", Collections.emptyMap());
        }
        // a device has been up longer than the update check's retry interval
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        // Creating the host starts the manager's update check and assets copy. The tests only wait
        // on their effects.
        host = new RnCallback().createReactHost(app, 0);
        return host.bundleManager;
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.bundleManager.destroy();
        }
        server.stop();
    }

    @Test
    public void updateCheckDownloadsChecksAndUnzipsTheFrameworkAndReadsItsRoutes() throws Exception {
        BundleManager manager = startHost(false, false);
        // The route map's "Shop.Home" is found under the lowercase key, so route lookups ignore
        // case.
        assertTrue(AppTestEnv.waitFor(() -> "dyrntboxbase.ShopHome".equals(manager.getBundleRoute("shop.home"))));

        File dir = new File(host.getBundlePath());
        assertEquals("var app = 1;", DYRnFileUtils.readFile(new File(dir, "dyrn.bundle").getPath()));
        assertTrue(new File(dir, "dyrn.config.json").exists());
        // The name resolves to TBoxBase, the bundle of the dyrntboxbase module that the route
        // points to.
        assertEquals(DYBundle.TBoxBase, manager.getBundleByName("Shop.Home"));
        // Finds the first update list request the server recorded, so the query the manager sent
        // can be checked.
        StubServer.Request check = server.calls.stream()
                .filter(c -> c.path.equals("/rn/bundle/updateList")).findFirst().get();
        // The update request carries platformVersion as a query parameter, and the test pins its
        // exact value.
        assertEquals("682", check.query.get("platformVersion"));
    }

    @Test
    public void aDownloadWhoseMd5DiffersIsDroppedAndMarkedFailed() throws Exception {
        BundleManager manager = startHost(true, false);
        assertTrue(AppTestEnv.waitFor(() -> manager.bundleInfos.get(DYBundle.Framework) != null
                && manager.bundleInfos.get(DYBundle.Framework).mBundleLoadState == DYBundleState.DownloadFailed));
        // After the digest mismatch, no bundle file is written to the bundle dir.
        assertFalse(new File(host.getBundlePath(), "dyrn.bundle").exists());
    }

    @Test
    public void aDownloadedPresetBundleIsUnzippedByTheAssetsCopyOfTheNextStart() throws Exception {
        BundleManager first = startHost(false, true);
        File dir = new File(host.getBundlePath());
        // a preset bundle is downloaded as a zip and kept until the next start; till then the one
        // the assets hold (empty JS) stays
        assertTrue(AppTestEnv.waitFor(() -> first.bundleInfos.get(DYBundle.TBoxBase) != null
                && first.bundleInfos.get(DYBundle.TBoxBase).mBundleLoadState == DYBundleState.Downloaded));
        // Still zero bytes: the downloaded zip has not replaced the copy taken from the assets.
        assertEquals(0, new File(dir, "dyrntboxbase.bundle").length());
        // Destroyed here because tearDown only destroys the host field, which the next line
        // reassigns.
        first.destroy();

        host = new RnCallback().createReactHost(RuntimeEnvironment.getApplication(), 0);
        // The second host's start unzips the kept download over the preset, as the polled file
        // content shows.
        assertTrue(AppTestEnv.waitFor(() -> "var box = 5;".equals(DYRnFileUtils.readFile(new File(dir, "dyrntboxbase.bundle").getPath()))));
    }

    @Test
    public void aLeftoverPresetZipWhoseMd5IsNotTheKeptOneIsDroppedAndThePresetUnpacked() throws Exception {
        // Set before DownloadUtil.getZipPath is called, ahead of startHost, which sets it again.
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        // a preset's zip left at its download path (a copy that never got unzipped), whose md5 is
        // not the one kept for a download
        Files.write(new File(DownloadUtil.getZipPath("dyrntboxbase.bundle")).toPath(), new byte[]{'P', 'K', 3, 4});
        BundleManager manager = startHost(false, false);
        assertTrue(AppTestEnv.waitFor(() -> manager.assetsLoaded));

        File dir = new File(host.getBundlePath());
        assertTrue(new File(dir, "dyrntboxbase.config.json").exists());
        assertEquals(0, new File(dir, "dyrntboxbase.bundle").length());
        // The leftover zip is deleted, and the bundle dir holds the preset from the assets.
        assertFalse(new File(DownloadUtil.getZipPath("dyrntboxbase.bundle")).exists());
    }
}
