/*
 * Drives the React Native native modules made by the user provider's extra at index 0, calling
 * them as JS would, against a stub server. Each test builds a recording ReactApplicationContext
 * and resumes it with a Robolectric activity, so modules have a current activity. It then picks
 * the modules it needs out of createNativeModules by type. The first test runs user info, login
 * state, a server refresh, the change-password launch and logout in one sequence, reading one
 * shared list by position. The second shows that a location result reaches the activity only while
 * the host is alive.
 */
package com.evmeto.module.user.p.login.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.h5.basic.params.WebActAttr;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRCTModule;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRCTPageResultModule;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRNUserModule;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.rn.RnNativeMapShadows;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.UserEndpoints;

/** The RN user module from the package the user provider hands the RN host, called as JS calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.facebook.react.bridge",
        shadows = {RnNativeMapShadows.ShadowReactBridge.class, RnNativeMapShadows.ShadowReadableNativeMap.class,
                RnNativeMapShadows.ShadowWritableNativeMap.class})
public class MUserReactPackageTest {
    // Made fresh by setUp for every test and stopped in tearDown; accounts are added to it through
    // UserEndpoints.
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UserTestEnv.start();
    }

    @After
    public void tearDown() {
        // Signing out keeps the login state made by one test from reaching the next.
        UserTestEnv.user().logout();
        server.stop();
    }

    @Test
    public void userInfoLoginStateChangePasswordAndLogout() throws Exception {
        // The account must exist on the server before the login below can succeed.
        UserEndpoints.addAccount(server, "0086", "13800000041", "gina", DYMD5Utils.md5("secret7"));
        UserTestEnv.login("gina", "secret7");

        // The list passed here receives what the context emits to JS; this test never reads it.
        ReactApplicationContext context = RnNativeMapShadows.jsRecordingContext(RuntimeEnvironment.getApplication(), new ArrayList<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the host ties the activity to the context, so a module that starts a page or
        // sets a result has an activity to use.
        context.onHostResume(activity);
        DYRNUserModule module = null;
        DYRCTModule manager = null;
        // If either module type is missing from the package, its variable stays null and the first
        // call on it throws NullPointerException.
        for (NativeModule candidate : ((ReactPackage) UserTestEnv.user().getExtra(0)).createNativeModules(context)) {
            if (candidate instanceof DYRNUserModule) {
                module = (DYRNUserModule) candidate;
            } else if (candidate instanceof DYRCTModule) {
                manager = (DYRCTModule) candidate;
            }
        }

        List<Object> resolved = new ArrayList<>();
        // Resolve and reject both append to the same list, so each settled call adds one entry and
        // later asserts read by position: 0 is the user info map, 1 the login flag.
        module.getUserInfo(new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args[0])));
        assertEquals("gina", ((ReadableMap) resolved.get(0)).getString("nickname"));
        module.isLogin(new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args[0])));
        assertEquals(true, resolved.get(1));

        // asks the server for the user's info, then settles with it
        UserInfoManger.getInstance().getConfigPrefs().edit().putString("nickname", "stale").apply();
        // A separate reject list lets the signed-out refresh at the end be told apart from a
        // resolve.
        List<Object> rejected = new ArrayList<>();
        // The local nickname was just set to "stale", so "gina" in entry 2 shows the result came
        // from the server, not from the prefs.
        module.requestUserInfo(new PromiseImpl(args -> resolved.add(args[0]), args -> rejected.add(args[0])));
        // The refresh settles asynchronously, so the test waits for the third entry instead of
        // reading it at once.
        assertTrue(AppTestEnv.waitFor(() -> resolved.size() == 3));
        assertEquals("gina", ((ReadableMap) resolved.get(2)).getString("nickname"));

        // "DYRNManager": the change-password page opens for the result the module waits on
        manager.invoke(DYRCTModule.RCTConstants.MODULE_APP, DYRCTModule.RCTConstants.CHANGE_PASSWORD_ACTIVITY, null);
        // Idling the main looper lets the launch run before the shadow activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DYRCTModule.REQUEST_CODE_CHANGE_PASSWORD, change.requestCode);
        // The page is a web activity; WebActAttr reads its URL back out of the launch intent.
        assertEquals(DYHostAPI.passportHost + "/h5/changePassword", new WebActAttr(change.intent).getUrl());

        module.logout(new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args[0])));
        assertTrue(!UserTestEnv.user().isLogin());
        // Four entries: user info, login flag, refreshed info and the logout's own settle.
        assertEquals(4, resolved.size());
        // signed out, the server gives no info
        module.requestUserInfo(new PromiseImpl(args -> resolved.add(args[0]), args -> rejected.add(args[0])));
        // Signed out, the refresh must reject; only the reject list is awaited.
        assertTrue(AppTestEnv.waitFor(() -> rejected.size() == 1));
    }

    @Test
    public void aLocationResultGoesToThePageAndIsDroppedOnceThePageIsGone() {
        ReactApplicationContext context = RnNativeMapShadows.jsRecordingContext(RuntimeEnvironment.getApplication(), new ArrayList<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        DYRCTPageResultModule pageResult = null;
        for (NativeModule candidate : ((ReactPackage) UserTestEnv.user().getExtra(0)).createNativeModules(context)) {
            if (candidate instanceof DYRCTPageResultModule) {
                pageResult = (DYRCTPageResultModule) candidate;
            }
        }
        // requestCityId is the value that ends up as the result intent's "code" extra.
        pageResult.setLocationResult(JavaOnlyMap.of("requestCityId", "110100", "requestProvince", "北京", "requestCity", "北京市"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("110100", shadowOf(activity).getResultIntent().getStringExtra("code"));

        // Destroying the host detaches the activity from the context before the second result.
        context.onHostDestroy();
        pageResult.setLocationResult(JavaOnlyMap.of("requestCityId", "310100", "requestProvince", "上海", "requestCity", "上海市"));
        // The code is still the first one, so the second call set no new result and did not throw.
        assertEquals("110100", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
