/*
 * Shows a full-screen PopupWindow with the popup_loading layout over an activity's decor view.
 * initPopup configures its size, animation and touch handling once, from the constructor.
 * showAtCenter shows it only while the activity is neither finishing nor destroyed and the popup
 * is not already showing.
 */
package tv.douyu.lib.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

public class LoadingWindow extends PopupWindow {

    public static PatchRedirect patchRedirect;

    public final Activity activity;

    public LoadingWindow(Activity activity) {
        this.activity = activity;
        initPopup();
    }

    private void initPopup() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5ea02821", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        View content = LayoutInflater.from(activity).inflate(R.layout.popup_loading, null);
        this.setContentView(content);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.Animation_CustomDialog);
        // With clipping off, the popup may extend beyond the screen bounds, for example over the
        // status bar.
        this.setClippingEnabled(false);
        this.setContentView(content);
        // Not focusable, so key input such as back still goes to the activity rather than the
        // popup.
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        // PopupWindow relies on a background drawable for outside-touch dismissal to take effect.
        this.setBackgroundDrawable(new BitmapDrawable());
    }


    public void showAtCenter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d98118ca", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Showing on the window of a finishing or destroyed activity fails, so those states are
        // skipped, along with a popup that is already visible.
        if (activity != null && !activity.isDestroyed()
                && !activity.isFinishing() && !this.isShowing()) {
            this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }


}
