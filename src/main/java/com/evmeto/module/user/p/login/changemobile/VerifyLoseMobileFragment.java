/*
 * Shows the lost-mobile step of changing a bound mobile: the user types into the verify input, and
 * Next hands the text, the activity and the JumpToBindMobile callback to a
 * VerifyLoseMobilePresenter through bindMobile. newInstance stores a "mobile" and "biz_id" pair in
 * the arguments, and onPageHide passes those arguments to the presenter's initFromBundle. Of the
 * view callbacks, only showPhoneNumber does anything here; the other three are empty. onInitView
 * changes the host title through the callback and onDetach sets it back, while a separate link
 * opens an H5 page for looking up the bound number when DYRouter supplies an H5 provider. Most
 * methods first let PatchProxy return a replacement result through patchRedirect.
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

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;

public class VerifyLoseMobileFragment extends MvpFragment implements IVerifyMobileView, View.OnClickListener {
    public static PatchRedirect patchRedirect;
    /**
     * A TextView used as the Next button; its enabled state follows whether the input is empty.
     */
    public TextView nextButton;
    public EditText verifyCodeInput;
    public TextView mobileText;
    public ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile;
    public View codeLine; //相当于一条线，内部调用setEnabled

    public TextView queryPhoneText;

    @Override
    public String getPageName() {
        // No page name is reported for this fragment.
        return null;
    }

    /**
     * Builds a ChangeMobileFragment, not this class, with the number under "mobile"; newInstance
     * does not use it.
     */
    public static ChangeMobileFragment newChangeMobileFragment(String mobile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mobile}, null, patchRedirect, true, "eaf0e1f9", new Class[]{String.class}, ChangeMobileFragment.class);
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
     * The first parameter is stored under "mobile" whatever its name, next to bizId under
     * "biz_id"; e.g. newInstance("a", "b", cb) gives arguments {mobile=a, biz_id=b}.
     */
    public static VerifyLoseMobileFragment newInstance(String code, String bizId, ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, bizId, jumpToBindMobile}, null, patchRedirect, true, "a1eef84a", new Class[]{String.class, String.class, ChangeMobileActPresenter.JumpToBindMobile.class}, VerifyLoseMobileFragment.class);
        if (proxyResult.isSupport) {
            return (VerifyLoseMobileFragment) proxyResult.result;
        }
        VerifyLoseMobileFragment fragment = new VerifyLoseMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", code);
        bundle.putString("biz_id", bizId);
        fragment.setArguments(bundle);
        // The callback is kept only in a field, not in the arguments, so the title changes and
        // bindMobile get it only when the fragment was built here or through setJumpToBindMobile.
        fragment.setJumpToBindMobile(jumpToBindMobile);
        return fragment;
    }

    public void setJumpToBindMobile(ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        this.jumpToBindMobile = jumpToBindMobile;
    }

    @Override
    public MvpPresenter requirePresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "21428cae", new Class[0], MvpPresenter.class);
        if (proxyResult.isSupport) {
            return (MvpPresenter) proxyResult.result;
        }
        // onPageHide and onClick cast getPresenter() to VerifyLoseMobilePresenter, which relies on
        // the object built here.
        return createVerifyLoseMobilePresenter();
    }

    public VerifyLoseMobilePresenter createVerifyLoseMobilePresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "21428cae", new Class[0], VerifyLoseMobilePresenter.class);
        if (proxyResult.isSupport) {
            return (VerifyLoseMobilePresenter) proxyResult.result;
        }
        return new VerifyLoseMobilePresenter();
    }

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "37bc3104", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        // verifyCodeInput, nextButton and codeLine must all be looked up before bindInputListeners
        // uses them.
        verifyCodeInput = rootView.findViewById(R.id.edit_verify_code);
        nextButton = rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        mobileText = rootView.findViewById(R.id.tv_mobile);
        codeLine = rootView.findViewById(R.id.v_code_line);

        // The step title set here stays until onDetach puts R.string.change_mobile back.
        if (null != jumpToBindMobile) {     //修改标题
            jumpToBindMobile.setTitle(R.string.verify_lost_mobile);
        }

        bindInputListeners();
        // Reports page init with a "level" extra of "low".
        PointManager.getInstance().sendDotWithExtraAsync("init_page_phone_lost|page_phone_lost", DYDotUtils.pairsToJson("level", "low"));

        queryPhoneText = rootView.findViewById(R.id.query_phone_number);
        queryPhoneText.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "355b4413", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The H5 module is looked up through DYRouter on each click; when no provider is
                // registered, the click does nothing.
                IModuleH5Provider moduleH5Provider = (IModuleH5Provider) DYRouter.getInstance().navigation(IModuleH5Provider.class);
                // The emptiness check runs on a fixed non-empty string, so only the provider null
                // check decides whether the page opens.
                if(moduleH5Provider != null && !TextUtils.isEmpty("https://help.example/mobile/#/search/mobile")){
                    H5ActParamsBuilder h5ActParamsBuilder = new H5ActParamsBuilder();
                    // Opens the H5 activity from the fragment's context with a fixed title and the
                    // lookup address.
                    moduleH5Provider.startH5ActivityWithParams(getContext(), h5ActParamsBuilder.setTitle("\u7ed1\u5b9a\u624b\u673a\u53f7\u67e5\u8be2").setUrl("https://help.example/mobile/#/search/mobile"));
                }
            }
        });
    }

    private void bindInputListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a0f66c8b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The underline starts disabled, as the input has no focus yet; the focus listener then
        // mirrors focus onto it.
        codeLine.setEnabled(false);
        // the underline follows the focus of the code input
        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View view, boolean b) {
                if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b841040e", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                codeLine.setEnabled(b);
            }
        });
        // Next starts disabled because the input is empty when the view is built.
        nextButton.setEnabled(false);

        // "next" is only enabled once something was typed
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
                if (PatchProxy.proxy(new Object[]{editable}, this, patchRedirect, false, "26f1da16", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Null or empty text disables Next; e.g. typing "1" enables it and deleting that
                // character disables it again.
                nextButton.setEnabled(!TextUtils.isEmpty(editable));
            }
        });
    }

    /**
     * Each time the page is hidden, the arguments from newInstance go to the presenter with the
     * activity as context.
     */
    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a27bdb57", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ((VerifyLoseMobilePresenter) getPresenter()).initFromBundle(getActivity(), getArguments());
    }

    /**
     * Left empty, so the presenter's enable, sent and error callbacks have no effect on this page;
     * Next follows only the input text.
     */
    @Override
    public void setNextEnabled(boolean enabled) {

    }

    @Override
    public void showVerifyCodeSent() {

    }

    @Override
    public void showVerifyError(String error) {

    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        if (PatchProxy.proxy(new Object[]{phoneNumber}, this, patchRedirect, false, "1c174728", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Fills the mobile text with whatever string the presenter passes.
        mobileText.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "7c57e292", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only btn_next uses this fragment as its click listener; the typed text is sent
        // untrimmed, so leading or trailing spaces reach the presenter.
        if (v.getId() == R.id.btn_next) {
            ((VerifyLoseMobilePresenter) getPresenter()).bindMobile(getActivity(), verifyCodeInput.getText().toString(), jumpToBindMobile);
            // The click event is reported after the presenter call returns.
            PointManager.getInstance().sendDotAsync("click_phlost_next|page_phone_lost");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "66075f32", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupport) {
            return (View) proxyResult.result;
        }
        // Inflates the lost-mobile layout through the base createView, with null in place of
        // savedInstanceState.
        return createView(inflater, container, null, R.layout.login_fragment_verify_lose_mobile);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "312f2a5f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only the base teardown runs here; no timer or request is cancelled by this fragment.
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "67a7cfc0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetach();
        // Sends the back event and then restores the change-mobile title, undoing the setTitle in
        // onInitView; without a callback only the event is sent.
        PointManager.getInstance().sendDotAsync("click_pchange_back|page_phver");

        if (null != jumpToBindMobile) {     //修改标题
            jumpToBindMobile.setTitle(R.string.change_mobile);
        }
    }
}
