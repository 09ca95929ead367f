/*
 * Shrinks an activity's root content view while the soft keyboard covers over a quarter of the
 * screen, then restores the saved height when it leaves. The constructor hooks a global layout
 * listener that reaches adjustHeight through the static handleLayoutChange. A tag on the content
 * view marks it as hooked, so repeated install calls on one activity add no second listener. Each
 * instance holds the layout params, the height to restore and the last visible bottom it saw.
 */
package com.evmeto.module.h5.base.misc;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evmeto.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class ScreenHeightAdjustResizeUtil {
    public static final String adjustedTag = "1";
    public static PatchRedirect patchRedirect;
    public final View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;
    public int lastVisibleBottom;
    public int originalHeight;

    public ScreenHeightAdjustResizeUtil(Activity activity) {
        // This takes the first child of the window's content frame, so the activity must already
        // have set its content view, or getChildAt returns null and the next line throws.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        String tag = (String) this.contentView.getTag(R.id.tag_soft_input);
        // When the view was already tagged by an earlier install, returning here leaves this
        // instance unhooked with null params, and install discards it anyway.
        if (tag != null && tag.equals(adjustedTag)) {
            return;
        }
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static PatchRedirect patchRedirect;

            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f631d68a", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                ScreenHeightAdjustResizeUtil.handleLayoutChange(ScreenHeightAdjustResizeUtil.this);
            }
        });
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        this.originalHeight = this.contentLayoutParams.height;
        this.contentView.setTag(R.id.tag_soft_input, adjustedTag);
    }

    public static void handleLayoutChange(ScreenHeightAdjustResizeUtil screenHeightAdjustResizeUtil) {
        if (PatchProxy.proxy(new Object[]{screenHeightAdjustResizeUtil}, null, patchRedirect, true, "fc729d98", new Class[]{ScreenHeightAdjustResizeUtil.class}, Void.TYPE).isSupport) {
            return;
        }
        screenHeightAdjustResizeUtil.adjustHeight();
    }

    public static synchronized void install(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "9dedcc05", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        new ScreenHeightAdjustResizeUtil(activity);
    }

    // Shrinks the content view while the soft keyboard covers more than a quarter of the screen
    private void adjustHeight() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c374ea50", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        int visibleBottom = rect.bottom;
        // It only reacts when the visible bottom moves, so the layout passes caused by
        // requestLayout below do no further work.
        if (visibleBottom != this.lastVisibleBottom) {
            int height = this.contentView.getRootView().getHeight();
            int keyboardHeight = height - visibleBottom;
            // For example, root height 2000 and visible bottom 1200 give a keyboard height of 800,
            // above the 500 threshold, so the height becomes 1200. A later bottom of 2000 gives 0
            // and restores originalHeight.
            if (keyboardHeight > height / 4) {
                // The height to restore is saved only on the change from hidden to shown, so
                // resizing the keyboard while it is open never saves an already shrunk height.
                if (height - this.lastVisibleBottom <= height / 4) {
                    this.originalHeight = this.contentLayoutParams.height;
                }
                this.contentLayoutParams.height = height - keyboardHeight;
            } else {
                this.contentLayoutParams.height = this.originalHeight;
            }
            this.contentView.requestLayout();
            this.lastVisibleBottom = visibleBottom;
        }
    }
}
