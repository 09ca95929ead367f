/*
 * Static helpers that report screen density, orientation, rotation, display and physical screen
 * sizes, and status and navigation bar sizes, reading from the application context held by
 * DYLibUtilsConfig or from a caller's Context or Activity. Most methods first pass their arguments
 * to PatchProxy.proxy with patchRedirect and, when the result has isSupport set, return that boxed
 * result unchanged instead of running their own body. The static flag forcePortrait is shared
 * state that overrides the orientation answers of isLandscapeMode, isPortraitMode and the Context
 * overloads, while fullScreen is only stored and read back. Bar sizes are derived by subtracting
 * the display size from the real size, so both sizes must come from the same display and
 * orientation.
 */
package com.evmeto.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Describe:获取与屏幕大小有关的工具
 */
public class DYWindowUtils {
    /**
     * Hook handed to PatchProxy.proxy at the start of each proxied method; this class only passes
     * it through and never reads it itself.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 强制竖屏标记
     */
    public static boolean forcePortrait;
    public static boolean notchFlag;
    /**
     * 强制全屏标记
     */
    public static boolean fullScreen;
    public static boolean reverseLandscapeFlag;
    public static boolean densityCompatFlag;

    /**
     * 获取屏幕密度
     */
    public static final float getDensity() {
        // When PatchProxy reports isSupport, the boxed Float it returns replaces the density
        // computed below; every proxied method here follows this pattern with its own key,
        // argument types and return type.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8122d811", new Class[0], Float.TYPE);
        if (proxyResult.isSupport) {
            return ((Float) proxyResult.result).floatValue();
        }
        // Density is the dp-to-pixel scale, e.g. 3.0 means 1 dp is drawn as 3 px; it needs
        // DYLibUtilsConfig to already hold a context, since getResources is called on it directly.
        return DYLibUtilsConfig.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 判断是否为横屏
     */
    public static boolean isLandscape() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6082a565", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; unlike isLandscapeMode this
        // no-argument form ignores forcePortrait, so the two can disagree while the flag is set.
        return DYLibUtilsConfig.getContext().getResources().getConfiguration().orientation == 2;
    }

    /**
     * 判断是否为横屏
     */
    public static boolean isLandscape(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "d94a2f34", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null context falls back to the application context through isLandscapeMode, which
        // still honours forcePortrait.
        if (context == null) {
            return isLandscapeMode();
        }
        // While forcePortrait is set every landscape query except isLandscape() reports false,
        // whatever the real configuration says.
        if (forcePortrait) {
            return false;
        }
        // Reads the given context's configuration, so an activity context reflects that activity's
        // own orientation.
        return context.getResources().getConfiguration().orientation == 2;
    }

