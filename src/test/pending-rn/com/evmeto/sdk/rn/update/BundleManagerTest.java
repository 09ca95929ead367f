package com.evmeto.sdk.rn.update;

import android.app.Application;

import com.evmeto.module.base.appinit.net.NetSDKAppInit;
import com.evmeto.module.launch.appinit.DYDownLoadAppInit;
import com.evmeto.module.rn.launch.RNApplicationAppInit;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.utils.VersionUtil;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import stubserver.RnEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RN init at app start and the bundle manager: the host asks the update server, downloads the
 * framework bundle, checks its md5, unpacks it and reads its route map.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleManagerTest {

    @Test
    public void appInitChecksUpdateDownloadsFrameworkAndReadsRouteMap() throws Exception {
        StubServer server = AppTestEnv.start();
        try {
            UpdateConstants.baseUrl = server.baseUrl();
            int platform = VersionUtil.getPlatformVersion();
            RnEndpoints.publishBundle(server, DYBundle.Framework.getAppCode(), "dyrn", 3, platform, 0, 3, "/* framework */",
                    Collections.singletonMap("routeMap.json", "[{\"b\":\"BlindBox\",\"c\":\"DYRNDouyuBlindBox.DYRNTBOX\"}]"));
            // a bundle for another platform is not offered
            RnEndpoints.publishBundle(server, DYBundle.TBoxBase.getAppCode(), "dyrntboxbase", 2, platform + 1, 0, 3, "/* later */",
                    Collections.<String, String>emptyMap());

            Application app = RuntimeEnvironment.getApplication();
            new NetSDKAppInit().init(app);
            new DYDownLoadAppInit().init(app);
            new RNApplicationAppInit().init(app);

            final DYReactHost host = DYReactApplication.getInstance().getReactNativeHost();
            final File bundleFile = new File(host.getBundlePath(), "dyrn.bundle");
            assertTrue(AppTestEnv.waitFor(() -> bundleFile.exists() && "DYRNDouyuBlindBox.DYRNTBOX".equals(host.getBundlePath("blindbox"))));
            assertTrue(new File(host.getBundlePath(), "dyrn.config.json").exists());
            assertEquals(DYBundle.DouyuBlindBox, host.getBundle("BlindBox"));
            assertFalse(new File(host.getBundlePath(), "dyrntboxbase.bundle").exists());
            assertTrue(server.calls.stream().anyMatch(c -> c.path.equals("/rn/bundle/updateList")
                    && String.valueOf(platform).equals(c.param("platformVersion"))));

            // a download whose md5 doesn't match is thrown away, not unpacked
            final DYBundleInfo info = new DYBundleInfo(DYBundle.Framework);
            info.mServerInfo = new RnPackageConfig();
            info.mServerInfo.fileUrl = server.baseUrl() + "/rn/bundle/file/" + DYBundle.Framework.getAppCode() + ".zip";
            info.mServerInfo.fileMd5 = "00000000000000000000000000000000";
            final File dir = new File(app.getCacheDir(), "md5check");
            final Throwable[] error = new Throwable[1];
            Thread download = new Thread(() -> {
                try {
                    DownloadUtil.downloadBundle(app, info, "dot", "dyrn", dir.getAbsolutePath(), true).toBlocking().single();
                } catch (Throwable t) {
                    error[0] = t;
                }
            });
            download.start();
            download.join(20000);
            assertTrue(String.valueOf(error[0]), error[0] != null && String.valueOf(error[0].getMessage()).contains("download failed"));
            assertFalse(new File(dir, "dyrn.bundle").exists());
        } finally {
            server.stop();
        }
    }
}
