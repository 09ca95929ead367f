/*
 * An abstract DialogFragment that shows a title, a content text and either one confirm button or a
 * confirm and a cancel button, inside a layout the subclass names through getLayoutId. Texts are
 * read from the fragment arguments in onCreate and can also be set by setters. The dialog is built
 * in onCreateDialog and the layout is inflated in onCreateView. After that, onActivityCreated
 * calls initViews to fill the texts, pick the button mode and attach the click handlers. Button
 * clicks and outside touches go through dismissDialog and then notify the matching listener, while
 * a framework cancel notifies dismissListener. Most methods return early when PatchProxy.proxy
 * reports isSupport.
 */
package tv.douyu.lib.ui.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.lib.ui.R;

@SuppressLint({"ValidFragment", "NewApi"})
public abstract class BaseFragmentDialog extends DialogFragment implements ILiveDialog {
    public static PatchRedirect patchRedirect;
    public abstract int getLayoutId();

    // Told about confirm clicks; it does not on its own switch the dialog to two buttons.
    public ISingleButtonListener singleButtonListener;
    // When non-null at initViews time, this switches the dialog to two buttons. It hears both
    // confirm and cancel clicks.
    public ITwoButtonListener twoButtonListener;
    // Called from onCancel only, so button-driven dismissals do not reach it.
    public IDismissListener dismissListener;

    // Set in onCreate; dismissDialog does nothing while this is still null.
    public Activity activity;
    // Assigned in onCreateView and read by initViews, so initViews must not run before the view
    // exists.
    public View rootView;
    // Bundle keys; onCreate reads the title, content, confirm text and cancel text under them.
    public static final String TITLE_ARG = "title";
    public static final String CONTENT_ARG = "content";
    public static final String CANCEL_ABLE_ARG = "cancel_able";
    public static final String CONFIRM_TEXT_ARG = "canfirm_text";
    public static final String CANCEL_TEXT_ARG = "cancel_text";

    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
    // Applied to the dialog in onCreateDialog, so it must be set before the dialog is created.
    public boolean canceledOnTouchOutside = false;
    // Read by setupBackKeyListener from onCreateView; when false, the back key is swallowed.
    public boolean backKeyCancelable = false;
    public TextView titleView;
    public TextView contentView;
    /**
     * confirm button, plus the cancel button which is shown when {@code ITwoButtonListener} is not null
     */
    public TextView confirmButton;
    public TextView cancelButton;
    public View dividerView;

    // Read once in onViewCreated; changing it later has no effect on the current view.
    public boolean outsideTouchCancel = false;

    public OnCancelListener cancelListener;

    // Called after a down touch on the dialog's decor view, once dismissal has already been
    // requested.
    public interface OnCancelListener {
        PatchRedirect patchRedirect = null;

        public void onOutsideTouch();
    }

