/*
 * Shows a dialog that lets the user send a displayed code by SMS to dyPhone and then confirm it
 * was sent. newInstance stores token, verifyCert, phone, dyPhone and code as arguments; onCreate
 * reads them, and initViews shows phone, code and dyPhone. The send button opens an SMS app
 * addressed to dyPhone with code as the body. The has-sent button calls doVerify with empty data
 * and reports onVerified or onFailed to the host through Callback.
 */
package com.evmeto.sdk.verification.sms;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.evmeto.sdk.verification.R;
import com.evmeto.sdk.verification.VerificationApi;

public class UpstreamSmsDialogFragment extends DialogFragment implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DownstreamSmsDialogFragment";

    public View rootView;
    /**
     * Copied from the arguments in onCreate. phone is only displayed, code is displayed and also
     * used as the SMS body, dyPhone is the SMS recipient, and token and verifyCert go to doVerify.
     */
    public String token;
    public String verifyCert;
    public String phone;
    public String code;
    public String dyPhone;
    /**
     * Keys shared by newInstance and onCreate.
     */
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_VERIFY_CERT = "key_verify_cert";
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_CODE = "key_code";
    public static final String KEY_DYPHONE = "key_dyphone";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "8fa31c1b", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, as newInstance ensures; a missing key leaves its
        // field null.
        token = getArguments().getString(KEY_TOKEN);
        phone = getArguments().getString(KEY_PHONE);
        dyPhone = getArguments().getString(KEY_DYPHONE);
        code = getArguments().getString(KEY_CODE);
        verifyCert = getArguments().getString(KEY_VERIFY_CERT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "34279632", new Class[]{Bundle.class}, Dialog.class);
        if (proxy.isSupport) {
            return (Dialog) proxy.result;
        }
        // Builds a plain Dialog themed with CustomDialogStyle; its content view comes from
        // onCreateView.
        return new Dialog(getActivity(), R.style.CustomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "b1b74ec6", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        return inflater.inflate(R.layout.verification_fragment_upstream_sms, container, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c1f93568", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // With the callback cleared, a doVerify reply that arrives after destruction notifies
        // nobody.
        callback = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "742fba8c", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d67ca104", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Fills the three labels from the arguments. Only the two buttons get listeners, since
        // nothing here is editable.
        TextView phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        TextView msgText = (TextView) rootView.findViewById(R.id.tv_msg);
        TextView phoneDyText = (TextView) rootView.findViewById(R.id.tv_dy_phone);
        phoneText.setText(getString(R.string.verification_phone_param, phone));
        msgText.setText(code);
        phoneDyText.setText(dyPhone);

        (rootView.findViewById(R.id.btn_send)).setOnClickListener(this);
        (rootView.findViewById(R.id.btn_has_sent)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "70119dd8", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Send opens the SMS app and has-sent checks with the server; neither dismisses the dialog
        // directly.
        int id = v.getId();
        if (id == R.id.btn_send) {
            sendSmsIntent(code, dyPhone);
        } else if (id == R.id.btn_has_sent) {
            resendCode(verifyCert);
        }

    }

    /**
     * Calls doVerify with an empty data string because nothing is typed in this dialog, so the
     * server's answer alone decides the outcome. On success the dialog is dismissed if still
     * added, and onVerified is reported.
     */
    private void resendCode(String verifyCert) {
        if (PatchProxy.proxy(new Object[]{verifyCert}, this, patchRedirect, false, "c1e5bdb3", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        VerificationApi service = ServiceGenerator.createService(VerificationApi.class);
        service.doVerify(DYHostAPI.mobileApiHost, token, verifyCert, "").subscribe(new APISubscriber2<String>() {
            public static PatchRedirect patchRedirect;

            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "c5f12c2d", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                if (getCallback(UpstreamSmsDialogFragment.this) != null) {
                    getCallback(UpstreamSmsDialogFragment.this).onVerified();
                }
            }

            @Override
            public void onServerError(int code, String msg, String errData) {
                Object[] objArr = {new Integer(code), msg, errData};
                PatchRedirect patchRedirect2 = patchRedirect;
                boolean z = false;
                if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "7003c3a9", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A failure shows the server message if there is one and always reaches onFailed.
                // Only code 401010 also closes the dialog; other codes leave it open for another
                // send or check.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                if (code == 401010) {
                    z = true;
                }
                if (z && isAdded()) {
                    dismissAllowingStateLoss();
                }
                if (getCallback(UpstreamSmsDialogFragment.this) != null) {
                    getCallback(UpstreamSmsDialogFragment.this).onFailed(msg);
                }
            }
        });
    }

    /**
     * The phone parameter receives dyPhone from onClick. The smsto URI addresses the message and
     * the sms_body extra prefills code. Any exception while building or starting the intent, such
     * as no app able to handle it, becomes a toast.
     */
    public void sendSmsIntent(String code, String phone) {
        if (PatchProxy.proxy(new Object[]{code, phone}, this, patchRedirect, false, "da106107", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            Uri smsToUri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", code);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(getString(R.string.verification_sms_failed));
        }
    }

    /**
     * Outcomes reported to the host; unlike the downstream dialog, there is no branch for an extra
     * check.
     */
    public interface Callback {
        PatchRedirect patchRedirect = null;

        void onVerified();

        void onFailed(String error);
    }

    /**
     * Set through setCallback, cleared in onDestroy, and checked for null at each use.
     */
    public Callback callback;


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static Callback getCallback(UpstreamSmsDialogFragment instance) {
        return instance.callback;
    }

    /**
     * The parameter order is token, verifyCert, phone, dyPhone, code. Swapping phone and dyPhone
     * would address the SMS to the displayed phone number instead.
     */
    public static UpstreamSmsDialogFragment newInstance(String token, String verifyCert, String phone, String dyPhone, String code) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token, verifyCert, phone, dyPhone, code}, null, patchRedirect, true, "598f5bf9", new Class[]{String.class, String.class, String.class, String.class, String.class}, UpstreamSmsDialogFragment.class);
        if (proxy.isSupport) {
            return (UpstreamSmsDialogFragment) proxy.result;
        }
        UpstreamSmsDialogFragment f = new UpstreamSmsDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TOKEN, token);
        args.putString(KEY_PHONE, phone);
        args.putString(KEY_DYPHONE, dyPhone);
        args.putString(KEY_CODE, code);
        args.putString(KEY_VERIFY_CERT, verifyCert);
        f.setArguments(args);
        return f;
    }
}