    /**
     * 判断横屏
     *
     * @see #isLandscape
     */
    public static boolean isLandscapeMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9fccc834", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Same forcePortrait override as isLandscape(Context), applied to the context from
        // DYLibUtilsConfig.
        if (forcePortrait) {
            return false;
        }
        return DYLibUtilsConfig.getContext().getResources().getConfiguration().orientation == 2;
    }

    /**
     * 判断是否为竖屏
     */
    public static boolean isPortrait() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "14e3783a", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Orientation 1 is ORIENTATION_PORTRAIT; forcePortrait is not consulted here, so
        // isPortrait() and isPortraitMode() can differ while it is set.
        return DYLibUtilsConfig.getContext().getResources().getConfiguration().orientation == 1;
    }

    /**
     * 判断是否为竖屏
     */
    public static boolean isPortrait(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "da6c25d8", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null context falls back to isPortraitMode, which reads the application context and
        // honours forcePortrait.
        if (context == null) {
            return isPortraitMode();
        }
        // forcePortrait makes the portrait checks report true, mirroring the landscape checks
        // reporting false.
        if (forcePortrait) {
            return true;
        }
        return context.getResources().getConfiguration().orientation == 1;
    }

    /**
     * 判断竖屏
     *
     * @see #isPortrait
     */
    public static boolean isPortraitMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0084aa14", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Returns true before the configuration is read, so a landscape screen is reported as
        // portrait while forcePortrait is set.
        if (forcePortrait) {
            return true;
        }
        return DYLibUtilsConfig.getContext().getResources().getConfiguration().orientation == 1;
    }

    /**
     * 判断是否反转横屏
     */
    public static boolean isReverseLandscape() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3fd2ab10", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // "window" is Context.WINDOW_SERVICE; a missing WindowManager is reported as not reversed.
        WindowManager windowManager = (WindowManager) DYLibUtilsConfig.getContext().getSystemService("window");
        if (windowManager == null) {
            return false;
        }
        // Rotation 3 is Surface.ROTATION_270, landscape turned the opposite way from ROTATION_90.
        return windowManager.getDefaultDisplay().getRotation() == 3;
    }

    /**
     * 判断是否反转横屏，排除低于 API 24 的系统及不支持的机型
     */
    public static boolean isReverseLandscapeSafe() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "15eda311", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean z = false;
        // All three conditions must hold: rotation is 270, the SDK is at least 24, and
        // DYDeviceUtils does not flag the device; z stays false unless the last check passes.
        if (!isReverseLandscape()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        if (!DYDeviceUtils.isReverseLandscapeUnsupported()) {
            z = true;
        }
        return z;
    }

    /**
     * DisplayMetrics 中的高
     */
    public static int getDisplayHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9d9481cf", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Follows the current orientation, so it swaps with getDisplayWidth on rotation; it can be
        // smaller than getRealHeight, and the navigation bar methods rely on that difference.
        return DYLibUtilsConfig.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * DisplayMetrics 中的宽
     */
    public static int getDisplayWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "30a3713a", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Same source as getDisplayHeight, so both values always come from one DisplayMetrics
        // snapshot of the application resources.
        return DYLibUtilsConfig.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 强制全屏 设置
     */
    public static void setFullScreen(boolean flag) {
        // Only stored; nothing in this class reads fullScreen except getFullScreen.
        fullScreen = flag;
    }

    /**
     * 强制全屏 获取
     */
    public static boolean getFullScreen() {
        return fullScreen;
    }

    /**
     * 使用可见的最大屏幕尺寸
     */
    public static int getMaxScreenSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0bd243ea", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        // Independent of rotation: 1080x2340 in portrait and 2340x1080 in landscape both give
        // 2340; on a tie width is returned, which equals height.
        return width >= height ? width : height;
    }

    /**
     * 使用可见的最小屏幕尺寸
     */
    public static int getMinScreenSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "91a1e0f5", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        // The shorter side, e.g. 1080 for both 1080x2340 and 2340x1080.
        return width >= height ? height : width;
    }

    /**
     * Computes the same larger-side value as getMaxScreenSize, but under its own proxy key, so a
     * patch can change one without the other.
     */
    public static int getMaxScreenDimension() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "798fc1d2", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        return width >= height ? width : height;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarResourceHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "dd900a2d", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int statusBarHeight = 0;
        // Looks up the framework dimen status_bar_height by name; getIdentifier returns 0 when it
        // is absent, which leaves the result 0.
        int resourceId = DYLibUtilsConfig.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = DYLibUtilsConfig.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Measures the status bar as the top edge of the window's visible display frame, e.g. a frame
     * starting at y=72 gives 72; a top of 0 falls back to getStatusBarResourceHeight. The activity
     * must be non-null and have a window with a decor view.
     */
    @Deprecated
    public static int getStatusBarHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "f70ebff0", new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            return getStatusBarResourceHeight();
        }
        return statusBarHeight;
    }

    public static int getContentTop(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "2aba879e", new Class[]{Activity.class}, Integer.TYPE);
        // Returns the content view's top offset inside its parent, so the value only reflects the
        // layout once the view has been laid out; before that getTop is 0.
        return proxyResult.isSupport ? ((Integer) proxyResult.result).intValue() : ((View) activity.getWindow().findViewById(android.R.id.content)).getTop();
    }

    /**
     * Picks the physical-width source by SDK: the getRawWidth method found by reflection on 14 to
     * 16, getRealMetrics on 17 and later, and the resource metrics below 14. An exception in
     * either of the first two branches is swallowed and the result stays 0 rather than falling
     * back.
     */
    public static int getRealWidthLegacy(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "e2dfa892", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int realWidth = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int i = Build.VERSION.SDK_INT;
        // The branches are exclusive, so exactly one source is tried for a given SDK.
        if (i >= 14 && i < 17) {
            try {
                realWidth = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(windowManager.getDefaultDisplay(), new Object[0])).intValue();
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics realMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                realWidth = realMetrics.widthPixels;
            } catch (Exception e2) {
            }
        } else {
            realWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return realWidth;
    }

    /**
     * Height counterpart of getRealWidthLegacy with the same SDK branches and the same 0 result on
     * a swallowed exception; the annotation stops lint flagging getRealMetrics, which the SDK
     * check already guards.
     */
    @SuppressLint("NewApi")
    public static int getRealHeightLegacy(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "941e440f", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int i = Build.VERSION.SDK_INT;
        if (i >= 14 && i < 17) {
            try {
                realHeight = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(windowManager.getDefaultDisplay(), new Object[0])).intValue();
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics realMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                realHeight = realMetrics.heightPixels;
            } catch (Exception e2) {
            }
        } else {
            realHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return realHeight;
    }

    /**
     * Calls getRealMetrics through reflection with no SDK check; any exception is printed and 0 is
     * returned. The width includes the system bar areas and follows the current rotation.
     */
    public static int getRealWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "4d050cfb", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int realWidth = 0;
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, mangoDP);
            realWidth = mangoDP.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realWidth;
    }

    /**
     * Height counterpart of getRealWidth, with the same reflective call and the same 0 result on
     * failure.
     */
    public static int getRealHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "d57a44ad", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int realHeight = 0;
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, mangoDP);
            realHeight = mangoDP.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * 竖屏时为真实高度与显示高度之差，否则为真实宽度与显示宽度之差
     */
    public static int getNavigationBarSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "74154e55", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Uses isPortraitMode, so forcePortrait selects the height branch even on a landscape
        // screen. Example in portrait: real 2340 minus display 2210 gives 130; a failed real read
        // returns 0 and so gives a negative difference.
        if (isPortraitMode()) {
            return getRealHeight(context) - getDisplayHeight();
        }
        return getRealWidth(context) - getDisplayWidth();
    }

    /**
     * Starts from the Display.getMetrics height, so SDKs below 14 and any reflection failure still
     * return the display height instead of 0; 14 to 16 use getRawHeight and 17 and later use
     * getRealSize, both through reflection.
     */
    public static int getRealHeightCompat(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "fbfe01ae", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        display.getMetrics(mangoDP);
        int heightPixels = mangoDP.heightPixels;
        try {
            // The exception from either reflective call is swallowed, leaving heightPixels at the
            // value from getMetrics.
            if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                heightPixels = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(display, new Object[0])).intValue();
            } else if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                heightPixels = realSize.y;
            }
        } catch (Exception e) {
        }
        return heightPixels;
    }

    /**
     * Same as the Context overload, but takes the display from the activity's own WindowManager.
     */
    public static int getRealHeightCompat(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "8c7d4283", new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        display.getMetrics(mangoDP);
        int heightPixels = mangoDP.heightPixels;
        try {
            if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                heightPixels = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(display, new Object[0])).intValue();
            } else if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                heightPixels = realSize.y;
            }
        } catch (Exception e) {
        }
        return heightPixels;
    }

    /**
     * Starts from the display width; 14 to 16 read getRawWidth by reflection, 17 and later call
     * getRealMetrics directly, and below 14 a getRealWidth method is looked up by reflection. Any
     * exception keeps the display width.
     */
    public static int getRealWidthCompat(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "48fcf4ed", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        display.getMetrics(mangoDP);
        int widthPixels = mangoDP.widthPixels;
        try {
            if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                widthPixels = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(display, new Object[0])).intValue();
            } else if (Build.VERSION.SDK_INT >= 17) {
                DisplayMetrics mangoDP2 = new DisplayMetrics();
                display.getRealMetrics(mangoDP2);
                widthPixels = mangoDP2.widthPixels;
            } else {
                widthPixels = ((Integer) Display.class.getMethod("getRealWidth", new Class[0]).invoke(display, new Object[0])).intValue();
            }
        } catch (Exception e) {
        }
        return widthPixels;
    }

    /**
     * Same as the Context overload, but takes the display from the activity's own WindowManager.
     */
    public static int getRealWidthCompat(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "93110dd0", new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        display.getMetrics(mangoDP);
        int widthPixels = mangoDP.widthPixels;
        try {
            if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                widthPixels = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(display, new Object[0])).intValue();
            } else if (Build.VERSION.SDK_INT >= 17) {
                DisplayMetrics mangoDP2 = new DisplayMetrics();
                display.getRealMetrics(mangoDP2);
                widthPixels = mangoDP2.widthPixels;
            } else {
                widthPixels = ((Integer) Display.class.getMethod("getRealWidth", new Class[0]).invoke(display, new Object[0])).intValue();
            }
        } catch (Exception e) {
        }
        return widthPixels;
    }

    /**
     * The string is used as the resource name, with the type fixed to dimen and the package to
     * android, e.g. "status_bar_height". An unknown name gives 0, and an exception is printed and
     * also gives 0.
     */
    public static int getDimenPixelSize(Context context, String defType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, defType}, null, patchRedirect, true, "c4e4937f", new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int height = 0;
        try {
            int resourceId = context.getResources().getIdentifier(defType, "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Reads the framework navigation_bar_height dimen without checking whether a bar is visible;
     * pair it with hasNavigationBar for that. The result is 0 if the resource is absent.
     */
    public static int getNavigationBarResourceHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "9a92c6c7", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int naviBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            naviBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return naviBarHeight;
    }

    /**
     * Subtracts the display height from the real metrics height, e.g. 2340 - 2210 = 130 in
     * portrait; a reflection failure is printed and returns 0.
     */
    public static int getNavigationBarHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "c19e7959", new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int naviBarHeiht = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, mangoDP);
            naviBarHeiht = mangoDP.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return naviBarHeiht;
    }

    /**
     * Looks for the framework navigationBarBackground view in the activity's window; a missing
     * view counts as no bar, and visibility 0 is View.VISIBLE.
     */
    public static boolean hasNavigationBar(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "4ee3de08", new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        View naviBarView = activity.findViewById(android.R.id.navigationBarBackground);
        if (naviBarView == null) {
            return false;
        }
        return naviBarView.getVisibility() == 0;
    }

    public static int getVisibleNavigationBarHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "e9379103", new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Combines the visibility check with the real-minus-display height, so a hidden or absent
        // bar gives 0 without reading the metrics.
        if (hasNavigationBar(activity)) {
            return getNavigationBarHeight(activity);
        }
        return 0;
    }

    /**
     * Compares the longer side of the real and display sizes so the result does not depend on
     * rotation: real 1080x2340 with display 1080x2210 in portrait, or 2210x1080 in landscape, both
     * give 2340 - 2210 = 130. A failure prints the exception and returns 0.
     */
    public static int getNavigationBarWidth(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "b0cd4b01", new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int naviBarWidth = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics mangoDP = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, mangoDP);
            naviBarWidth = Math.max(mangoDP.widthPixels, mangoDP.heightPixels) - Math.max(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return naviBarWidth;
    }

    /**
     * Skips the proxy and forwards to getDisplayWidth, so patching goes through that method's key.
     */
    public static int getScreenWidth() {
        return getDisplayWidth();
    }

    public static int getScreenHeight() {
        return getDisplayHeight();
    }

    /**
     * Reads the given context's resources rather than the context held by DYLibUtilsConfig, and
     * skips the proxy.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Alias that goes through getStatusBarResourceHeight, so it never looks at a window frame.
     */
    public static int getStatusBarHeight() {
        return getStatusBarResourceHeight();
    }

    public static boolean isNavigationBarShown(Activity activity) {
        // A null activity returns false instead of throwing, which hasNavigationBar alone would
        // do.
        return activity != null && hasNavigationBar(activity);
    }
}
