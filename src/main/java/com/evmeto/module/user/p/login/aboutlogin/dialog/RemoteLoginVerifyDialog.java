/*
 * Drives a dialog that verifies a login by a code sent to the account's masked phone or email,
 * with an extra link to other verification methods. The constructor stores the login bean and
 * listener, then builds the views; every click is routed through onClick by view id. Requesting a
 * code calls the phone or email endpoint and, on success, starts a 60-second countdown on the
 * request button. Submitting posts the typed code and passes the returned tokens to the listener
 * before dismissing. The usePhoneMethod flag is shared state: the method popup sets it, and code
 * requests, submission and analytics events read it.
 */
package com.evmeto.module.user.p.login.aboutlogin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserAPISubscriber;
import com.evmeto.module.user.p.login.safety.SafetyDialogOtherFragment;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;

import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.ProgressDialog;

/**
 * One listener instance serves the close button, code request button, submit view, other-method
 * link and phone label, so a new clickable view needs both setOnClickListener(this) and a branch
 * in onClick.
 */
public class RemoteLoginVerifyDialog extends Dialog implements View.OnClickListener {

    public static PatchRedirect patchRedirect;

    /**
     * May be null; initView, requestAuthCode and the submit branch check for that. It supplies
     * hidePhone, hideEmail, the code sent with every request, and securityQuiz, which callbacks
     * from the other-method fragment replace.
     */
    public final OffsideLoginBean loginBean;

    /**
     * Replaced on each successful code send and cancelled in dismiss, so ticks stop updating the
     * button once the dialog is closed.
     */
    public CountDownTimer countDownTimer;
    public ImageView closeButton;
    public TextView phoneLabel;
    public EditText codeInput;
    public TextView commitView;
    public Button authCodeButton;
    public TextView otherMethodView;
    public final Context context;
    /**
     * Notified of tokens from both the code path and the other-method path, and of every
     * dismissal, including back-key cancel.
     */
    public final LoginSuccListener listener;
    /**
     * With 1000 ms ticks this gives roughly sixty updates. onTick shows whole seconds by integer
     * division of the remaining milliseconds.
     */
    public static final int COUNTDOWN_MS = 60 * 1000;

    public static final int TICK_INTERVAL_MS = 1000;
    public TextView popupPhoneView;
    public TextView popupEmailView;
    public PopupWindow methodPopup;
    /**
     * Starts true, matching the phone label and SMS button text set in initView. Only the popup
     * items change it.
     */
    public boolean usePhoneMethod = true;

    public interface LoginSuccListener {
        void onLoginSuccess(SsoTokenBeans bean);

        void dismiss();
    }

    public RemoteLoginVerifyDialog(Context context, OffsideLoginBean loginBean,
                                   LoginSuccListener loginSuccListener) {
        super(context, R.style.error_dialog);

        this.context = context;
        this.loginBean = loginBean;
        this.listener = loginSuccListener;

        // Runs last, because initView reads context and loginBean, which must already be assigned.
        initView();
    }

    private void initView() {
        // When the patch proxy reports isSupport, the method returns without running its own body;
        // the same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f1cfbfae", new Class[0], Void.TYPE).isSupport)
            return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout params passed to setContentView below decide the
        // size.
        View rootView = inflater.inflate(R.layout.login_m_user_dialog_remote_login_verify, null);
        closeButton = (ImageView)rootView.findViewById(R.id.close_btn);
        phoneLabel = (TextView)rootView.findViewById(R.id.tv_phone_verification_label);
        codeInput = (EditText)rootView.findViewById(R.id.et_phone_verification);
        commitView = (TextView)rootView.findViewById(R.id.tv_phone_verification_commit);
        authCodeButton = (Button)rootView.findViewById(R.id.btn_get_auth_code);
        otherMethodView = (TextView)rootView.findViewById(R.id.tv_other_method);

        // Fixed width of 295 dp converted to pixels; the height wraps the content.
        final float widthDp = 295.0f;
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(DYDensityUtils.dpToPx(widthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(rootView, layoutParams);
        // Touching outside does not close the dialog, but the back key cancels it, which still
        // reaches dismiss and notifies the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        if (loginBean != null) {
            phoneLabel.setText(context.getString(R.string.m_user_dlg_content2_offside_login_verify, loginBean.hidePhone));
            // The link becomes visible when the quiz has content or a security message exists;
            // otherwise it keeps its layout visibility. Its click listener is attached in both
            // cases.
            if (loginBean.securityQuiz != null
                    && loginBean.securityQuiz.quizContent != null
                    && !loginBean.securityQuiz.quizContent.isEmpty()) {

                otherMethodView.setVisibility(View.VISIBLE);
            } else if (loginBean.securityQuiz != null
                    && !TextUtils.isEmpty(loginBean.securityQuiz.securityMsg)
            ) {

                otherMethodView.setVisibility(View.VISIBLE);
            }
            otherMethodView.setOnClickListener(this);

            // The email option is offered only when a masked email exists. The label becomes
            // clickable and gets a down arrow. setBounds is required because setCompoundDrawables
            // draws with the bounds as set.
            if (!TextUtils.isEmpty(loginBean.hideEmail)) {
                phoneLabel.setOnClickListener(this);
                Drawable drawable = context.getResources().getDrawable(R.drawable.login_icon_down_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                phoneLabel.setCompoundDrawables(null, null, drawable, null);// 设置phoneLabel右边的图标

            }
        }
        authCodeButton.setOnClickListener(this);
        commitView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        otherMethodView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        otherMethodView.getPaint().setAntiAlias(true);
        codeInput.addTextChangedListener(new TextWatcher() {

            public static PatchRedirect patchRedirect;

            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                                    final int after) {

            }

            @Override public void onTextChanged(final CharSequence s, final int start, final int before,
                                                final int count) {

            }

            @Override public void afterTextChanged(final Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "ac908134", new Class[]{Editable.class}, Void.TYPE).isSupport)
                    return;
                // Enables submit only while the field holds text; for example, deleting the last
                // digit disables it again. The initial state comes from the layout.
                commitView.setEnabled(s != null && !s.toString().isEmpty());
            }
        });

