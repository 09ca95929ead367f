/*
 * Shows a dialog where the user requests an SMS code, types it and submits it for verification,
 * reporting the outcome to the host through Callback. newInstance puts token, phone and verifyCert
 * into the arguments, and onCreate reads them back, so the fragment needs those arguments before
 * onCreate runs. The captcha button calls requestCaptcha. On success it starts the 60-second
 * TimerHandler countdown, and some server errors hand off to a GeeTest or nine-grid check instead.
 * The commit button sends the typed text through submitCaptcha. TimerHandler drives the captcha
 * button's label through the static accessors, and onDestroy drops the callback and stops the
 * countdown.
 */
package com.evmeto.sdk.verification.sms;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.evmeto.sdk.verification.R;
import com.evmeto.sdk.verification.VerificationApi;
import com.evmeto.sdk.verification.geetest.model.GeeTestBean;
import com.evmeto.sdk.verification.grid.model.NineGridBean;

import java.lang.ref.WeakReference;

public class DownstreamSmsDialogFragment extends DialogFragment implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    /**
     * Argument keys written by newInstance and read back in onCreate, so both must use the same
     * constants.
     */
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_VERIFY_CERT = "key_verify_cert";
    public static final String TAG = "DownstreamSmsDialogFragment";

    public View rootView;
    /**
     * Copied from the arguments in onCreate: token and verifyCert go with every request, and phone
     * is only displayed.
     */
    public String token;
    public String phone;
    public String verifyCert;

    /**
     * View references bound in initViews; they stay null until onViewCreated has run.
     */
    public TextView phoneText;
    public EditText captchaEdit;
    public Button commitButton;
    public Button cancelButton;
    public TextView captchaButton;

    /**
     * Set by the host through setCallback and cleared in onDestroy. It may be null, so every use
     * below checks it first.
     */
    public Callback callback;
    /**
     * Created in onCreate with a weak link back to this fragment; it drives the resend countdown
     * on captchaButton.
     */
    public TimerHandler timerHandler;

    /**
     * Outcomes reported to the host: verified, a GeeTest or nine-grid check requested by the
     * server before an SMS is sent, or a failure message.
     */
    public interface Callback {
        PatchRedirect patchRedirect = null;

        void onVerified();

        void onGeeTestRequired(GeeTestBean gt);

        void onNineGridRequired(String verifyCert, NineGridBean gg);

        void onFailed(String error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports isSupport, the method returns at once and skips its body; the
        // same guard opens most methods below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "166d071a", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The handler is built before the arguments are read. getArguments() must be non-null
        // here, which newInstance ensures.
        timerHandler = new TimerHandler(this);
        token = getArguments().getString(KEY_TOKEN);
        phone = getArguments().getString(KEY_PHONE);
        verifyCert = getArguments().getString(KEY_VERIFY_CERT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "b5528240", new Class[]{Bundle.class}, Dialog.class);
        if (proxy.isSupport) {
            return (Dialog) proxy.result;
        }
        // Builds a plain Dialog themed with CustomDialogStyle; its content comes from
        // onCreateView.
        return new Dialog(getActivity(), R.style.CustomDialogStyle);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "7bd6a97b", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.verification_fragment_downstream_sms, container, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "29f87ae9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // With the callback cleared, a network reply that arrives after destruction notifies
        // nobody. Stopping the timer removes any pending tick so none fires after this.
        callback = null;
        TimerHandler.stop(timerHandler);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "b8d4b895", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // rootView must be stored before initViews, which finds every child view through it.
        rootView = view;
        initViews();
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b0906b7b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        // Formats the phone number into the verification_phone_param string.
        phoneText.setText(getString(R.string.verification_phone_param, phone));
        captchaEdit = (EditText) rootView.findViewById(R.id.et_phone_verification);
        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        captchaButton = (TextView) rootView.findViewById(R.id.btn_get_captcha);
        captchaButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Commit starts disabled and becomes enabled only through the watcher below once the field
        // has text.
        commitButton.setEnabled(false);
        cancelButton.setOnClickListener(this);
        captchaEdit.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "35d21b1f", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Enabled exactly when the field is non-empty; deleting the last digit disables
                // commit again, while a lone space still counts as text.
                commitButton.setEnabled(s != null && !s.toString().isEmpty());
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "ec1f3d77", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        // Get-captcha requests a code with no answer. Commit sends the typed text with the stored
        // verifyCert. Cancel only dismisses and reports nothing to the callback.
        if (id == R.id.btn_get_captcha) {
            requestCaptcha(null);
        } else if (id == R.id.btn_commit) {
            String captchaTxt = this.captchaEdit.getText().toString();
            submitCaptcha(verifyCert, captchaTxt);
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }

    }

    /**
     * Asks the server to send an SMS code; answer is passed straight to getVerifyData and is null
     * when called from the button. Success keeps the button disabled through the countdown and a
     * generic error re-enables it, while the GeeTest and nine-grid branches leave it disabled.
     */
    public void requestCaptcha(String answer) {
        if (PatchProxy.proxy(new Object[]{answer}, this, patchRedirect, false, "88e13672", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Disabled before the request so another tap cannot start a duplicate request while this
        // one is pending.
        captchaButton.setEnabled(false);
        VerificationApi service = ServiceGenerator.createService(VerificationApi.class);
        service.getVerifyData(DYHostAPI.mobileApiHost, token, verifyCert, answer, null).subscribe(new APISubscriber2<String>() {
            public static PatchRedirect patchRedirect;

            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "a7505563", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Starts the countdown, moves focus to the code field and confirms with a toast
                // that the SMS was sent.
                DownstreamSmsDialogFragment.startCountdown(DownstreamSmsDialogFragment.this);
                getCaptchaEdit(DownstreamSmsDialogFragment.this).requestFocus();
                ToastUtils.showToastRes(R.string.verification_captcha_sent);
            }

            @Override
            public void onServerError(int code, String msg, String vid) {
                Object[] objArr = {new Integer(code), msg, vid};
                PatchRedirect patchRedirect2 = patchRedirect;
                int i = 1;
                if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "8032e683", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // For code 401001 the error data is parsed as a JSON object, and its verifyData
                // entry is parsed again into a GeeTestBean for the host.
                if (code == 401001) {
                    JSONObject outer = JSON.parseObject(vid);
                    GeeTestBean bean = JSON.parseObject(outer.getString("verifyData"), GeeTestBean.class);
                    if (DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this) != null) {
                        DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this).onGeeTestRequired(bean);
                    }
                } else if (code == 401002) {
                    JSONObject outer = JSON.parseObject(vid);
                    NineGridBean bean = JSON.parseObject(outer.getString("verifyData"), NineGridBean.class);
                    if (DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this) != null) {
                        DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this).onNineGridRequired(getVerifyCert(DownstreamSmsDialogFragment.this), bean);
                    }
                } else {
                    // For any other code the button becomes tappable again, the server message is
                    // shown if present, and the host gets onFailed.
                    getCaptchaButton(DownstreamSmsDialogFragment.this).setEnabled(true);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                    // i stays 1 only for code 401010, and only that code closes the dialog; code
                    // 500, for example, sets i to 0 and leaves the dialog open for another try.
                    // isAdded avoids dismissing a fragment that is no longer attached.
                    if (code != 401010) {
                        i = 0;
                    }
                    if (i != 0 && isAdded()) {
                        dismissAllowingStateLoss();
                    }
                    if (DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this) != null) {
                        DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this).onFailed(msg);
                    }
                }
            }
        });
    }

    /**
     * Wraps the typed code in a JSON object with a single captcha field and posts it to doVerify
     * with the token and verifyCert. From the button an empty string cannot arrive, since commit
     * is disabled while the field is empty.
     */
    private void submitCaptcha(String verifyCert, String answer) {
        if (PatchProxy.proxy(new Object[]{verifyCert, answer}, this, patchRedirect, false, "6b65c2e6", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("captcha", answer);
        String dataString = data.toJSONString();

        VerificationApi service = ServiceGenerator.createService(VerificationApi.class);
        service.doVerify(DYHostAPI.mobileApiHost, token, verifyCert, dataString).subscribe(new APISubscriber2<String>() {
            public static PatchRedirect patchRedirect;

            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "e8c8251b", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On success the countdown is stopped and the button reset before dismissing. The
                // isAdded check skips both once the fragment is detached, but the host is still
                // told onVerified.
                if (DownstreamSmsDialogFragment.this.isAdded()) {
                    DownstreamSmsDialogFragment.enableResendButton(DownstreamSmsDialogFragment.this);
                    dismissAllowingStateLoss();
                }
                if (DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this) != null) {
                    DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this).onVerified();
                }
            }

            @Override
            public void onServerError(int code, String msg, String errData) {
                Object[] objArr = {new Integer(code), msg, errData};
                PatchRedirect patchRedirect2 = patchRedirect;
                int i = 1;
                if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "21b540ca", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Uses the same failure rule as requestCaptcha: only code 401010 dismisses, and
                // every failure reaches onFailed. The captcha button is not touched here, so a
                // running countdown keeps going.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                if (code != 401010) {
                    i = 0;
                }
                if (i != 0 && isAdded()) {
                    dismissAllowingStateLoss();
                }
                if (DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this) != null) {
                    DownstreamSmsDialogFragment.getCallback(DownstreamSmsDialogFragment.this).onFailed(msg);
                }
            }
        });
    }


    /**
     * Disables the button, if it is not already disabled, so it cannot be tapped during the
     * countdown, then posts the first tick.
     */
    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "964f82ac", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (captchaButton.isEnabled()) {
            captchaButton.setEnabled(false);
        }
        TimerHandler.start(timerHandler);
    }

    /**
     * Called by TimerHandler once per tick to show the remaining seconds as the button text: 60,
     * then 59, down to 1.
     */
    private void setCountdownText(int second) {
        if (PatchProxy.proxy(new Object[]{new Integer(second)}, this, patchRedirect, false, "1f3add5e", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (captchaButton.isEnabled()) {
            captchaButton.setEnabled(false);
        }
        captchaButton.setText(String.valueOf(second));
    }

    /**
     * Ends the countdown: re-enables the button, restores the obtain-again label and stops the
     * timer. Stopping also resets the count to 60 for the next start.
     */
    private void enableResendButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f78e5b4a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (!captchaButton.isEnabled()) {
            captchaButton.setEnabled(true);
        }
        captchaButton.setText(getString(R.string.verification_obtain_again));
        TimerHandler.stop(timerHandler);
    }

    /**
     * Re-enables the captcha button without changing its label or the timer.
     */
    public void enableCaptchaButton() {
        Object[] objArr = new Object[0];
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "fc14a94c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.captchaButton.setEnabled(true);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * These static accessors let the anonymous subscribers and TimerHandler reach this instance's
     * fields and private methods.
     */
    public static EditText getCaptchaEdit(DownstreamSmsDialogFragment instance) {
        return instance.captchaEdit;
    }

    public static Button getCommitButton(DownstreamSmsDialogFragment instance) {
        return instance.commitButton;
    }

    public static TextView getCaptchaButton(DownstreamSmsDialogFragment instance) {
        return instance.captchaButton;
    }

    public static void startCountdown(DownstreamSmsDialogFragment instance) {
        if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, "8d117b16", new Class[]{DownstreamSmsDialogFragment.class}, Void.TYPE).isSupport) {
            return;
        }
        instance.startCountdown();
    }

    public static void updateCountdown(DownstreamSmsDialogFragment instance, int value) {
        if (PatchProxy.proxy(new Object[]{instance, new Integer(value)}, null, patchRedirect, true, "78d1f166", new Class[]{DownstreamSmsDialogFragment.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        instance.setCountdownText(value);
    }

    public static void enableResendButton(DownstreamSmsDialogFragment instance) {
        if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, "c3b1554d", new Class[]{DownstreamSmsDialogFragment.class}, Void.TYPE).isSupport) {
            return;
        }
        instance.enableResendButton();
    }

    public static Callback getCallback(DownstreamSmsDialogFragment instance) {
        return instance.callback;
    }

    public static String getVerifyCert(DownstreamSmsDialogFragment instance) {
        return instance.verifyCert;
    }

    /**
     * Packs the three values under the keys that onCreate reads. A fragment created without these
     * arguments has a null getArguments() in onCreate.
     */
    public static DownstreamSmsDialogFragment newInstance(String token, String phone, String verifyCert) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token, phone, verifyCert}, null, patchRedirect, true, "1d32f216", new Class[]{String.class, String.class, String.class}, DownstreamSmsDialogFragment.class);
        if (proxy.isSupport) {
            return (DownstreamSmsDialogFragment) proxy.result;
        }
        DownstreamSmsDialogFragment f = new DownstreamSmsDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TOKEN, token);
        args.putString(KEY_PHONE, phone);
        args.putString(KEY_VERIFY_CERT, verifyCert);
        f.setArguments(args);
        return f;
    }

    /**
     * Counts the resend countdown down once per second on the main thread.
     */
    public static class TimerHandler extends Handler {
        public static PatchRedirect patchRedirect;
        /**
         * MSG_TICK is the only message code that handleMessage acts on.
         */
        public static final int MSG_TICK = 100;
        public static final int TICK_INTERVAL_MS = 1000;
        public static final int COUNTDOWN_SECONDS = 60;

        /**
         * Seconds still to show; tick decrements it and cancel resets it to COUNTDOWN_SECONDS.
         */
        public int remainingSeconds = COUNTDOWN_SECONDS;
        /**
         * Held weakly so a pending delayed tick does not keep a destroyed fragment in memory;
         * handleMessage drops the tick once the fragment is gone.
         */
        public final WeakReference<DownstreamSmsDialogFragment> fragmentRef;

        public TimerHandler(DownstreamSmsDialogFragment verificationFragment) {
            // Bound to the main looper so ticks run on the UI thread and can update the button
            // directly.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(verificationFragment);
        }

        public static void start(TimerHandler handler) {
            if (PatchProxy.proxy(new Object[]{handler}, null, patchRedirect, true, "e13f03a2", new Class[]{TimerHandler.class}, Void.TYPE).isSupport) {
                return;
            }
            handler.postStart();
        }

        public static void stop(TimerHandler handler) {
            if (PatchProxy.proxy(new Object[]{handler}, null, patchRedirect, true, "e88ce03a", new Class[]{TimerHandler.class}, Void.TYPE).isSupport) {
                return;
            }
            handler.cancel();
        }


        /**
         * Removes any pending tick and resets the count, so the next start shows 60 again.
         */
        private void cancel() {
            Object[] objArr = new Object[0];
            PatchRedirect patchRedirect2 = patchRedirect;
            if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "d9d9d5c9", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            removeMessages(MSG_TICK);
            remainingSeconds = COUNTDOWN_SECONDS;
        }

        /**
         * Takes one second off the count and schedules the next tick TICK_INTERVAL_MS later.
         */
        private void tick() {
            Object[] objArr = new Object[0];
            PatchRedirect patchRedirect2 = patchRedirect;
            if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "0afffcee", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            remainingSeconds -= 1;
            sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
        }

        /**
         * The first tick is sent without delay, so the label shows 60 immediately.
         */
        private void postStart() {
            Object[] objArr = new Object[0];
            PatchRedirect patchRedirect2 = patchRedirect;
            if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "bd968d31", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            sendEmptyMessage(MSG_TICK);
        }

        /**
         * Traced from start: the tick at 0 s shows 60 and leaves 59, and the tick at 59 s shows 1
         * and leaves 0. The tick at 60 s finds 0 and calls enableResendButton, which cancels and
         * resets the count to 60.
         */
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "397a76de", new Class[]{Message.class}, Void.TYPE).isSupport) {
                return;
            }
            super.handleMessage(msg);
            if (fragmentRef == null) {
                return;
            }
            DownstreamSmsDialogFragment verificationFragment = fragmentRef.get();
            if (verificationFragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_TICK:
                    // If the fragment is no longer added, the tick is neither shown nor
                    // rescheduled, so the chain of ticks ends there.
                    if (verificationFragment.isAdded()) {
                        if (remainingSeconds > 0) {
                            updateCountdown(verificationFragment, remainingSeconds);
                            tick();
                        } else {
                            enableResendButton(verificationFragment);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
