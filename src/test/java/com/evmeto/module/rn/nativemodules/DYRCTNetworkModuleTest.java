package com.evmeto.module.rn.nativemodules;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.trendybox.AppTestEnv;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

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

    @Test
    public void getSendsParamsToTheNamedHostAndResolvesWithTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        StubServer server = AppTestEnv.start();
        try {
            SdkNetConfigParam param = new SdkNetConfigParam();
            param.baseUrl = "android/1.0.7";
            NetInitHelper.init(app, false, param);
            server.route("/rn/coupon", request -> StubServer.Response.json("{\"error\":0,\"data\":\"coupon " + request.param("id") + "\"}"));
            List<Object> answers = new CopyOnWriteArrayList<>();
            new DYRCTNetworkModule(new ReactApplicationContext(app)).get("/rn/coupon", JavaOnlyMap.of("id", "A7"),
                    JavaOnlyMap.of("host", server.baseUrl()), new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected " + args[1])));

            assertTrue(AppTestEnv.waitFor(() -> !answers.isEmpty()));
            assertEquals("{\"error\":0,\"data\":\"coupon A7\"}", answers.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void getSendsAWholeNumberParamAsAWholeNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        StubServer server = AppTestEnv.start();
        try {
            SdkNetConfigParam param = new SdkNetConfigParam();
            param.baseUrl = "android/1.0.7";
            NetInitHelper.init(app, false, param);
            server.route("/rn/coupons", request -> StubServer.Response.json("{\"error\":0,\"data\":\"page " + request.param("page") + "\"}"));
            List<Object> answers = new CopyOnWriteArrayList<>();
            // JS numbers reach the module as doubles
            new DYRCTNetworkModule(new ReactApplicationContext(app)).get("/rn/coupons", JavaOnlyMap.of("page", 2.0),
                    JavaOnlyMap.of("host", server.baseUrl()), new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected " + args[1])));

            assertTrue(AppTestEnv.waitFor(() -> !answers.isEmpty()));
            assertEquals("{\"error\":0,\"data\":\"page 2\"}", answers.get(0));
        } finally {
            server.stop();
        }
    }
}
