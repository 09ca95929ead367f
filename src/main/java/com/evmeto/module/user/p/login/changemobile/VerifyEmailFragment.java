/*
 * Shows the email-verification step of changing a bound mobile: it displays the account's stored
 * email, lets the user ask for an emailed code and type it, and hands each action to a
 * VerifyEmailPresenter. The presenter is built in requirePresenter and driven from onPageHide,
 * which loads the biz_id argument and the email, and from onClick, which handles the code request,
 * the code check and the switch to mobile verification. The presenter answers through the
 * IVerifyMobileView methods, which here control the get-code text: its label and its enabled
 * state. The JumpToBindMobile callback given to newInstance lives only in a field and is used both
 * to leave for the mobile step and, through the presenter, to move on after a valid code. Most
 * methods first let PatchProxy supply a replacement result through patchRedirect and return early
 * when it reports isSupport.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.PointManager;

public class VerifyEmailFragment extends MvpFragment implements IVerifyMobileView, View.OnClickListener {
    /**
     * Static redirect passed to each PatchProxy.proxy call of the outer class; when the proxy
     * reports isSupport, the method returns the proxied result and skips its own body.
     */
    public static PatchRedirect patchRedirect;
    public TextView getCodeText;
    public EditText verifyCodeInput;
    public TextView emailText;
    public TextView verifyMobileText;
    public Button nextButton;
    public TextView verifyNameText;
    public TextView verifyCodeText;
    public View codeLine;
    /**
     * Kept only in this field and not in the arguments Bundle, so it is set only when the fragment
     * comes from newInstance or setJumpToBindMobile; onClick null-checks it before the
     * mobile-switch action.
     */
    public ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile;

    /**
     * Builds a ChangeMobileFragment, not an instance of this class, with the given number stored
     * under the "mobile" argument key.
     */
    public static ChangeMobileFragment newChangeMobileFragment(String mobile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mobile}, null, patchRedirect, true, "78ec5fe4", new Class[]{String.class}, ChangeMobileFragment.class);
        if (proxyResult.isSupport) {
            return (ChangeMobileFragment) proxyResult.result;
        }
        ChangeMobileFragment fragment = new ChangeMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores bizId under "biz_id", which VerifyEmailPresenter.loadEmail reads back later, and
     * attaches the callback directly; e.g. newInstance("42", cb) yields arguments {biz_id=42} and
     * jumpToBindMobile=cb.
     */
    public static VerifyEmailFragment newInstance(String bizId, ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizId, jumpToBindMobile}, null, patchRedirect, true, "fac1badf", new Class[]{String.class, ChangeMobileActPresenter.JumpToBindMobile.class}, VerifyEmailFragment.class);
        if (proxyResult.isSupport) {
            return (VerifyEmailFragment) proxyResult.result;
        }
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("biz_id", bizId);
        fragment.setArguments(bundle);
        fragment.setJumpToBindMobile(jumpToBindMobile);
        return fragment;
    }

    public void setJumpToBindMobile(ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        this.jumpToBindMobile = jumpToBindMobile;
    }

    /**
     * Supplies the presenter for this view; every cast of getPresenter() to VerifyEmailPresenter
     * in this class assumes it is the type built here.
     */
    @Override
    public MvpPresenter requirePresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3e6994a9", new Class[0], MvpPresenter.class);
        if (proxyResult.isSupport) {
            return (MvpPresenter) proxyResult.result;
        }
        return createVerifyEmailPresenter();
    }

    /**
     * Returns a fresh presenter whose bizId stays null until loadEmail runs.
     */
    public VerifyEmailPresenter createVerifyEmailPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3e6994a9", new Class[0], VerifyEmailPresenter.class);
        if (proxyResult.isSupport) {
            return (VerifyEmailPresenter) proxyResult.result;
        }
        return new VerifyEmailPresenter();
    }

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bb2b3136", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The base call runs first; rootView is read right after it, so it must already hold the
        // layout inflated in onCreateView.
        super.onInitView();
        emailText = rootView.findViewById(R.id.tv_email);
        getCodeText = rootView.findViewById(R.id.tv_get_code);
        verifyCodeInput = rootView.findViewById(R.id.edit_verify_code);
        verifyMobileText = rootView.findViewById(R.id.tv_verify_mobile);
        nextButton = rootView.findViewById(R.id.btn_next);
        verifyNameText = rootView.findViewById(R.id.tv_verify_name);
        verifyCodeText = rootView.findViewById(R.id.tv_verify_code);
        codeLine = rootView.findViewById(R.id.v_code_line);

        // Only these three views use this fragment as their click listener; onClick tells them
        // apart by view id.
        verifyMobileText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        bindInputListeners();
        // Reports the email-verify page as shown each time the view is initialised.
        PointManager.getInstance().sendDotAsync("show_email_verify|page_phver");
    }

    private void bindInputListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "efc80eb1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The underline starts disabled, matching an unfocused input, until the focus listener
        // takes over.
        codeLine.setEnabled(false);
        // the underline follows the focus of the code input
        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View view, boolean b) {
                if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4d12454b", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                codeLine.setEnabled(b);
            }
        });
        // Next starts disabled because the input is empty when the view is built.
        nextButton.setEnabled(false);

        // "next" is only enabled once a code was typed
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, patchRedirect, false, "23f9a32e", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // TextUtils.isEmpty is true for null or zero length, so deleting the last
                // character disables Next again; any non-empty text, even a space, enables it.
                nextButton.setEnabled(!TextUtils.isEmpty(editable));
            }
        });
    }

    @Override
    public String getPageName() {
        // Returns null, so no page name is reported for this fragment.
        return null;
    }

    /**
     * Each time the page is hidden, this hands the biz_id argument and the stored email to the
     * presenter; requestVerifyCode and verifyCode send the presenter's bizId, which is set only by
     * this call.
     */
    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a03be5ff", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ((VerifyEmailPresenter) getPresenter()).loadEmail(getActivity(), getArguments());
    }

    /**
     * The presenter uses this to lock and unlock the get-code text around its countdown; despite
     * the name it leaves nextButton alone, whose state follows only the input text.
     */
    @Override
    public void setNextEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled ? (byte) 1 : 0}, this, patchRedirect, false, "5e393a4e", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        getCodeText.setEnabled(enabled);
    }

    /**
     * Left empty; VerifyEmailPresenter reports progress through showVerifyError and setNextEnabled
     * instead.
     */
    @Override
    public void showVerifyCodeSent() {

    }

    /**
     * Writes into the get-code text, which serves as the countdown and resend label: the presenter
     * passes the remaining seconds on each tick and the get-code prompt when the countdown ends or
     * the send fails.
     */
    @Override
    public void showVerifyError(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, "3bf14739", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        getCodeText.setText(error);
    }

    /**
     * Shows the given string in the email field; the presenter passes the stored email here, not a
     * phone number.
     */
    @Override
    public void showPhoneNumber(String phoneNumber) {
        if (PatchProxy.proxy(new Object[]{phoneNumber}, this, patchRedirect, false, "2d5bf80f", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        emailText.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "481ff3c2", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        // tv_get_code asks for an emailed code, which the presenter ignores while its countdown
        // runs; btn_next checks the typed code; tv_verify_mobile switches to mobile verification.
        if (id == R.id.tv_get_code) {
            ((VerifyEmailPresenter) getPresenter()).requestVerifyCode(getActivity());
        } else if (id == R.id.btn_next) {
            ((VerifyEmailPresenter) getPresenter()).verifyCode(verifyCodeInput.getText().toString(), jumpToBindMobile);
        } else if (id == R.id.tv_verify_mobile) {
            PointManager.getInstance().sendDotAsync("click_emailver_phver|page_phver");
            // Action 0 is passed to the callback; when none was set, the click only reports the
            // event.
            if (jumpToBindMobile != null) {
                jumpToBindMobile.onAction(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "7b37eb68", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupport) {
            return (View) proxyResult.result;
        }
        // Inflates the email layout through the base createView, passing null in place of
        // savedInstanceState.
        return createView(inflater, container, null, R.layout.login_fragment_verify_email);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c4f1ec30", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Stops the 60-second timer after the base teardown so its ticks stop writing labels for
        // this page; the null check covers getPresenter returning null.
        VerifyEmailPresenter presenter = (VerifyEmailPresenter) getPresenter();
        if (presenter != null) {
            presenter.cancelCountdown();
        }
    }
}
