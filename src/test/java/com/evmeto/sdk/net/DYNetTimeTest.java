/*
 * Initialises the net SDK with a relative base and asks it to sync time with the stub server, then
 * checks the time it keeps and the request it sent.
 */
package com.evmeto.sdk.net;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server time sync through the net SDK: the call built on the placeholder base reaches the host
 * it names (the stand-in server), and the time it answers is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYNetTimeTest {
    @Test
    public void syncsServerTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        StubServer server = AppTestEnv.start();
        try {
            SdkNetConfigParam param = new SdkNetConfigParam();
            // The base is a bare relative path rather than a full url, yet the request still lands
            // on the stub server's timestamp route.
            param.baseUrl = "android/1.0.7";
            NetInitHelper.init(app, false, param);
            boolean[] done = {false};
            // The callback only sets a flag; the array lets the lambda write to it from whichever
            // thread finishes the sync.
            DYNetTime.checkServerTime(() -> done[0] = true);
            assertTrue(AppTestEnv.waitFor(() -> done[0]));
            long now = System.currentTimeMillis() / 1000;
            // The current time is divided down to whole seconds, so getServerTime is compared in
            // seconds; a gap under 5 allows for the round trip.
            assertTrue(Math.abs(DYNetTime.getServerTime() - now) < 5);
            // calls.get(0) must be the timestamp request, so nothing else may reach the server
            // first.
            StubServer.Request request = server.calls.get(0);
            assertEquals("/lapi/authority/timestamp", request.path);
            assertEquals("android", request.query.get("client_sys"));
        } finally {
            server.stop();
        }
    }
}