        // Default button text is the SMS wording, consistent with usePhoneMethod starting true.
        authCodeButton.setText(context.getResources().getString(R.string.m_user_get_msg_captcha));

    }

    @Override public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f3df7a62", new Class[0], Void.TYPE).isSupport)
            return;
        super.show();
        // The show event is always tagged with the message type, because the method can only
        // change after the dialog is visible.
        PointManager.getInstance().sendDotWithExtraAsync("show_login_remote_verify|com_module", DYDotUtils.messageTypeJson());
    }

    @Override public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4a581017", new Class[0], Void.TYPE).isSupport)
            return;
        // Calls super first, then stops the countdown, then tells the listener. Success paths,
        // cancel and the back key all pass through here.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.dismiss();
        }
    }

    @Override public void onClick(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "4628cda9", new Class[]{View.class}, Void.TYPE).isSupport)
            return;
        int viewId = v.getId();
        if (viewId == R.id.close_btn) {
            // Hides the soft keyboard before cancelling so it does not stay open over the
            // activity.
            KeyboardUtil.hideKeyboard(codeInput);
            cancel();
            PointManager.getInstance().sendDotWithExtraAsync("click_login_remote_code_cancel|com_module", DYDotUtils.messageTypeJson());
        } else if (viewId == R.id.btn_get_auth_code) {
            requestAuthCode();
        } else if (viewId == R.id.tv_phone_verification_commit) {
            if(loginBean == null){
                return;
            }
            // The analytics payload follows the chosen method; the same choice is repeated in the
            // fail and success events.
            String dotValue = usePhoneMethod ? DYDotUtils.messageTypeJson() : DYDotUtils.emailTypeJson();
            PointManager.getInstance().sendDotWithExtraAsync("click_login_remote_code_confirm|com_module", dotValue);
            // Casts context to Activity here, and to FragmentActivity in the other-method branch,
            // so the constructor's context must be such an activity for these clicks.
            final ProgressDialog progressDialog = (ProgressDialog)DialogUtil.showProgressDialog(((Activity)context).getFragmentManager(),
                    context.getString(R.string.m_user_phone_verification_loading), true);

            MUserAPISubscriber APISubscriber = new MUserAPISubscriber<SsoTokenBeans>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFailure2(final String code, final String msg) {
                    if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "c037eb7b", new Class[]{String.class, String.class}, Void.TYPE).isSupport)
                        return;
                    super.onFailure2(code, msg);
                    ToastUtils.showToast(msg);
                    String dotValue = usePhoneMethod ? DYDotUtils.messageTypeJson() : DYDotUtils.emailTypeJson();
                    PointManager.getInstance().sendDotWithExtraAsync("show_login_remote_code_fail|com_module", dotValue);
                }

                @Override
                public void onSuccess(SsoTokenBeans bean) {
                    if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "02953311", new Class[]{Object.class}, Void.TYPE).isSupport)
                        return;
                    handleLoginSuccess(bean);
                }

                @Override
                public void onStart() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d974654e", new Class[0], Void.TYPE).isSupport)
                        return;
                    super.onStart();
                    progressDialog.dismissAllowingStateLoss();
                }

                // super.onSuccess runs first. A null token bean returns without notifying or
                // dismissing. Otherwise the listener gets the tokens, the success event is sent
                // and the dialog closes.
                public void handleLoginSuccess(final SsoTokenBeans ssoTokenBeans) {
                    if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "3d737c21", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport)
                        return;
                    super.onSuccess(ssoTokenBeans);
                    if (ssoTokenBeans == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onLoginSuccess(ssoTokenBeans);
                    }
                    String dotValue = usePhoneMethod ? DYDotUtils.messageTypeJson() : DYDotUtils.emailTypeJson();
                    PointManager.getInstance().sendDotWithExtraAsync("show_login_remote_code_succ|com_module", dotValue);
                    RemoteLoginVerifyDialog.this.dismiss();
                }
            };

            // "1" is sent for phone and "2" for email, together with the bean's code and the text
            // currently typed in the field.
            String verifyType = usePhoneMethod ? "1" : "2";
            MUserAPIHelper.requestOffsideLoginVerify(context, loginBean.code, codeInput.getText().toString(), verifyType, null, APISubscriber);

        } else if (viewId == R.id.tv_other_method) {
            PointManager.getInstance().sendDotAsync("click_login_remote_other|com_module");
            // Once a security message is known, taps only toast it. This includes a message set by
            // onVerifyFailed, so after a failure the fragment is not opened again.
            if (loginBean.securityQuiz != null &&
                    !TextUtils.isEmpty(loginBean.securityQuiz.securityMsg)) {

                ToastUtils.showToast(loginBean.securityQuiz.securityMsg);
            } else {

                SafetyDialogOtherFragment dialog = new SafetyDialogOtherFragment();
                dialog.showDialog(((FragmentActivity)context).getSupportFragmentManager(), "other", loginBean,
                        new SafetyDialogOtherFragment.VerifyListener() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void onQuizLoaded(OffsideLoginBean.Quiz quiz) {
                                if (PatchProxy.proxy(new Object[]{quiz}, this, patchRedirect, false, "e65ac408", new Class[]{OffsideLoginBean.Quiz.class}, Void.TYPE).isSupport)
                                    return;
                                // Stores the loaded quiz on the shared bean so later taps on the
                                // link see it.
                                loginBean.securityQuiz = quiz;
                            }

                            @Override
                            public void onVerifySuccess(SsoTokenBeans bean) {
                                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "f8082454", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport)
                                    return;

                                if (listener != null) {
                                    listener.onLoginSuccess(bean);
                                }
                                // Same outcome as the code path: the listener gets the tokens and
                                // the dialog dismisses itself.
                                RemoteLoginVerifyDialog.this.dismiss();
                            }

                            @Override public void onVerifyFailed(String securityMsg) {
                                if (PatchProxy.proxy(new Object[]{securityMsg}, this, patchRedirect, false, "802e6a42", new Class[]{String.class}, Void.TYPE).isSupport)
                                    return;
                                // Replaces any quiz with a fresh one holding only the message,
                                // which sends the next tap on the link to the toast branch.
                                loginBean.securityQuiz = new OffsideLoginBean.Quiz();
                                loginBean.securityQuiz.securityMsg = securityMsg;
                            }
                        },  913);
            }

        } else if (viewId == R.id.tv_phone_verification_label) {
            showMethodPopup();
        }
    }

    private void requestAuthCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fefe46a2", new Class[0], Void.TYPE).isSupport)
            return;
        if (loginBean == null) {
            return;
        }
        String dotValue = usePhoneMethod ? DYDotUtils.messageTypeJson() : DYDotUtils.emailTypeJson();
        // The request event is logged before the network call, so it is recorded even when the
        // request fails.
        PointManager.getInstance().sendDotWithExtraAsync("click_login_remote_code|com_module", dotValue);
        MUserAPISubscriber subscribe = new MUserAPISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFailure2(final String code, final String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "ad6ee73a", new Class[]{String.class, String.class}, Void.TYPE).isSupport)
                    return;
                // A failed send only toasts the message. The button stays enabled because the
                // countdown never starts.
                super.onFailure2(code, msg);
                ToastUtils.showToast(msg);
            }

            @Override public void onSuccess(final String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "e83fafa8", new Class[]{Object.class}, Void.TYPE).isSupport)
                    return;
                onAuthCodeSent(s);
            }

            // After a successful send, starts the countdown and moves focus to the code field so
            // the user can type the code straight away.
            public void onAuthCodeSent(final String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "692bb413", new Class[]{String.class}, Void.TYPE).isSupport)
                    return;
                super.onSuccess(msg);
                RemoteLoginVerifyDialog.this.startCountDown();
                codeInput.requestFocus();
            }

        };

        // The phone method calls requestCodeLogin, and the email method calls requestCodeVerify;
        // both use the bean's code.
        if (usePhoneMethod) {
            MUserAPIHelper.requestCodeLogin(context, loginBean.code, subscribe);
        } else {
            MUserAPIHelper.requestCodeVerify(context, loginBean.code, subscribe);
        }
    }

    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9aa9590a", new Class[0], Void.TYPE).isSupport)
            return;
        countDownTimer = new CountDownTimer(COUNTDOWN_MS, TICK_INTERVAL_MS) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, patchRedirect, false, "813c0619", new Class[]{long.class}, Void.TYPE).isSupport)
                    return;
                // The button is disabled and restyled on every tick, not once at start, so it is
                // locked from the first tick until onFinish.
                authCodeButton.setEnabled(false);
                authCodeButton.setBackgroundResource(R.drawable.login_userlogin_voice_txt_bg);
                // The remaining time is formatted into the countdown string; for example, 59 500
                // ms remaining shows 59.
                String tip = String.format(
                        context.getResources().getString(R.string.m_user_dlg_count_down_offside_login_verify),
                        millisUntilFinished / 1000);
                authCodeButton.setText(tip);
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ffbe1508", new Class[0], Void.TYPE).isSupport)
                    return;
                // Restores the button with the retry text, not the initial SMS or email wording.
                authCodeButton.setEnabled(true);
                authCodeButton.setBackgroundResource(R.drawable.login_userlogin_send_yuwan_btn_bg);
                authCodeButton.setText(context.getResources().getString(R.string.m_user_to_obtain));
            }
        }.start();
    }

    public void showMethodPopup() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e2768596", new Class[0], Void.TYPE).isSupport)
            return;

        // Built once and reused. The popup views and their listeners exist only after the first
        // call, so refreshMethodLabels depends on this having run.
        if (methodPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.login_popup_window_method, null);
            popupPhoneView = (TextView)contentView.findViewById(R.id.tv_phone);
            popupEmailView = (TextView)contentView.findViewById(R.id.tv_mail);

            // Width is taken from the label's measured width at first open, so the list lines up
            // under the label; the last argument makes the popup focusable.
            methodPopup = new PopupWindow(contentView, phoneLabel.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            methodPopup.setBackgroundDrawable(new BitmapDrawable());
            popupPhoneView.setText(context.getString(R.string.m_user_dlg_content2_offside_login_verify,
                    loginBean.hidePhone));
            popupEmailView.setText(context.getString(R.string.m_user_dlg_content3_offside_login_verify,
                    loginBean.hideEmail));

            popupPhoneView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override public void onClick(final View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "c0ee2cb8", new Class[]{View.class}, Void.TYPE).isSupport)
                        return;
                    // Each item sets the method, refreshes the label and button text, and closes
                    // the popup. The phone item does this for phone; the email item below does the
                    // same for email.
                    usePhoneMethod = true;
                    refreshMethodLabels();
                    methodPopup.dismiss();
                }
            });
            popupEmailView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override public void onClick(final View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "91597599", new Class[]{View.class}, Void.TYPE).isSupport)
                        return;
                    usePhoneMethod = false;
                    refreshMethodLabels();
                    methodPopup.dismiss();
                }
            });
        }
        // Runs on every open so the highlighted item matches usePhoneMethod, even after the label
        // was reset elsewhere.
        refreshMethodLabels();
        methodPopup.showAsDropDown(phoneLabel);
    }

    public void refreshMethodLabels() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8993b525", new Class[0], Void.TYPE).isSupport)
            return;
        // Keeps three things in step with the flag: the popup selection, the label's masked phone
        // or email text, and the SMS or email code button text.
        if (usePhoneMethod) {
            popupPhoneView.setSelected(true);
            popupEmailView.setSelected(false);
            phoneLabel.setText(context.getString(R.string.m_user_dlg_content2_offside_login_verify, loginBean.hidePhone));
            authCodeButton.setText(context.getResources().getString(R.string.m_user_get_msg_captcha));
        } else {
            popupPhoneView.setSelected(false);
            popupEmailView.setSelected(true);
            phoneLabel.setText(context.getString(R.string.m_user_dlg_content3_offside_login_verify, loginBean.hideEmail));
            authCodeButton.setText(context.getResources().getString(R.string.m_user_get_email_captcha));
        }
    }
}
