/*
 * Shows a non-interactive strip with a title and content over an activity's window, near its
 * top-left corner. The constructor inflates the light or dark layout, chosen by
 * BaseThemeUtils.isDarkMode() at that moment, and sizes the window. show() checks that the
 * activity is still alive and has a decor view, then displays the popup on the main thread.
 */
package com.evmeto.sdk.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.permission.R;

public class PermissionTipPopupWindow extends PopupWindow {
    public static PatchRedirect patchRedirect;

    public PermissionTipPopupWindow(Context context, String title, String content) {
        super(context);

        View root = LayoutInflater.from(context).inflate(BaseThemeUtils.isDarkMode() ? R.layout.sdk_permission_layout_pop_permission_tip_dark : R.layout.sdk_permission_layout_pop_permission_tip, null);
        TextView titleTv = root.findViewById(R.id.title_tv);
        TextView contentTv = root.findViewById(R.id.content_tv);

        titleTv.setText(title);
        contentTv.setText(content);

        setContentView(root);

        // Neither focusable nor outside-touchable, so the popup takes no key focus and does not
        // dismiss itself on outside touches; it stays until dismissed in code.
        setFocusable(false);
        setOutsideTouchable(false);

        // Full display width, with the height wrapping the content.
        setWidth(DYWindowUtils.getDisplayWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "542934c1", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // For a missing, destroyed or finishing activity, the call simply does nothing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // showAtLocation must run on the UI thread; off it, the same call is posted through
        // runOnUiThread and runs later, after the checks above were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // NO_GRAVITY places the popup 12 dp right and 40 dp down from the top-left.
            showAtLocation(decorView, Gravity.NO_GRAVITY, DYDensityUtils.dpToPx(12.0f), DYDensityUtils.dpToPx(40.0f));
        } else {
            activity.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c9075610", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    PermissionTipPopupWindow.this.showAtLocation(decorView, Gravity.NO_GRAVITY, DYDensityUtils.dpToPx(12.0f), DYDensityUtils.dpToPx(40.0f));
                }
            });
        }
    }
}
