/*
 * Shows the step where the user enters a code against their current mobile number and then
 * continues toward email verification. newInstance packs the number and business id into the
 * arguments under the keys the presenter reads, and stores the JumpToVerifyEmail callback. When
 * the page is hidden, the VerifyMobileNumberPresenter loads those arguments and calls back
 * showMobileNumber. The next button sends the typed code and the callback to the presenter's
 * verifyMobile, and a back dot is sent when the fragment detaches.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.PointManager;

public class VerifyMobileNumberFragment extends MvpFragment implements IVerifyMobileNumberView, View.OnClickListener {

    /**
     * Each method passes its call to PatchProxy first. When isSupport is set, it returns the
     * proxied result without running its own body.
     */
    public static PatchRedirect patchRedirect;
    public TextView mobileText;
    public EditText codeEdit;
    /**
     * Stored by newInstance and possibly null; onInitView checks for null before setting the title
     * through it.
     */
    public ChangeMobileActPresenter.JumpToVerifyEmail jumpToVerifyEmail;

    /**
     * Returns a ChangeMobileFragment carrying the number under "mobile"; no instance of this class
     * is created.
     */
    public static ChangeMobileFragment newChangeMobileFragment(String mobile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile}, null, patchRedirect, true, "58e7598b", new Class[]{String.class}, ChangeMobileFragment.class);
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6bae423d", new Class[0], MvpPresenter.class);
        if (result.isSupport) {
            return (MvpPresenter) result.result;
        }
        return createVerifyNumberPresenter();
    }

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c5eb55e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        mobileText = rootView.findViewById(R.id.tv_mobile);
        codeEdit = rootView.findViewById(R.id.edit_verify_code);
        // Only the next button is given a listener. codeEdit is read afresh on each click rather
        // than watched.
        rootView.findViewById(R.id.btn_next).setOnClickListener(this);
        if (jumpToVerifyEmail != null) {
            jumpToVerifyEmail.setTitle(R.string.change_mobile_title2);
        }
    }

    /**
     * Hiding the page makes the presenter read mobile and biz_id from the arguments and push the
     * number back through showMobileNumber.
     */
    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c26de836", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ((VerifyMobileNumberPresenter) getPresenter()).initFromBundle(getActivity(), getArguments());
    }

    @Override
    public void showMobileNumber(String mobile) {
        if (PatchProxy.proxy(new Object[]{mobile}, this, patchRedirect, false, "bb8ab752", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        mobileText.setText(mobile);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "cd32493a", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // The code is passed exactly as typed. The empty check happens in the presenter, which
        // shows a toast instead of sending a request.
        if (v.getId() == R.id.btn_next) {
            ((VerifyMobileNumberPresenter) getPresenter()).verifyMobile(getActivity(), codeEdit.getText().toString(), jumpToVerifyEmail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "84722ac9", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        return createView(inflater, container, null, R.layout.login_fragment_verify_mobile_by_number);
    }

    @Override
    public String getPageName() {
        return null;
    }

    public static VerifyMobileNumberFragment newInstance(String mobile, String bizId, ChangeMobileActPresenter.JumpToVerifyEmail dontCare){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile, bizId, dontCare}, null, patchRedirect, true, "2f1d29cd", new Class[]{String.class, String.class, ChangeMobileActPresenter.JumpToVerifyEmail.class}, VerifyMobileNumberFragment.class);
        if (result.isSupport) {
            return (VerifyMobileNumberFragment) result.result;
        }
        VerifyMobileNumberFragment verifyMobileNumberFragment = new VerifyMobileNumberFragment();
        // These keys must match the ones initFromBundle reads. A null bizId is stored as is and
        // later sent with the request.
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("biz_id", bizId);
        verifyMobileNumberFragment.setArguments(bundle);
        // The parameter named dontCare becomes the jumpToVerifyEmail callback that onClick later
        // forwards to the presenter.
        verifyMobileNumberFragment.setJumpToVerifyEmail(dontCare);
        return verifyMobileNumberFragment;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b5698670", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetach();
        PointManager.getInstance().sendDotAsync("click_pchange_back|page_phmailver");
    }

    public VerifyMobileNumberPresenter createVerifyNumberPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6bae423d", new Class[0], VerifyMobileNumberPresenter.class);
        if (result.isSupport) {
            return (VerifyMobileNumberPresenter) result.result;
        }
        return new VerifyMobileNumberPresenter();
    }

    public void setJumpToVerifyEmail(ChangeMobileActPresenter.JumpToVerifyEmail jumpToVerifyEmail) {
        this.jumpToVerifyEmail = jumpToVerifyEmail;
    }

}
