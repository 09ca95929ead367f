/*
 * Shows the screen where a user proves they own their current mobile number, either by entering a
 * code or by choosing another route. onInitView looks up the views, hooks each clickable one to
 * onClick, sets which alternatives are visible, and binds a watcher that enables the next button
 * only while the code field holds text. onClick forwards most actions to a VerifyMobilePresenter,
 * created through requirePresenter, passing along the JumpToBindMobile callback stored by
 * newInstance; that callback also receives the page title. Tracking dots are sent on display, on
 * some clicks and on detach, and onDestroy stops the presenter's countdown.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.login2.widget.LoginCaptchaGuideDialog;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.user.UserInfoManger;

public class VerifyMobileFragment extends MvpFragment implements IVerifyMobileView, View.OnClickListener {

    public TextView mobileText;
    public TextView getCodeButton;
    public EditText verifyCodeInput;
    public TextView nextButton;
    public TextView verifyEmailView;
    public TextView lostMobileView;
    public TextView verifyFaceView;
    public TextView helpView;
    /**
     * Set through newInstance or setJumpToBindMobile and may be null. onInitView and the face
     * branch of onClick check for null before using it.
     */
    public ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile;
    public static PatchRedirect patchRedirect;

    /**
     * Builds a ChangeMobileFragment, not this class, with the number stored under the "mobile"
     * key.
     */
    public static ChangeMobileFragment newChangeMobileFragment(String mobile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile}, null, patchRedirect, true, "a7f9d034", new Class[]{String.class}, ChangeMobileFragment.class);
        if (result.isSupport) {
            return (ChangeMobileFragment) result.result;
        }
        ChangeMobileFragment changeMobileFragment = new ChangeMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        changeMobileFragment.setArguments(bundle);
        return changeMobileFragment;
    }

    @Override
    public MvpPresenter requirePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e43cf180", new Class[0], MvpPresenter.class);
        if (result.isSupport) {
            return (MvpPresenter) result.result;
        }
        // Presenter creation is routed through createVerifyPresenter, so both entry points build
        // it the same way.
        return createVerifyPresenter();
    }

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e6421e5f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        mobileText = rootView.findViewById(R.id.tv_mobile);
        getCodeButton = rootView.findViewById(R.id.tv_get_code);
        verifyCodeInput = rootView.findViewById(R.id.edit_verify_code);
        verifyEmailView = rootView.findViewById(R.id.tv_verify_email);
        lostMobileView = rootView.findViewById(R.id.tv_lost_mobile);
        helpView = rootView.findViewById(R.id.tv_phone_verification_help);
        lostMobileView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        verifyEmailView.setOnClickListener(this);
        nextButton = rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
        // The email route is shown only to users whose email is already verified. For everyone
        // else the view is removed from the layout.
        verifyEmailView.setVisibility(!UserInfoManger.getInstance().isEmailVerified() ? View.GONE : View.VISIBLE);
        // INVISIBLE hides the lost-mobile link but, unlike GONE, keeps its space in the layout.
        lostMobileView.setVisibility(View.INVISIBLE);
        verifyFaceView = rootView.findViewById(R.id.tv_verify_face);
        verifyFaceView.setOnClickListener(this);
        if (jumpToBindMobile != null) {
            jumpToBindMobile.setTitle(R.string.change_mobile);
        }
        // This call must follow the findViewById calls above, because the watcher setup
        // dereferences nextButton and verifyCodeInput.
        bindInputWatcher();
        PointManager.getInstance().sendDotAsync("show_phone_verify|page_phver");
    }

    /**
     * Whenever the page is hidden, the presenter is initialised from the host activity and the
     * arguments. newInstance guarantees the arguments are not null.
     */
    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eb3d19b1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ((VerifyMobilePresenter) getPresenter()).init(getActivity(), getArguments());
        getArguments().getBoolean("face_auth", false);
    }

    private void bindInputWatcher() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "19fc3bf7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The button starts disabled because the code field is empty when the view is first built.
        nextButton.setEnabled(false);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "9250c1fd", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // TextUtils.isEmpty treats both null and zero-length as empty. A single typed
                // character therefore enables the button, and clearing the field disables it
                // again.
                if (!TextUtils.isEmpty(s)) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void showPhoneNumber(String number) {
        if (PatchProxy.proxy(new Object[]{number}, this, patchRedirect, false, "e0564ce1", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        mobileText.setText(number);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ee94d371", new Class[]{boolean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the get-code button changes here; the next button's state is owned by the text
        // watcher.
        getCodeButton.setEnabled(enabled);
    }

    @Override
    public void showVerifyCodeSent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2182d191", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        verifyEmailView.setVisibility(View.GONE);
    }

    @Override
    public void showVerifyError(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, "e55ec3e1", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The error text replaces the get-code button's label instead of appearing in a separate
        // field.
        getCodeButton.setText(error);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "5545c6e6", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Dispatches on the clicked view's id. Every branch except face and help hands the work to
        // the presenter together with jumpToBindMobile.
        int id = v.getId();
        if (id == R.id.tv_lost_mobile) {
            PointManager.getInstance().sendDotAsync("click_phone_lost|page_phver");
            ((VerifyMobilePresenter) getPresenter()).checkUserGrade(jumpToBindMobile);
        } else if (id == R.id.tv_get_code) {
            ((VerifyMobilePresenter) getPresenter()).requestVerifyCode(getActivity());
        } else if (id == R.id.btn_next) {
            ((VerifyMobilePresenter) getPresenter()).verifyCode(verifyCodeInput.getText().toString(), jumpToBindMobile);
        } else if (id == R.id.tv_verify_email) {
            PointManager.getInstance().sendDotAsync("click_pchange_email|page_phver");
            ((VerifyMobilePresenter) getPresenter()).notifyDismissed(jumpToBindMobile);
        } else if (id == R.id.tv_verify_face) {
            // A tap is ignored when DYViewUtils.isFastClick reports true. The callback is only
            // invoked when one has been set.
            if(DYViewUtils.isFastClick()) return;
            if (jumpToBindMobile != null)
                jumpToBindMobile.onAction(3);
        } else if (id == R.id.tv_phone_verification_help) {
            // The help link opens a LoginCaptchaGuideDialog on the current context without
            // involving the presenter.
            new LoginCaptchaGuideDialog(getContext()).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "1163f6ff", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // Inflation is delegated to the MvpFragment helper createView with the verify-mobile
        // layout; savedInstanceState is not passed on.
        return createView(inflater, container, null, R.layout.login_fragment_verify_mobile);
    }

    @Override
    public String getPageName() {
        return null;
    }

    public static VerifyMobileFragment newInstance(Bundle bundle, ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle, jumpToBindMobile}, null, patchRedirect, true, "f44b965d", new Class[]{Bundle.class, ChangeMobileActPresenter.JumpToBindMobile.class}, VerifyMobileFragment.class);
        if (result.isSupport) {
            return (VerifyMobileFragment) result.result;
        }
        VerifyMobileFragment verifyMobileFragment = new VerifyMobileFragment();
        // A null bundle is replaced with an empty one so getArguments is never null. onPageHide
        // relies on this when it reads the arguments.
        verifyMobileFragment.setArguments(bundle == null ? new Bundle() : bundle);
        verifyMobileFragment.setJumpToBindMobile(jumpToBindMobile);
        return verifyMobileFragment;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d161839d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        VerifyMobilePresenter presenter = (VerifyMobilePresenter) getPresenter();
        // The presenter may be null at this point, so the countdown is only cancelled when one
        // exists.
        if(presenter != null) presenter.cancelCountDown();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "47a53580", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetach();
        // Leaving the page is recorded as a back click when the fragment detaches.
        PointManager.getInstance().sendDotAsync("click_pchange_back|page_phver");
    }

    /**
     * Returns a new VerifyMobilePresenter on every call unless the patch proxy supplies one.
     */
    public VerifyMobilePresenter createVerifyPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e43cf180", new Class[0], VerifyMobilePresenter.class);
        if (result.isSupport) {
            return (VerifyMobilePresenter) result.result;
        }
        return new VerifyMobilePresenter();
    }

    public void setJumpToBindMobile(ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        this.jumpToBindMobile = jumpToBindMobile;
    }

}
