/*
 * Logs a user in against the server started by UserTestEnv, then drives the User and Request
 * modules. The WebView overrides evaluateJavascript to record every script in answers instead of
 * running it. Because every script is kept, answer can find any earlier answer by id, so the
 * logout test can register an event, make the logout call, and only then wait for the event's
 * answer. answers is a CopyOnWriteArrayList, so answer can iterate it while scripts are being
 * added.
 */
package com.evmeto.module.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.webview.bridge.DYH5Bridge;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.sdk.user.UserInfoManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.UserEndpoints;

/** A whitelisted page's session calls (User.*), a change to the user's info, and its own data through Request.fetchData, as the login changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeSessionTest {
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private StubServer server;
    private DYH5Bridge bridge;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The data the page gets back for the call with this id (fails on an error code). */
    private JSONObject answer(String id) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String js : answers) {
                if (js.startsWith("javascript:DYBridge.__callback('" + id + "',")) {
                    // Splits into at most five parts: "javascript:DYBridge.__callback('id'", type,
                    // code, message, data. Code must be "0", and the data is the last part up to
                    // its final ')'.
                    String[] parts = js.split(",", 5);
                    assertEquals(js, "0", parts[2]);
                    return JSON.parseObject(parts[4].substring(0, parts[4].lastIndexOf(')')));
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer to " + id);
    }

    private JSONObject call(String module, String method, Object params) throws InterruptedException {
        // answers.size() is the counter: each answered call adds a script, so the first isLogin
        // gets "User.isLogin0" and later ids differ.
        String id = module + "." + method + answers.size();
        // String params are sent as they are; anything else is serialized with fastjson.
        bridge.dispatchInvocation(module, method, params instanceof String ? (String) params : JSON.toJSONString(params), id);
        return answer(id);
    }

    @Test
    public void pageFollowsTheSessionAndKeepsItsDataUnderTheToken() throws Exception {
        server = UserTestEnv.start();
        UserEndpoints.addAccount(server, "0086", "13800000041", "dora", DYMD5Utils.md5("secret4"));
        UserTestEnv.login("dora", "secret4");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                answers.add(script);
            }
        };
        bridge = new DYH5Bridge(webView, "https://m.alpha.example/my");

        assertEquals(true, call("User", "isLogin", "{}").getBoolean("isLogin"));
        // The page is expected to get the same token key that UserInfoManger holds.
        assertEquals(UserInfoManger.getInstance().getTokenKey(), call("User", "getToken", "{}").getString("token"));
        assertEquals("dora", call("User", "getUserInfo", "{}").getString("username"));
        // the page's change is stored; a value that isn't text is left out
        String uid = UserInfoManger.getInstance().getUid();
        call("User", "updateUserInfo", "{\"userInfo\":{\"nickname\":\"dora2\",\"uid\":7}}");
        assertEquals("dora2", UserInfoManger.getInstance().getNickname());
        // The uid sent as 7 was left out, so getUserInfo still returns the uid from before the
        // update.
        assertEquals(uid, call("User", "getUserInfo", "{}").getString("uid"));

        JSONObject save = JSON.parseObject("{\"method\":\"post\",\"path\":\"/h5/userData\",\"tokenType\":\"2\",\"postParams\":{\"key\":\"theme\",\"value\":\"dark\"}}");
        // The host is set to the local server's base url, so fetchData talks to it.
        save.put("host", server.baseUrl());
        call("Request", "fetchData", save);
        JSONObject read = JSON.parseObject("{\"method\":\"get\",\"path\":\"/h5/userData\",\"tokenType\":\"1\"}");
        read.put("host", server.baseUrl());
        // The response field is itself JSON text and is parsed a second time.
        JSONObject response = JSON.parseObject(call("Request", "fetchData", read).getString("response"));
        assertEquals("dark", response.getJSONObject("data").getString("theme"));

        // Registers for onLogoutSuccess under id "out" before logging out; its answer is awaited
        // only after the logout call has answered.
        bridge.dispatchEvent("User", "onLogoutSuccess", "{\"eventId\":\"page\"}", "out");
        call("User", "logout", "{}");
        answer("out");
        // After logout the session is gone.
        assertEquals(false, call("User", "isLogin", "{}").getBoolean("isLogin"));
    }
}
