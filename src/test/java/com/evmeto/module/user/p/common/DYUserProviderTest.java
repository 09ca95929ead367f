/*
 * Exercises IModuleUserProvider, obtained through UserTestEnv, against a stub user server. setUp
 * starts the server, registers the test with EventBus, adds the account carol and logs her in, so
 * every test begins signed in. tearDown unregisters, logs out and stops the server. onEvent is the
 * EventBus callback that records a logout. Asynchronous results are polled with
 * AppTestEnv.waitFor, and looper-posted UI steps are flushed with idle().
 */
package com.evmeto.module.user.p.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.callback.UpdateUserInfoCallback;
import com.evmeto.api.user.event.LogoutMsgEvent;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.login.login2.HalfBottomLoginActivity;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.papi.ILoginProvider;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;
import com.evmeto.trendybox.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;
import stubserver.UserEndpoints;
import tv.douyu.view.activity.launcher.DYLauncherActivity;

/** The user provider as the app reaches it through DYRouter: logout, remembered login, token and user-info refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYUserProviderTest {
    private StubServer server;
    /**
     * Set by onEvent; JUnit creates a fresh instance for each test method, so it starts false in
     * each test.
     */
    private boolean loggedOut;
    /**
     * The id the server assigned to carol, compared against the session's uid after the re-login.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = UserTestEnv.start();
        // Registered before any test logs out, so the LogoutMsgEvent reaches onEvent.
        EventBus.getDefault().register(this);
        uid = UserEndpoints.addAccount(server, "0086", "13800000011", "carol", DYMD5Utils.md5("secret3"));
        UserTestEnv.login("carol", "secret3");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Runs even when the test already logged out, so no session carries into the next test.
        user().logout();
        server.stop();
    }

    /**
     * greenrobot EventBus delivers each posted LogoutMsgEvent here while the instance is
     * registered.
     */
    public void onEvent(LogoutMsgEvent event) {
        loggedOut = true;
    }

    private static IModuleUserProvider user() {
        return UserTestEnv.user();
    }

    private static Activity host() {
        // A plain resumed activity serves only as the context the provider's calls need.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void logoutThenRememberedAccountLogsBackIn() throws Exception {
        Activity host = host();
        // On this provider, openRuleDialog is what ends the session: the test expects the logout
        // event and isLogin() false right after it.
        user().openRuleDialog(host);
        assertTrue(loggedOut);
        assertFalse(user().isLogin());
        // the server remembers the account for the next login
        assertTrue(AppTestEnv.waitFor(RememberLoginCase.INSTANCE::hasRemembered));

        // the next login opens the half-window login for the remembered account
        user().openSettings(host);
        // Flushes the main looper so the start of the login page that openSettings posted has been
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(HalfBottomLoginActivity.class.getName(), intent.getComponent().getClassName());
        HalfBottomLoginActivity login = Robolectric.buildActivity(HalfBottomLoginActivity.class, intent).setup().get();
        // The check box is ticked before the login tap, in that order.
        login.findViewById(R.id.iv_check).performClick();
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(AppTestEnv.waitFor(() -> uid.equals(UserInfoManger.getInstance().getUid()) && user().isLogin()));
    }

    /** The router's login provider answers with the session's state. */
    @Test
    public void loginProviderTellsTheLoginState() {
        // The same provider object is queried before and after logout, so it reports the live
        // session rather than a value captured at lookup.
        ILoginProvider login = DYRouter.getInstance().navigation(ILoginProvider.class);
        assertTrue(login.isLogin());
        user().logout();
        assertFalse(login.isLogin());
    }

    @Test
    public void tokenRefreshGivesANewShortToken() throws Exception {
        String before = UserInfoManger.getInstance().getTokenKey();
        user().reloadUserInfo();
        // reloadUserInfo refreshes the token; the session counts as refreshed only once the stored
        // key differs from the one read before.
        assertTrue(AppTestEnv.waitFor(() -> !before.equals(UserInfoManger.getInstance().getTokenKey())));
        assertTrue(user().isLogin());

        // a long token past its life ends the session
        UserEndpoints.advanceClock(server, 31L * 24 * 3600);
        user().reloadUserInfo();
        assertTrue(AppTestEnv.waitFor(() -> !user().isLogin()));
    }

    /**
     * The app's start syncs the server's time, then checks the token: one that has aged by the
     * server's clock is refreshed.
     */
    @Test
    @Config(application = MainApplication.class, instrumentedPackages = "sandbox.DYUserProviderTest.start")
    public void startRefreshesAnAgedToken() throws Exception {
        String before = UserInfoManger.getInstance().getTokenKey();
        // Only the server's clock moves, by six days (518,400 s); the token can look aged only if
        // the start reads the server's time.
        UserEndpoints.advanceClock(server, 6L * 24 * 3600);
        // Marks privacy as already agreed, so the launcher goes on without the dialog this test
        // never clicks.
        DYKV.getDefault().putBoolean(DYLauncherActivity.KEY_HAS_CLICK_KNOW_PRIVACY, true);
        Robolectric.buildActivity(DYLauncherActivity.class).setup();
        assertTrue(AppTestEnv.waitFor(() -> !before.equals(UserInfoManger.getInstance().getTokenKey())));
        assertTrue(user().isLogin());
    }

    @Test
    public void userInfoRefreshStoresTheServersProfile() throws Exception {
        // Seeds a stale nickname so a pass proves the server's profile overwrote it.
        UserInfoManger.getInstance().getConfigPrefs().edit().putString("nickname", "stale").apply();
        AtomicBoolean done = new AtomicBoolean();
        // Registering the callback is what starts the refresh here; only onSuccess is overridden,
        // so a failure never sets done and the wait times out.
        user().registerUserInfoUpdate(new UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        });
        assertTrue(AppTestEnv.waitFor(done::get));
        assertEquals("carol", user().getNickName());
    }
}
