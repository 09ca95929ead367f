/*
 * Calls DYRCTNetworkModule.get the way JS would, with the host option pointing at the local
 * server, and captures how the promise settles. setUp sets up the net SDK before any module is
 * built, and tearDown stops the server. Each test registers a route that echoes a query parameter,
 * so the exact answer string shows what the module sent. The get helper blocks through
 * AppTestEnv.waitFor until the promise has settled.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.trendybox.AppTestEnv;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** JS's "DYRNNetworkManager".get: the request goes through the app's client to the host JS names, the text comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYRCTNetworkModuleTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        server = AppTestEnv.start();
        SdkNetConfigParam param = new SdkNetConfigParam();
        param.baseUrl = "android/1.0.7";
        NetInitHelper.init(app, false, param);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** JS's get on the stand-in server, with the first answer the promise gets. */
    private Object get(String path, JavaOnlyMap params) throws Exception {
        // A copy-on-write list, since the promise may settle on another thread while the test
        // thread polls it.
        List<Object> answers = new CopyOnWriteArrayList<>();
        new DYRCTNetworkModule(new ReactApplicationContext(app)).get(path, params,
                JavaOnlyMap.of("host", server.baseUrl()), new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected " + args[1])));
        assertTrue(AppTestEnv.waitFor(() -> !answers.isEmpty()));
        // Only the first settlement counts.
        return answers.get(0);
    }

    @Test
    public void getSendsParamsToTheNamedHostAndResolvesWithTheAnswer() throws Exception {
        server.route("/rn/coupon", request -> StubServer.Response.json("{\"error\":0,\"data\":\"coupon " + request.param("id") + "\"}"));
        // The id "A7" comes back inside the data, so the param reached the server under its own
        // name.
        assertEquals("{\"error\":0,\"data\":\"coupon A7\"}", get("/rn/coupon", JavaOnlyMap.of("id", "A7")));
    }

    @Test
    public void getSendsAWholeNumberParamAsAWholeNumber() throws Exception {
        server.route("/rn/coupons", request -> StubServer.Response.json("{\"error\":0,\"data\":\"page " + request.param("page") + "\"}"));
        // JS numbers reach the module as doubles
        assertEquals("{\"error\":0,\"data\":\"page 2\"}", get("/rn/coupons", JavaOnlyMap.of("page", 2.0)));
    }
}
