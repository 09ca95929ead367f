/*
 * Resizes an activity's content view to fit the space left by the soft keyboard and reports when
 * the keyboard appears or disappears. Constructing an instance (usually through assistActivity)
 * registers a global layout listener on the first child of android.R.id.content. Each layout pass
 * calls handleGlobalLayout, which runs resizeChildOfContent. That method compares the height from
 * computeVisibleHeight with the last one seen and, on a change, sets the content height and
 * notifies the KeyboardListener. The real screen height is cached in a static field shared by all
 * instances.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 用于解决Android 的键盘弹回 bug
 * 1.给activity 的内容区域加上监听
 * 2.判断软键盘是否可见，如果可见，则动态调整窗口的height
 * 3.通过回调通知键盘的弹起与收起
 */
public class AndroidBug5497Workaround {
    public static PatchRedirect patchRedirect;

    public final Activity activity;
    /**
     * Filled lazily by computeVisibleHeight; 0 means not yet read, so a 0 result from
     * getRealHeight is queried again on the next call.
     */
    public static int screenHeight = 0;//全面屏的屏幕高度

    public KeyboardListener keyboardListener;

    public final View contentView;//activity 的内容区域
    public final FrameLayout.LayoutParams contentLayoutParams;//内容区域的布局参数

    /**
     * Starts at 0, so the first layout pass always counts as a change and sets the height.
     */
    public int lastVisibleHeight;//可见的view的范围



    public static void assistActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "7bcb8f7e", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // The instance is not returned; it stays reachable through the layout listener it
        // registers on the view tree.
        new AndroidBug5497Workaround(activity);
    }

    /**
     * 全局布局变化
     */
    public static void handleGlobalLayout (AndroidBug5497Workaround workaround) {
        if (PatchProxy.proxy(new Object[]{workaround}, null, patchRedirect, true, "878305d6", new Class[]{AndroidBug5497Workaround.class}, Void.TYPE).isSupport) {
            return;
        }
        workaround.resizeChildOfContent();
    }

    public static void assistActivity(Activity activity, KeyboardListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, null, patchRedirect, true, "2d137815", new Class[]{Activity.class, KeyboardListener.class}, Void.TYPE).isSupport) {
            return;
        }
        new AndroidBug5497Workaround(activity, listener);
    }

    public AndroidBug5497Workaround(Activity activity) {
        this(activity, null);
    }

    /**
     * Must run after the activity's content view is set, since getChildAt(0) has to return a view.
     * The listener is called on later layout passes, not during registration, so
     * contentLayoutParams is assigned before it is used.
     */
    public AndroidBug5497Workaround(Activity activity, KeyboardListener listener) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "abaf5dc9", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                AndroidBug5497Workaround.handleGlobalLayout(AndroidBug5497Workaround.this);
            }
        });
        // The child of a FrameLayout carries FrameLayout.LayoutParams, which makes the cast hold;
        // changing height here and then calling requestLayout is how resizing is applied.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

        keyboardListener = listener;
    }

    /**
     * 调整 activity 的内容区域
     */
    private void resizeChildOfContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "941f4aad", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            // The root view height is the full window height; below API 19 the visible frame's top
            // (the status bar) is subtracted.
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < 19) {//4.4 版本以下
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                usableHeightSansKeyboard -= rect.top;
            }
            int heightDifference = usableHeightSansKeyboard - visibleHeight;

            // A gap of more than a quarter of the usable height counts as a shown keyboard. With a
            // root of 2000 and a visible height of 1200, the gap is 800, which is more than 500,
            // so the content height becomes 1200. With a visible height of 1900 the gap is 100, so
            // the height returns to 2000. The listener fires on every change, so it can receive
            // the same value twice in a row.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {//键盘弹起的
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                if (null != keyboardListener) {
                    keyboardListener.onKeyboardToggled(true);
                }
            } else {//键盘收起的
                contentLayoutParams.height = usableHeightSansKeyboard;
                if (null != keyboardListener) {
                    keyboardListener.onKeyboardToggled(false);
                }
            }

            contentView.requestLayout();//刷新界面

            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 获取实际可用高度，即实际屏幕的高度（去除软件盘占据的高度）
     *
     * @return 实际可用高度
     */
    private int computeVisibleHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "39e685f6", new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        Rect r = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Holds the top of the decor view's visible frame, which is added back below.
        int paddingBottom = r.top;
        Rect r2 = new Rect();
        contentView.getWindowVisibleDisplayFrame(r2);
        int visibleContentHeight = r2.bottom - r2.top;//存在的可见区域高度
        //Android 4.4 之前版本
        if (Build.VERSION.SDK_INT < 19) {
            return visibleContentHeight;
        }

        // For API 19 and above, the visible frame height is widened by that top and by the gap
        // between the real screen height and heightPixels. For example, with a real height of 2340
        // and heightPixels of 2200 the gap is 140, and a frame from 80 to 1300 gives 1220 + 80 +
        // 140 = 1440.
        Context context = DYEnvConfig.application;
        if (screenHeight == 0) {
            screenHeight = DYWindowUtils.getRealHeight(context);
        }

        Resources resources = context.getResources();

        int realHeight = resources.getDisplayMetrics().heightPixels;
        int heightOffset = screenHeight - realHeight;//真实屏幕高度与应用区域高度之差
        return visibleContentHeight + paddingBottom + heightOffset;
    }

    /**
     * May be set to null, because every callback site checks for it.
     */
    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public interface KeyboardListener {
        PatchRedirect patchRedirect = null;

        void onKeyboardToggled(boolean isShowing);
    }
}
