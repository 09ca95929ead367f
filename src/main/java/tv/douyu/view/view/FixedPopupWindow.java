/*
 * PopupWindow that, on API 24 and above, resets its own height before each showAsDropDown. The new
 * height is the distance from the anchor's visible bottom edge to the bottom of the physical
 * screen, so the popup fills exactly the space below the anchor.
 */
package tv.douyu.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * 7.0及以上版本下拉显示时按屏幕剩余空间修正弹窗高度
 *
 */
public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
    }

    public FixedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Returns the full display height, chosen by API level. Levels 14–16 read getRawHeight through
     * reflection, and 17 and above use getRealMetrics. On either path an exception yields 0. Below
     * 14 it uses resource metrics.
     */
    @SuppressLint("NewApi")
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < 17) {
            try {
                Method method = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) method.invoke(windowManager.getDefaultDisplay());
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(mDisplayMetrics);
                screenHeight = mDisplayMetrics.heightPixels;
            } catch (Exception e) {
            }
        } else {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The rect is in screen coordinates. For example, a screen height of 2400 and an
            // anchor bottom of 600 give a popup height of 1800.
            int h = getScreenHeight(anchor.getContext()) - rect.bottom;
            // This replaces the height given to the constructor, and the change carries over to
            // later shows. Below API 24 the constructor height is used unchanged.
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
