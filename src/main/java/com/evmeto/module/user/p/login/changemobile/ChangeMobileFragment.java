/*
 * Shows the account's current phone number with a change button. Tapping the button hands control
 * to the JumpToVerifyMobile callback supplied by the caller, which also receives this page's
 * title. The number travels in the fragment arguments under "mobile" and is read back by
 * ChangeMobileFragmentPresenter, which pushes it to showMobile. Each method except the trivial
 * getter, setter and getPageName first offers its call to PatchProxy and returns early when the
 * result reports isSupport, skipping its own body. Analytics points are sent on the change tap and
 * on detach.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.PointManager;

/**
 * 原手机
 */
public class ChangeMobileFragment extends MvpFragment implements IChangeMobileFragmentView {
    public static PatchRedirect patchRedirect;
    public TextView mobileText;
    /**
     * Kept in a field, not in the arguments, so a fragment recreated by the framework starts with
     * it null; that is why each use checks for null.
     */
    public ChangeMobileActPresenter.JumpToVerifyMobile jumpToVerifyMobile;

    public void setJumpToVerifyMobile(ChangeMobileActPresenter.JumpToVerifyMobile jumpToVerifyMobile) {
        this.jumpToVerifyMobile = jumpToVerifyMobile;
    }

    public static ChangeMobileFragment newInstance(String mobile, ChangeMobileActPresenter.JumpToVerifyMobile jumpToVerifyMobile) {
        // The static factory passes null as the target; when the result reports isSupport, its
        // result replaces the fragment built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile, jumpToVerifyMobile}, null, patchRedirect, true, "0dba8af4", new Class[]{String.class, ChangeMobileActPresenter.JumpToVerifyMobile.class}, ChangeMobileFragment.class);
        if (result.isSupport) {
            return (ChangeMobileFragment) result.result;
        }
        ChangeMobileFragment changeMobileFragment = new ChangeMobileFragment();
        Bundle bundle = new Bundle();
        // Stored under "mobile", the key ChangeMobileFragmentPresenter.loadMobile reads back.
        bundle.putString("mobile", mobile);
        changeMobileFragment.setArguments(bundle);
        changeMobileFragment.setJumpToVerifyMobile(jumpToVerifyMobile);
        return changeMobileFragment;
    }

    /**
     * Hands the arguments Bundle to the presenter, which reads "mobile" and calls showMobile; the
     * cast relies on requirePresenter returning a ChangeMobileFragmentPresenter.
     */
    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9c2f9cca", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ((ChangeMobileFragmentPresenter) getPresenter()).loadMobile(getArguments());
    }

    @Override
    public void showMobile(String mobile) {
        if (PatchProxy.proxy(new Object[]{mobile}, this, patchRedirect, false, "05651d0e", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // mobileText is bound in onInitView, so this needs that method to have run or it throws
        // NullPointerException.
        mobileText.setText(mobile);
    }

    @Override
    public String getPageName() {
        // No page name is given for this screen.
        return null;
    }

    @Override
    public ChangeMobileFragmentPresenter requirePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9e751e1d", new Class[0], ChangeMobileFragmentPresenter.class);
        if (result.isSupport) {
            return (ChangeMobileFragmentPresenter) result.result;
        }
        // Creates this fragment's presenter; its type must match the cast in onPageHide.
        return new ChangeMobileFragmentPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "7130fb81", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // Inflates login_fragment_change_mobile through the base class helper.
        return createView(inflater, container, null, R.layout.login_fragment_change_mobile);
    }

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "da0217ad", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The base onInitView runs first; rootView is then used to look up the views.
        super.onInitView();
        mobileText = (TextView) rootView.findViewById(R.id.tv_mobile);
        rootView.findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
            // The anonymous listener has its own static patchRedirect, separate from the
            // fragment's.
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "61b147e2", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Without a callback, the tap does nothing and no analytics point is sent.
                if (jumpToVerifyMobile != null) {
                    jumpToVerifyMobile.next();
                    PointManager.getInstance().sendDotAsync("click_phone_change|page_phdetail");
                }
            }
        });
        // Passes change_mobile_title1 to the callback as the title for this step.
        if (jumpToVerifyMobile != null) {
            jumpToVerifyMobile.setTitle(R.string.change_mobile_title1);
        }

    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e654b4c6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetach();
        // Sent on every detach, so leaving the page by any route logs the back event.
        PointManager.getInstance().sendDotAsync("click_phone_back|page_phdetail");
    }

}
