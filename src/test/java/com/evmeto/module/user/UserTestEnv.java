/*
 * Shared setup for the user module's tests. start brings up the local server and the app pieces
 * the login screens rely on, and clears state that outlives a single test: the remembered account,
 * the permission-tip store and the double-tap guard's last click time. login drives LoginActivity
 * as a user would and waits until UserInfoManger holds the nickname, so callers must call start
 * first.
 */
package com.evmeto.module.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.ImageConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.appinit.net.NetSDKAppInit;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.p.common.DYUserProvider;
import com.evmeto.module.user.p.login.aboutlogin.LoginActivity;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.sdk.permission.cache.DYPermissionCache;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

/** The user part's test setup: the app's start pieces the login screens need, and a login through LoginActivity. */
public final class UserTestEnv {
    private UserTestEnv() {
    }

    /** Starts the stand-in server and does what the app's start does before the screens run (MainApplication is not in the build yet). */
    public static StubServer start() throws Exception {
        StubServer server = AppTestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        // The net SDK is set up here, before any screen runs.
        new NetSDKAppInit().init(app);
        DYImageLoader.initialize(app, new ImageConfig.Builder().build());
        // Registers DYUserProvider as the user-info source that UserBox uses.
        UserBox.setUserInfoApi(new DYUserProvider());
        // the launcher has run
        SoraActivity.skipLaunchCheck = true;
        // no account remembered from another test's logout
        RememberLoginCase.INSTANCE.release();
        RememberLoginCase.INSTANCE.forget();
        // no permission tip shown in another test (the store outlives it)
        DYKV.getInstance(DYPermissionCache.FILE_PERMISSION_TIPS).clearAll();
        // the double-tap guard keeps its last tap across tests while the clock starts anew
        Field lastClick = DYViewUtils.class.getDeclaredField("lastClickTime");
        // The field is private, so it is set by reflection; because the clock restarts for each
        // test, a last click kept from an earlier test could seem newer than now and block the
        // first tap.
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        return server;
    }

    /**
     * Resolved through DYRouter on every call.
     */
    public static IModuleUserProvider user() {
        return DYRouter.getInstance().navigation(IModuleUserProvider.class);
    }

    /** Logs in by nickname and password on LoginActivity, opened through the provider; the screen. */
    public static LoginActivity login(String nickname, String password) throws Exception {
        // openRealNameWithCode, called on a plain host activity, starts LoginActivity; that
        // started intent is used to build the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        user().openRealNameWithCode(host, "", "");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The right button is pressed before the nickname and password fields are filled.
        activity.rightButton.performClick();
        ((EditText) activity.findViewById(R.id.edit_nickname)).setText(nickname);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        // One second of looper time lets the work posted after typing settle before the login tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tv_login).performClick();
        // Login counts as done once the nickname reaches UserInfoManger; if it never does, the
        // wait fails the test.
        assertTrue(AppTestEnv.waitFor(() -> nickname.equals(UserInfoManger.getInstance().getNickname())));
        return activity;
    }
}
