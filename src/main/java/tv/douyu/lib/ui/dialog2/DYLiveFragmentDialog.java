/*
 * An abstract androidx DialogFragment whose frameless window fills the screen and sits at the
 * bottom, with its layout supplied by the subclass through getLayoutId. onCreateView inflates that
 * layout and makes a tap on its root dismiss the dialog. It then sets the window's padding, size,
 * gravity, optional immersive flags and optional animation. The keepSystemUi and animation setters
 * return this cast to the caller's type for chaining, and they only matter before onCreateView
 * runs. showDialog and dismissSafely wrap the fragment transactions in try/catch so that failures
 * are printed instead of thrown.
 */
package tv.douyu.lib.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import tv.douyu.lib.ui.R;

public abstract class DYLiveFragmentDialog extends DialogFragment {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "DYBaseFragmentDialog";
    /**
     * When false, onCreateView hides the system bars and keeps them hidden with
     * applyFullscreenFlags; the value is also passed to getLayoutId.
     */
    public boolean keepSystemUi = true;
    /**
     * Set on the layout root, so taps the root receives directly, and not taps consumed by its
     * children, close the dialog.
     */
    public final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "cd819479", new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // 背景点击弹窗消失
            dismissDialog();
        }
    };
    //是否需要window动画
    public boolean windowAnimationEnabled = true;
    //弹出动画，默认竖直方向的动画
    public int windowAnimations = R.style.DialogAnimation_Vertical;

    /**
     * Subclasses can override this to add work; the base version only calls dismissSafely.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a769e1a0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        dismissSafely();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "8ec81413", new Class[]{Bundle.class}, Dialog.class);
        if (proxy.isSupport) {
            return (Dialog) proxy.result;
        }
        // setStyle must come before super.onCreateDialog, because the superclass builds the Dialog
        // with the theme that setStyle records.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DYBaseDialogFragment);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "bddba973", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        View rootView = inflater.inflate(getLayoutId(keepSystemUi), container, false);
        if (rootView != null) {
            rootView.setOnClickListener(dismissClickListener);
        }
        // getDialog() is expected to exist already here, because the dialog is created before the
        // fragment's view.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            if (!keepSystemUi) {
                // Re-apply the fullscreen flags whenever the system bars change
                window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, "680da20e", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        DYLiveFragmentDialog.this.applyFullscreenFlags();
                    }
                });
                applyFullscreenFlags();
            }
            if (windowAnimationEnabled) {
                window.setWindowAnimations(windowAnimations);
            }
        }
        return rootView;
    }

    public abstract int getLayoutId(boolean keepSysUi);

    public boolean isDialogShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "75dae3c9", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns false before the dialog has been created and after it is no longer showing.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The cast is unchecked, so the caller's target type must match the real subclass or a
     * ClassCastException is thrown where the result is assigned.
     */
    public <T extends DYLiveFragmentDialog> T setKeepSystemUi(boolean keepSystemUi) {
        this.keepSystemUi = keepSystemUi;
        return (T) this;
    }

    public boolean isKeepSystemUi() {
        return keepSystemUi;
    }

    public <T extends DYLiveFragmentDialog> T setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return (T) this;
    }

    public <T extends DYLiveFragmentDialog> T setWindowAnimationEnabled(boolean windowAnimationEnabled) {
        this.windowAnimationEnabled = windowAnimationEnabled;
        return (T) this;
    }

    /**
     * Applied at once to the existing window. Before the dialog exists the call changes nothing
     * but still returns this.
     */
    public <T extends DYLiveFragmentDialog> T setDimAmount2(float dimAmount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(dimAmount)}, this, patchRedirect, false, "768ccf52", new Class[]{Float.TYPE}, DYLiveFragmentDialog.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(dimAmount);
        }
        return (T) this;
    }

    public void dismissSafely() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cec12487", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            // Skipped when the fragment is not attached to a manager. dismissAllowingStateLoss
            // also works after the activity has saved its state.
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(Context context, String tag) {
        if (PatchProxy.proxy(new Object[]{context, tag}, this, patchRedirect, false, "90422be1", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only a FragmentActivity that is neither finishing nor destroyed can show the dialog; for
        // any other context the call does nothing.
        if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()
                && !((FragmentActivity) context).isDestroyed()) {
            try {
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(this).commit();
            } catch (Exception ignored) {
                if (DYEnvConfig.debug) {
                    ignored.printStackTrace();
                }
            }
            try {
                // When the fragment is still added, the dialog is not shown again and only a log
                // line is written.
                if (!isAdded()) {
                    show(((FragmentActivity) context).getSupportFragmentManager(), tag);
                } else {
                    MasterLog.info(TAG, "isAdded(): " + isAdded() + " getActivity(): " + context);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c94907a4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            // The flag is set only while super.onStart shows the dialog and cleared afterwards, so
            // the window appears without taking focus and then becomes focusable. An exception,
            // for instance from a missing dialog, is ignored.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception ignored) {
        }
        super.onStart();
        try {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the status and navigation bars, sticky immersive on KitKat and above.
     */
    public void applyFullscreenFlags() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "800379a7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (window.getDecorView() == null) {
            return;
        }

        // Lays the content out under both bars and hides them. On API 19 and above the sticky
        // immersive flag is added, so a swipe shows the bars only for a short time.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // Setting the flags only when they differ keeps this call from setting the same value
        // again, since a change retriggers the visibility listener that calls this method.
        if (window.getDecorView().getSystemUiVisibility() != systemUiVisibility) {
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }
}
