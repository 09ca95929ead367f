/*
 * Wraps ProgressDialog with a custom content view, inflated from a horizontal or vertical layout,
 * whose message TextView is filled before showing. Each show method sets the text, makes the
 * dialog indeterminate, sets whether it can be cancelled, calls show(), and only then calls
 * setContentView. Because show() runs ProgressDialog's own content setup on first display, setting
 * the view afterwards replaces that default content. Every constructor ends with
 * cancel-on-outside-touch turned off.
 */
package tv.douyu.lib.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

public class LoadingDialog extends ProgressDialog {
    public static PatchRedirect patchRedirect;

    public LayoutInflater inflater;
    public TextView messageView;
    public View contentView;
    /**
     * Read by initViews to choose the layout, so it must be set before that call.
     */
    public boolean vertical = false;

    public LoadingDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    /**
     * @param vertical true 使用竖向布局，false 使用默认布局
     */
    public LoadingDialog(Context context, boolean vertical) {
        this(context, R.style.error_dialog);
        this.vertical = vertical;
        // The delegated constructor has already inflated the horizontal layout before vertical was
        // set, so initViews runs again here to switch to the vertical one.
        initViews(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setProgressStyle(R.style.MyDialogStyle);
        initViews(context);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, int theme, boolean vertical) {
        super(context, theme);
        // Assigned before initViews so that this constructor inflates the chosen layout only once.
        this.vertical = vertical;
        setProgressStyle(R.style.MyDialogStyle);
        initViews(context);
        setCanceledOnTouchOutside(false);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "22c20728", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        inflater = LayoutInflater.from(context);
        // Inflated with no parent; the view is attached later through setContentView.
        contentView = inflater.inflate(vertical ? R.layout.mm_progress_dialog_vertical : R.layout.mm_progress_dialog, null);
        messageView = (TextView) contentView.findViewById(R.id.mm_progress_dialog_msg);
    }

    public void showContentView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ba1f7d24", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Attaches the custom view without changing the text or showing the dialog.
        setContentView(contentView);
    }

    public void setMessage(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "769c5af3", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Only updates the text; it never shows the dialog, and does nothing when messageView is
        // null.
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e7cc1e5d", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Always cancelable; use showLoadingCancelable to control that.
        showMessage("请稍候...");
    }

    public void showMessage(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "d04d4b2e", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        messageView.setText(msg);
        this.setIndeterminate(true);
        // Always cancelable, so back dismisses this dialog while outside touches still do not.
        this.setCancelable(true);
        show();
        // Must come after show(), as described for the class.
        setContentView(contentView);
    }

    public void showMessageRes(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, "1744b09e", new Class[]{int.class}, Void.TYPE).isSupport) {
            return;
        }

        // getString throws Resources.NotFoundException for an unknown resId.
        showMessage(getContext().getResources().getString(resId));
    }

    public void showLoadingCancelable(boolean canBeCancelable) {
        if (PatchProxy.proxy(new Object[]{new Byte(canBeCancelable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cbc307bf", new Class[]{boolean.class}, Void.TYPE).isSupport) {
            return;
        }

        showMessageCancelable("请稍候...", canBeCancelable);
    }

    public void showMessageResCancelable(int resId, boolean canBeCancelable) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId), new Byte(canBeCancelable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5a7eaea7", new Class[]{int.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }

        showMessageCancelable(getContext().getResources().getString(resId), canBeCancelable);
    }

    public void showMessageCancelable(String msg, boolean canBeCancelable) {
        if (PatchProxy.proxy(new Object[]{msg, new Byte(canBeCancelable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "156fc361", new Class[]{String.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }

        messageView.setText(msg);
        this.setIndeterminate(true);
        // When false, back does not cancel the dialog; only code can dismiss it.
        this.setCancelable(canBeCancelable);
        show();
        setContentView(contentView);
    }
}
