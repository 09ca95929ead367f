/*
 * Shows an existing PopupWindow after a delay, either dropped below an anchor or placed in a
 * parent view. createWithDelay pairs the popup with delayMillis, and create does the same with a
 * delay of 0. Each show call posts a Runnable on the anchor or parent with that delay. The
 * Runnable shows nothing if the popup is null or the view's context is a finishing Activity.
 * dismissSafely is a separate static helper that dismisses a showing popup unless its Activity is
 * finishing. Each method first defers to PatchProxy.proxy and returns early when it reports
 * isSupport.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYPopupWindowServant {
    public static PatchRedirect patchRedirect;
    public PopupWindow popupWindow;
    /**
     * Milliseconds passed to postDelayed; 0 still queues the show rather than running it at once.
     */
    public long delayMillis = 0;

    public DYPopupWindowServant() {
    }

    public static DYPopupWindowServant create(PopupWindow pw) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pw}, null, patchRedirect, true, "9274bb5f", new Class[]{PopupWindow.class}, DYPopupWindowServant.class);
        if (result.isSupport) {
            return (DYPopupWindowServant) result.result;
        }

        return createWithDelay(pw, 0);
    }

    public static DYPopupWindowServant createWithDelay(PopupWindow pw, long delay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pw, new Long(delay)}, null, patchRedirect, true, "e052891b", new Class[]{PopupWindow.class, Long.TYPE}, DYPopupWindowServant.class);
        if (result.isSupport) {
            return (DYPopupWindowServant) result.result;
        }

        DYPopupWindowServant instance = new DYPopupWindowServant();
        instance.popupWindow = pw;
        instance.delayMillis = delay;
        return instance;
    }

    public static void dismissSafely(Activity activity, PopupWindow pw) {
        if (PatchProxy.proxy(new Object[]{activity, pw}, null, patchRedirect, true, "b02085ca", new Class[]{Activity.class, PopupWindow.class}, Void.TYPE).isSupport) {
            return;
        }

        // activity is dereferenced before pw is looked at, so it must not be null; a null or
        // hidden pw is left alone.
        if (activity.isFinishing()) {
            return;
        }

        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    public void showAsDropDown2(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, patchRedirect, false, "2811c787", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }

        // Shows with zero offsets, going through showAsDropDownAt.
        showAsDropDownAt(anchor, 0, 0);
    }

    public void showAsDropDownAt(View anchor, int xoff, int yoff) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(xoff), new Integer(yoff)}, this, patchRedirect, false, "44e65bb0", new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // NO_GRAVITY is 0, so the gravity passed is effectively TOP | START.
        showAsDropDownAtDelayed(anchor, xoff, yoff, Gravity.NO_GRAVITY | Gravity.TOP | Gravity.START);
    }

    public void showAsDropDownAtDelayed(final View anchor, final int xoff, final int yoff, final int gravity) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(xoff), new Integer(yoff), new Integer(gravity)}, this, patchRedirect, false, "26ef765b", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // Posted on the anchor itself, so the show waits delayMillis on the anchor's message
        // queue.
        anchor.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fcfe4dc5", new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                // The finishing check applies only when the context is an Activity itself; a
                // wrapped context skips it and the popup is still shown.
                if (anchor.getContext() instanceof Activity && ((Activity) anchor.getContext()).isFinishing()) {
                    return;
                }
                // The gravity overload needs API 19; below that, nothing is shown.
                if (popupWindow != null && Build.VERSION.SDK_INT >= 19) {
                    popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
                }
            }
        }, delayMillis);
    }

    public void showAtLocationDelayed(final View parent, final int gravity, final int x, final int y) {
        // Builds the same parameter-type list the other methods pass inline, one entry at a time.
        PatchRedirect patchRedirect = DYPopupWindowServant.patchRedirect;
        Class[] clsArray = new Class[4];
        clsArray[0] = View.class;
        clsArray[1] = Integer.TYPE;
        Class cls = Integer.TYPE;
        clsArray[2] = cls;
        clsArray[3] = cls;
        if (PatchProxy.proxy(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, patchRedirect, false, "f043ad49", clsArray, Void.TYPE).isSupport) {
            return;
        }
        parent.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fd2c7e2d", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (popupWindow != null) {
                    // As in showAsDropDownAtDelayed, the finishing check runs only when the
                    // parent's context is an Activity itself.
                    if (parent.getContext() instanceof Activity) {
                        Activity activity = (Activity) parent.getContext();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                    }
                    popupWindow.showAtLocation(parent, gravity, x, y);
                }

            }
        }, delayMillis);
    }
}
