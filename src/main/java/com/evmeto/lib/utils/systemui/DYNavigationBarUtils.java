/*
 * Keeps one process-wide record of the navigation bar's position, mode, visibility and full-screen
 * state in static fields, and tells registered listeners when these change. handleWindowInsets
 * infers position and mode by comparing the window insets with the system's navigation bar height.
 * onSystemUiFlagsChanged derives full-screen from system UI flags. Both then call
 * updateNavBarVisibility, which combines full-screen and mode into visibility. Every notification
 * goes through the dispatcher, which forwards it to each listener in the shared list, so the
 * static fields hold the new values before any listener runs.
 */
package com.evmeto.lib.utils.systemui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowInsets;

import com.orhanobut.logger.MasterLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 导航栏工具类
 * <br/>
 *
 */

public class DYNavigationBarUtils {

    public static final String TAG = "DYNavigationBarUtils";

    // ------------------- 导航栏位置分类 start -------------------

    // 左侧
    public static final int POSITION_LEFT = 0x00;
    // 右侧
    public static final int POSITION_RIGHT = 0x01;
    // 底部
    public static final int POSITION_BOTTOM = 0x02;

    /**
     * Kept only in source, this marker records that an int holds one of the POSITION_ values;
     * nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavBarPosition {

    }

    // 默认在底部
    public static @NavBarPosition
    int navBarPosition = POSITION_BOTTOM;

    // ------------------- 导航栏位置分类 end -------------------

    // ------------------- 导航栏类型分类 start -------------------

    public static final int MODE_UNKNOWN = 0;
    /**
     * Set when all insets are zero, so the bar takes no space in the window.
     */
    public static final int MODE_NOT_OCCUPYING = 1;
    /**
     * Set when a bottom, left or right inset shows the bar taking space.
     */
    public static final int MODE_OCCUPYING = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface NavBarMode {

    }

    /**
     * Stays MODE_UNKNOWN until handleWindowInsets first runs, and updateNavBarVisibility treats
     * unknown as visible.
     */
    public static int navBarMode = MODE_UNKNOWN;

    // ------------------- 导航栏类型分类 end -------------------

    /**
     * 导航栏是否可见
     */
    public static boolean navBarVisible = false;
    /**
     * 是否处于全屏（隐藏了状态栏或导航栏）
     */
    public static boolean fullScreen = false;

    /**
     * Callbacks iterate this live list with for-each, so a listener must not add or remove
     * listeners from inside a callback, or the iteration throws ConcurrentModificationException.
     */
    public static final List<DYNavigationBarChangedListener> listeners = new ArrayList<>();

    /**
     * 监听器列表
     */
    public static List getListeners() {
        return listeners;
    }

    /**
     * Each callback walks the listener list in registration order and skips null entries.
     */
    public static final DYNavigationBarChangedListener dispatcher = new DYNavigationBarChangedListener() {

        @Override
        public void onNavBarVisibilityChanged(boolean visible) {
            List listeners = DYNavigationBarUtils.getListeners();
            for (Object obj : listeners) {
                if (obj != null) {
                    ((DYNavigationBarChangedListener) obj).onNavBarVisibilityChanged(visible);
                }
            }
        }

        @Override
        public void onNavBarPositionChanged(int position) {
            List listeners = DYNavigationBarUtils.getListeners();
            for (Object obj : listeners) {
                if (obj != null) {
                    ((DYNavigationBarChangedListener) obj).onNavBarPositionChanged(position);
                }
            }
        }

        @Override
        public void onNavBarModeChanged(int mode) {
            List listeners = DYNavigationBarUtils.getListeners();
            for (Object obj : listeners) {
                if (obj != null) {
                    ((DYNavigationBarChangedListener) obj).onNavBarModeChanged(mode);
                }
            }
        }

        @Override
        public void onNavBarTypeChanged(int navBarType) {
            List listeners = DYNavigationBarUtils.getListeners();
            for (Object obj : listeners) {
                if (obj != null) {
                    ((DYNavigationBarChangedListener) obj).onNavBarTypeChanged(navBarType);
                }
            }
        }
    };

    /**
     * Visibility is true unless full-screen is on or the mode is MODE_NOT_OCCUPYING. For example,
     * fullScreen false with MODE_UNKNOWN gives true, and since navBarVisible starts false, the
     * first call notifies true. Listeners are told only when the value flips.
     */
    public static void updateNavBarVisibility() {
        boolean visible = !fullScreen && navBarMode != MODE_NOT_OCCUPYING;
        if (navBarVisible != visible) {
            navBarVisible = visible;
            dispatcher.onNavBarVisibilityChanged(visible);
        }
    }