    // Hides the view (GONE) for null or empty text, and otherwise shows it with the text; for
    // example, content "" hides the content view. A null view, such as an id missing from the
    // layout, is skipped.
    private void setTextOrHide(String text, TextView textView) {
        if (PatchProxy.proxy(new Object[]{text, textView}, this, patchRedirect, false, "d2a63743", new Class[]{String.class, TextView.class}, Void.TYPE).isSupport) {
            return;
        }
        if (textView == null) return;
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    // Single-button mode: the confirm button gets the single-button background, and the cancel
    // button and the divider are hidden.
    private void showSingleButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "90aa7130", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.lib_selector_dialog_bg_single_btn);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
    }

    // Two-button mode: the confirm button gets the right-side background, and the cancel button
    // and the divider are shown.
    private void showTwoButtons() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f50a4ed8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.lib_selector_dialog_bg_btn_right);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1a084eb0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Returns without doing anything if onCreate has not yet stored the activity.
        if (activity == null) {
            return;
        }
        // Dismiss on the main thread
        if (activity.getMainLooper() == Looper.myLooper()) {
            dismissIfShowing();
        } else {
            // From any other thread, the dismissal is posted to the UI thread, so it happens after
            // this method returns.
            activity.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "524b8c79", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    BaseFragmentDialog.this.dismissIfShowing();
                }
            });
        }
    }

    public void dismissIfShowing() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3130460b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Dismisses only when the dialog exists, is showing and the fragment is resumed; otherwise
        // it does nothing. Any exception thrown by dismiss() is caught and not passed on.
        if (getDialog() != null && getDialog().isShowing() && isResumed()) {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0e661d31", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Each lookup may return null when the subclass layout lacks that id; every later use
        // checks for null.
        titleView = rootView.findViewById(R.id.title_text);
        contentView = rootView.findViewById(R.id.content_text);
        confirmButton = rootView.findViewById(R.id.confirm_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        dividerView = rootView.findViewById(R.id.divider_view);

        // Visibility set here for the buttons is then overridden by showSingleButton or
        // showTwoButtons, which always show the confirm button.
        setTextOrHide(title, titleView);
        setTextOrHide(content, contentView);
        setTextOrHide(confirmText, confirmButton);
        setTextOrHide(cancelText, cancelButton);

        // Single mode is applied first, and a non-null twoButtonListener then switches to two
        // buttons. The mode therefore depends on which listener is set before the view is built.
        showSingleButton();

        if (twoButtonListener != null) {
            showTwoButtons();
        }

        bindClickListeners();
    }

    public void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c0e9de60", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8932f845", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The dismissal is requested first. Then both the single-button and the
                    // two-button listener are told about the confirm, if both are set.
                    BaseFragmentDialog.this.dismissDialog();
                    ISingleButtonListener singleButtonListener = BaseFragmentDialog.this.singleButtonListener;
                    if (singleButtonListener != null) {
                        singleButtonListener.onConfirm();
                    }
                    ITwoButtonListener twoButtonListener = BaseFragmentDialog.this.twoButtonListener;
                    if (twoButtonListener != null) {
                        twoButtonListener.onConfirm();
                    }
                }
            });
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "5e4ea78d", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Cancel clicks reach only the two-button listener.
                    BaseFragmentDialog.this.dismissDialog();
                    ITwoButtonListener twoButtonListener = BaseFragmentDialog.this.twoButtonListener;
                    if (twoButtonListener != null) {
                        twoButtonListener.onCancel();
                    }
                }
            });
        }
    }

    public void setupBackKeyListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b85805f0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Consume the back key unless it may cancel the dialog
        if (!backKeyCancelable) {
            // Relies on the dialog already existing when onCreateView runs, because getDialog() is
            // used without a null check.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returns true for both the down and up events of the back key, so neither one
                    // reaches the dialog; any other key returns false and is handled normally.
                    return keyCode == KeyEvent.KEYCODE_BACK ? true : false;
                }
            });
        }
    }

    @Override
    public void setTitleAndContent(String title, String content) {
        // onCreate reassigns both fields from the arguments, so values set before onCreate are
        // replaced. Values set after onActivityCreated never reach the views.
        this.content = content;
        this.title = title;
    }

    @Override
    public void setCancelButtonText(String cancelText) {
    }

    @Override
    public void setConfirmButtonText(String confirmText) {
    }

    /**
     * 默认为单个按钮
     *
     * @param singleButtonListener listener
     */
    @Override
    public void setSingleButtonListener(ISingleButtonListener singleButtonListener) {
        this.singleButtonListener = singleButtonListener;
    }

    /**
     * 单个按钮
     *
     * @param singleButtonListener pos
     * @param btnText              button text
     */
    @Override
    public void setSingleButtonListener(ISingleButtonListener singleButtonListener, String btnText) {
        // btnText becomes the confirm label, which initViews applies when the view is built.
        this.singleButtonListener = singleButtonListener;
        this.confirmText = btnText;
    }

    /**
     * 默认为两个按钮
     *
     * @param twoButtonListener listener
     */
    @Override
    public void setTwoButtonListener(ITwoButtonListener twoButtonListener) {
        this.twoButtonListener = twoButtonListener;
    }

    @Override
    public void setDismissListener(IDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 两个按钮
     *
     * @param twoButtonListener pos
     * @param btnText           button text
     */
    @Override
    public void setTwoButtonListener(ITwoButtonListener twoButtonListener, String btnText) {
        this.twoButtonListener = twoButtonListener;
        // btnText becomes the cancel button's label, while the confirm label stays confirmText.
        this.cancelText = btnText;
    }

    @Override
    public boolean isShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4c99ccc0", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Uses the fragment's visibility (added, not hidden, view attached and visible) rather
        // than asking the dialog whether it is showing.
        return isVisible();
    }

    @Override
    public void setCancelOptions(boolean canceledOnTouchOutside, boolean backKeyCancelable) {
        // Both values are read during dialog and view creation, so they only work when set before
        // the dialog is shown.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.backKeyCancelable = backKeyCancelable;
    }

    @Override
    public void setOutsideTouchCancel(boolean outTouchCancel, OnCancelListener cancelListener) {
        this.outsideTouchCancel = outTouchCancel;
        this.cancelListener = cancelListener;
    }

    @Override
    public void showDialog(FragmentManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, this, patchRedirect, false, "3e6fb5ae", new Class[]{FragmentManager.class}, Void.TYPE).isSupport) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Adds the fragment without a container under the fixed tag "fragment_dialog".
        // commitAllowingStateLoss does not throw if state has already been saved, but such an add
        // can be lost when the activity is restored.
        transaction.add(this, "fragment_dialog");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "df4e4b24", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has set rootView, which initViews needs.
        initViews();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "5763b7ed", new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reached when the framework cancels the dialog, for example through the back key or an
        // outside touch. Button clicks go through dismissDialog instead.
        super.onCancel(dialog);
        IDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "54434801", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // The arguments bundle is required, because it is read without a null check.
        final Bundle arguments = getArguments();
        title = arguments.getString(TITLE_ARG);
        content = arguments.getString(CONTENT_ARG);
        confirmText = arguments.getString(CONFIRM_TEXT_ARG);
        cancelText = arguments.getString(CANCEL_TEXT_ARG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "566bcf65", new Class[]{Bundle.class}, Dialog.class);
        if (proxy.isSupport) {
            return (Dialog) proxy.result;
        }
        // Built on the activity stored in onCreate, so onCreate must come first. The title feature
        // is removed before any content is set, as requestFeature demands.
        Dialog dialog = new Dialog(activity, R.style.lib_alert_dialog2);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "580da1e2", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        // Inflated with attachToRoot false, because the DialogFragment places the returned view
        // into the dialog itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        setupBackKeyListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d53d943a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // For a retained instance, clearing the dismiss message stops the dialog's dismissal,
        // which happens while the view is destroyed, from also dismissing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "92e5c953", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        if (outsideTouchCancel) {
            // Fires for down events that reach the decor view itself, meaning touches not consumed
            // by a child such as a button. Returning false lets the event carry on.
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Object[] objArr = new Object[2];
                    objArr[0] = v;
                    objArr[1] = event;
                    PatchProxyResult proxy = PatchProxy.proxy(objArr, this, patchRedirect, false, "18235978", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupport) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismissDialog();
                        OnCancelListener cancelListener = BaseFragmentDialog.this.cancelListener;
                        if (cancelListener != null) {
                            cancelListener.onOutsideTouch();
                        }
                    }
                    return false;
                }
            });
        }
    }
}
