/*
 * Tests call start, or startAgreed, first. That starts StubServer, rewrites the host settings
 * through pointAt, seeds an Android ID, binds the patch service and clears FileProvider's cache.
 * The tests then drive the app and use waitFor to run the main looper while they poll. trapExit
 * and releaseExit bracket code that would end the JVM: while the SecurityManager installed by
 * trapExit is in place, System.exit throws ExitRequested and the static flag records it for
 * exitRequested.
 */
package com.evmeto.trendybox;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.evmeto.lib.huskar.core.service.PatchManagerService;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.rn.update.UpdateConstants;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import tv.douyu.view.activity.launcher.DYLauncherActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: starts the stand-in server and points the app at it through the host
 * settings the app reads, DYHostAPI's host fields (every non-final one holding an http(s) URL
 * gets the server's scheme and host, keeping its path).
 * Call it in a test before the job's first request.
 */
public final class AppTestEnv {
    private AppTestEnv() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        pointAt(server);
        // the host binds the app's own patch service as a device would (Robolectric binds none)
        // and, like a device, has an Android ID
        Application app = RuntimeEnvironment.getApplication();
        // Code that reads ANDROID_ID gets this fixed value instead of nothing.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // An Intent for PatchManagerService resolves to the binder from onBind(null) of a
        // Robolectric-built instance of the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PatchManagerService.class),
                new ComponentName(app, PatchManagerService.class), Robolectric.setupService(PatchManagerService.class).onBind(null));
        newFileProvider();
        return server;
    }

    /**
     * FileProvider keeps, by authority, the folders it first read, for the process, where they
     * stay put; here the tests share one process and each has folders of its own.
     */
    public static void newFileProvider() throws Exception {
        // sCache is private, hence the reflection; if the library renames it, getDeclaredField
        // throws NoSuchFieldException and start fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * As start, then the app's start after an earlier consent: the launcher, with privacy agreed,
     * runs the init stages.
     */
    public static StubServer startAgreed() throws Exception {
        StubServer server = start();
        Application app = RuntimeEnvironment.getApplication();
        // The consent flag is stored before the launcher is built, so the launcher sees privacy as
        // already agreed when it starts.
        DYKV.getDefault().putBoolean(DYLauncherActivity.KEY_HAS_CLICK_KNOW_PRIVACY, true);
        // setup() takes the launcher through create, start and resume, and the init stages run
        // inside it.
        Robolectric.buildActivity(DYLauncherActivity.class, new Intent(app, DYLauncherActivity.class)).setup();
        return server;
    }

    public static void pointAt(StubServer server) throws Exception {
        // getFields lists only public fields, inherited ones included; the class is looked up by
        // name.
        for (Field field : Class.forName("com.evmeto.sdk.net.DYHostAPI").getFields()) {
            int mods = field.getModifiers();
            // Only static, non-final String fields can be set; final constants are skipped.
            if (Modifier.isStatic(mods) && !Modifier.isFinal(mods) && field.getType() == String.class) {
                Object value = field.get(null);
                if (value instanceof String && ((String) value).startsWith("http")) {
                    // scheme and host give way to the server's; a path in the URL stays
                    field.set(null, ((String) value).replaceFirst("^https?://[^/]+", server.baseUrl()));
                }
            }
        }
        // the crash SDK's own upload setting
        CrashReport.setServerUrl(server.baseUrl() + "/bugly");
        // the RN bundle manager's update host
        UpdateConstants.baseUrl = server.baseUrl();
    }

    /**
     * Runs the main looper until the condition holds (background work such as requests reports
     * back through it), for at most 10 s; false if it never held.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10);
    }

    /** As waitFor, for at most the given seconds. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // seconds * 50 rounds with a 20 ms sleep each: 10 s gives 500 rounds. The condition is
        // checked after each idle and before the sleep, so one that already holds returns after a
        // single idle; time spent idling adds to the total.
        for (int i = 0; i < seconds * 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Thrown in place of System.exit while the exit is trapped. */
    public static final class ExitRequested extends SecurityException {
        /**
         * The status passed to System.exit.
         */
        public final int status;

        ExitRequested(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    /**
     * Volatile because checkExit runs on whichever thread calls System.exit, while the test thread
     * reads the flag.
     */
    private static volatile boolean exitRequested;

    /**
     * The app's exit path ends the process (System.exit); while trapped, that call throws
     * ExitRequested instead and is recorded. Release it in a finally block.
     */
    @SuppressWarnings("removal")
    public static void trapExit() {
        // Reset on every trap, so a record from an earlier trap does not carry over.
        exitRequested = false;
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overrides allow everything, so only exit is intercepted and
            // other checks do not go through the access controller.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The flag is set before the throw, so it stays recorded even if the caller of
                // System.exit catches the exception.
                exitRequested = true;
                throw new ExitRequested(status);
            }
        });
    }

    public static boolean exitRequested() {
        return exitRequested;
    }

    @SuppressWarnings("removal")
    public static void releaseExit() {
        // With no security manager, a later System.exit ends the JVM again.
        System.setSecurityManager(null);
    }
}