    /**
     * 根据SystemUi标志位更新全屏状态，并刷新导航栏可见性
     * @param visibilityFlags SystemUi标志位
     */
    public static void onSystemUiFlagsChanged(int visibilityFlags) {
        // Either flag counts as full-screen; flags holding only SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // give fullScreen true, and so an invisible bar.
        fullScreen = (visibilityFlags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 ||
                (visibilityFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        updateNavBarVisibility();
    }

    /**
     * 返回底部导航栏的位置
     */
    @NavBarPosition
    public static int getNavBarPosition() {
        return navBarPosition;
    }

    /**
     * 底部导航栏是否可见
     */
    public static boolean isNavBarVisible() {
        return navBarVisible;
    }

    /**
     * 根据WindowInsets判断导航栏的位置和类型，并通知监听器
     * @param v
     * @param insets
     */
    public static void handleWindowInsets(View v, WindowInsets insets) {
        // The system's expected bar height, used below to recognise a bottom inset that is exactly
        // the navigation bar. It is 0 if no context or no resource is found.
        int realNavBarHeight = getNavigationBarHeight(v.getContext());

        @NavBarMode
        int realNavBarMode = navBarMode;
        // 处理前的位置，最后与当前位置比较，不同则再通知一次
        @NavBarPosition
        int realNavBarPosition = navBarPosition;
        int bottomInset = insets.getSystemWindowInsetBottom();
        // A bottom inset of, say, 126 px matching a bar height of 126 px means a space-taking bar
        // at the bottom. A nonzero bottom inset that differs from the bar height, with no side
        // insets, falls through to the logging branch and keeps the old mode and position.
        if (bottomInset != 0 && realNavBarHeight == bottomInset) {
            realNavBarMode = MODE_OCCUPYING;
            if (realNavBarPosition != POSITION_BOTTOM) {
                realNavBarPosition = POSITION_BOTTOM;
                navBarPosition = POSITION_BOTTOM;
                // realNavBarPosition is updated too, so the final comparison does not notify this
                // change a second time.
                dispatcher.onNavBarPositionChanged(POSITION_BOTTOM);
            }
        } else if (insets.getSystemWindowInsetLeft() > 0) {
            realNavBarMode = MODE_OCCUPYING;
            // Listeners hear POSITION_LEFT on every such call, not only on change.
            // realNavBarPosition still holds the old value, so a real change is sent once more
            // after the visibility update.
            navBarPosition = POSITION_LEFT;
            dispatcher.onNavBarPositionChanged(POSITION_LEFT);
        } else if (insets.getSystemWindowInsetRight() > 0) {
            realNavBarMode = MODE_OCCUPYING;
            navBarPosition = POSITION_RIGHT;
            dispatcher.onNavBarPositionChanged(POSITION_RIGHT);
        } else if (bottomInset == 0) {
            // With every inset zero the bar takes no space. The position resets to bottom without
            // an immediate callback, and the final comparison reports it if it moved.
            realNavBarMode = MODE_NOT_OCCUPYING;
            navBarPosition = POSITION_BOTTOM;
        } else {
            MasterLog.debug(TAG, "onApplyWindowInsets时产生了非预期的情况");
        }

        // The mode must be stored before updateNavBarVisibility runs, because visibility is
        // computed from navBarMode.
        if (navBarMode != realNavBarMode) {
            navBarMode = realNavBarMode;
            dispatcher.onNavBarModeChanged(realNavBarMode);
        }
        updateNavBarVisibility();
        if (navBarPosition != realNavBarPosition) {
            dispatcher.onNavBarPositionChanged(navBarPosition);
        }
        MasterLog.debug(TAG, "bottomInset: " + bottomInset
                + ", leftInset: " + insets.getSystemWindowInsetLeft()
                + ", rightInset: " + insets.getSystemWindowInsetRight());
    }

    @NavBarMode
    public static int getNavBarMode() {
        return navBarMode;
    }

    /**
     * Removal matches by equals; a listener that was never added is simply not found.
     */
    public static void removeListener(DYNavigationBarChangedListener listener) {
        if (listener == null || listeners.isEmpty()) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * The contains check keeps each listener registered once, so it never receives a callback
     * twice.
     */
    public static void addListener(DYNavigationBarChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Reads the platform's navigation_bar_height dimension in pixels, returning 0 when the context
     * is null or the resource id lookup gives 0.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * Readable mode text for logs; any value outside the three MODE_ constants gets the same text
     * as MODE_UNKNOWN.
     */
    public static String getModeDescription(int mode) {
        String modeDescription;
        switch (mode) {
            case MODE_UNKNOWN:
                modeDescription = "唔知";
                break;
            case MODE_NOT_OCCUPYING:
                modeDescription = "不占位置/看不见的手势导航栏";
                break;
            case MODE_OCCUPYING:
                modeDescription = "会占位置的导航栏";
                break;
            default:
                modeDescription = "唔知";
                break;
        }
        return modeDescription;
    }

    /**
     * Readable position text for logs, with a fallback for values outside the three POSITION_
     * constants.
     */
    public static String getPositionDescription(int position) {
        String positionDescription;
        switch (position) {
            case POSITION_LEFT:
                positionDescription = "左侧";
                break;
            case POSITION_RIGHT:
                positionDescription = "右侧";
                break;
            case POSITION_BOTTOM:
                positionDescription = "底部";
                break;
            default:
                positionDescription = "唔知";
                break;
        }
        return positionDescription;
    }

}
