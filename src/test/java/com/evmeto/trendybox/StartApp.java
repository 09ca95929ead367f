/*
 * start launches the manifest's launcher activity while the stub server runs, idles the main
 * looper once, then saveScreen composites every visible root window into one bitmap. Windows are
 * drawn in ascending order of window type, each placed by its gravity, and a dim-behind window
 * darkens what is already drawn before its own content. printTexts walks each drawn window's view
 * tree in the same order. The qualifiers give a 360x640 dp screen at xhdpi, twice the dp, so
 * 720x1280 px. The server stops in finally even when the launch fails.
 */
package com.evmeto.trendybox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (scripts/start.sh): does the host's part as Android would. Robolectric makes
 * the application that the manifest names; this starts the activity of the manifest's
 * MAIN/LAUNCHER filter, then saves the screen, every window on it, as target/start/screen.png and
 * prints the texts shown. The stand-in server runs meanwhile. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppTestEnv.start();
        System.out.println("stand-in server at " + server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent is resolved from the manifest's MAIN/LAUNCHER filter; if there is
            // none it is null, and getComponent() below throws a NullPointerException.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Robolectric.buildActivity(launcher, launch).setup();
            // One idle runs the work queued by now; anything posted with a later delay is not run
            // before the screen is saved.
            shadowOf(Looper.getMainLooper()).idle();
            saveScreen(new File("target/start/screen.png"));
        } finally {
            server.stop();
        }
    }

    private static void saveScreen(File png) throws Exception {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            // WindowManagerGlobal names a root for every window added; roots that are missing or
            // not visible are left out of the picture.
            View root = global.getRootView(name);
            if (root != null && root.getVisibility() == View.VISIBLE) {
                roots.add(root);
            }
        }
        // the activity's window (base application type) lies under its dialogs and popups
        roots.sort(java.util.Comparator.comparingInt(root -> root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0));
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // 720x1280 at the configured qualifiers, filled with black where no window covers it.
        Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            int left = 0;
            int top = 0;
            if (params instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams window = (WindowManager.LayoutParams) params;
                // The dim is drawn before this window, so it darkens only the windows beneath; for
                // example, dimAmount 0.6 gives black at alpha 153.
                if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (255 * window.dimAmount), 0, 0, 0));
                }
                int gravity = window.gravity;
                int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                // Example: a 600 px wide root on the 720 px screen gets left (720 - 600) / 2 = 60;
                // LEFT, START or no horizontal gravity leave it at 0.
                if (horizontal == Gravity.CENTER_HORIZONTAL || gravity == Gravity.CENTER) {
                    left = (screen.getWidth() - root.getWidth()) / 2;
                } else if (horizontal == Gravity.RIGHT) {
                    left = screen.getWidth() - root.getWidth();
                }
                if (vertical == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                    top = (screen.getHeight() - root.getHeight()) / 2;
                } else if (vertical == Gravity.BOTTOM) {
                    top = screen.getHeight() - root.getHeight();
                }
            }
            // save and restore keep each root's translation from adding to the next one's.
            canvas.save();
            canvas.translate(left, top);
            root.draw(canvas);
            canvas.restore();
            printTexts(root);
        }
        // target/start is created under the working directory if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as " + png.getPath());
    }

    private static void printTexts(View view) {
        // GONE and INVISIBLE views are both skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are not printed.
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
