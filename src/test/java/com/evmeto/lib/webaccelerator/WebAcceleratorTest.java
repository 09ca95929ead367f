/*
 * Starts a stub server and asks DyBrowserLoaderSingle to preload a page URL with type 1. It then
 * polls DyHtmlLoader until the fetched response is available to take, and checks its status, body
 * and the path the server saw.
 */
package com.evmeto.lib.webaccelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.webaccelerator.loader.base.DyHtmlLoader;
import com.evmeto.lib.webaccelerator.loader.load.DyBrowserLoaderSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Response;
import stubserver.StubServer;

/**
 * The bridge's WebView.accelerator with type 1: the page named by the page is fetched ahead and
 * kept for the web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAcceleratorTest {

    @Test
    public void preloadFetchesThePageFromTheServerAndKeepsIt() throws Exception {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        try {
            String url = server.baseUrl() + "/pages/douyu-blindbox-h5/exchangeMall";
            // Type 1 selects the preload path. The loading happens off the calling thread, hence
            // the polling below.
            DyBrowserLoaderSingle.Companion.getInstance().loadUrlByType(RuntimeEnvironment.getApplication(), 1, url, null);
            Response response = null;
            // takeResponse gives null until the fetch finishes. Up to 500 tries, 10 ms apart,
            // allow about 5 seconds.
            for (int i = 0; i < 500 && response == null; i++) {
                Thread.sleep(10);
                response = DyHtmlLoader.getInstance().takeResponse(url);
            }
            assertNotNull(response);
            assertEquals(200, response.code());
            // The stub's body contains the requested path, which ties this response to this URL.
            assertTrue(response.body().string().contains("/pages/douyu-blindbox-h5/exchangeMall"));
            // The first call the server recorded is the preload, at the same path.
            assertEquals("/pages/douyu-blindbox-h5/exchangeMall", server.calls.get(0).path);
        } finally {
            server.stop();
        }
    }
}
