/*
 * Shows the last screen of the phone-change flow in one of two states. One is a success message
 * naming the new number and the user's nickname; the other is a lost-phone notice whose button
 * opens a password-recovery web page. newInstance stores the number, a lost-mode flag and an
 * ITitleBind; onInitView binds the views, and onViewCreated picks the state from the binder. Each
 * state also sets the host title through the binder. The confirm button either opens the web page
 * or finishes the activity with RESULT_OK, depending on the lostMode field.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.user.UserInfoManger;

public class VerifyBindFragment extends MvpFragment implements IVerifyBindView, View.OnClickListener {
    public static PatchRedirect patchRedirect;
    /**
     * Inserted into the success text; it lives only in this field, so a fragment recreated by the
     * framework has it null.
     */
    public String mobile;
    /**
     * Decides only the confirm button's action; the displayed state comes from
     * titleBinder.isLostMode().
     */
    public boolean lostMode;
    public ImageView iconBg;
    public TextView titleText;
    public TextView contentText;
    public Button confirmButton;
    public static final String CUSTOMER_SERVICE_TAG = "CustomerService";
    /**
     * Receives title changes and supplies isLostMode; every use is null-checked.
     */
    public ChangeMobileActPresenter.ITitleBind titleBinder;

    public static VerifyBindFragment newInstance(String mobile, boolean isLostMode, ChangeMobileActPresenter.ITitleBind titleBinder) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy, while the class array names
        // Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile, new Byte(isLostMode ? (byte) 1 : (byte) 0), titleBinder}, null, patchRedirect, true, "0bf96a9e", new Class[]{String.class, Boolean.TYPE, ChangeMobileActPresenter.ITitleBind.class}, VerifyBindFragment.class);
        if (result.isSupport) {
            return (VerifyBindFragment) result.result;
        }
        VerifyBindFragment f = new VerifyBindFragment();
        // Set through setters rather than arguments, so these values exist only on this instance.
        f.setMobile(mobile);
        f.setLostMode(isLostMode);
        f.setTitleBinder(titleBinder);
        return f;
    }

    @Override
    public VerifyBindPresenter requirePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "594a3cfd", new Class[0], VerifyBindPresenter.class);
        if (result.isSupport) {
            return (VerifyBindPresenter) result.result;
        }
        // Creates the presenter; VerifyBindPresenter adds nothing to its base.
        return new VerifyBindPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "8b0b9f5b", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // Both states share the login_fragment_lost_mobile layout; the state methods restyle it.
        return createView(inflater, container, null, R.layout.login_fragment_lost_mobile);
    }

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "27844791", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        // showLostMobile and showBindSuccess write to these four views, so they need this method
        // to have run first.
        iconBg = (ImageView) rootView.findViewById(R.id.iv_icon_bg);
        titleText = (TextView) rootView.findViewById(R.id.tv_verify_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_verify_content);
        confirmButton = (Button) rootView.findViewById(R.id.btn_comfirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void showLostMobile() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "90ff1f88", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Restyles the shared layout as the lost-phone notice and retitles the host with
        // verify_lost_mobile.
        iconBg.setBackgroundResource(R.drawable.login_icon_verify_lost_mobile_bg);
        titleText.setText(R.string.verify_lose_mobile);
        contentText.setText(R.string.verify_lose_content);
        confirmButton.setText(R.string.connect_find_pwd);
        if (titleBinder != null) {
            titleBinder.setTitle(R.string.verify_lost_mobile);
        }
        // The impression point carries the pair "level" and "high" as extra data.
        String data = DYDotUtils.pairsToJson(new String[]{"level", "high"});
        PointManager.getInstance().sendDotWithExtraAsync("init_page_phone_lost|page_phone_lost", data);
    }

    @Override
    public void showBindSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "621a5254", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        iconBg.setBackgroundResource(R.drawable.login_icon_verify_bind_bg);
        titleText.setText(R.string.verify_bind_success);
        String nickname = UserInfoManger.getInstance().getStringPref("nickname");
        // verify_bind_content is formatted with the number and the nickname, then parsed with
        // Html.fromHtml, so markup in the string resource is rendered.
        contentText.setText(Html.fromHtml(DYEnvConfig.application.getString(R.string.verify_bind_content, mobile, nickname)));
        confirmButton.setText(R.string.finish);
        if (titleBinder != null) {
            // Sets the host title to change_mobile, the same title onDetach restores.
            titleBinder.setTitle(R.string.change_mobile);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "554bd433", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The state depends on titleBinder.isLostMode(), where true gives the lost-phone state.
        // Without a binder, neither state is applied and the views keep their layout defaults.
        if (titleBinder != null) {
            if (titleBinder.isLostMode()) {
                showLostMobile();
            } else {
                showBindSuccess();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8f551b7f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "09edf5b5", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Handled only for the confirm button and only when DYViewUtils.isFastClick returns false.
        if (v.getId() == R.id.btn_comfirm && !DYViewUtils.isFastClick()) {
            if (lostMode) {
                // The H5 module is found through DYRouter; when it is null, no page opens but the
                // analytics point is still sent.
                IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
                if (provider != null) {//进入联系客服
                    // The recovery page URL is DYHostAPI.wwwHost followed by a fixed path.
                    final String url = DYHostAPI.wwwHost + "/h5/findpassword/index";
                    provider.startH5ActivityWithParams(v.getContext(),
                            new H5ActParamsBuilder().setUrl(url).setAutoTitle(true));
                }
                PointManager.getInstance().sendDotAsync("click_phlost_contact_service|page_phone_lost");
            } else {
                // getActivity is null once the fragment is detached, so this branch needs an
                // attached fragment.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLostMode(boolean lostMode) {
        this.lostMode = lostMode;
    }

    public void setTitleBinder(ChangeMobileActPresenter.ITitleBind titleBinder) {
        this.titleBinder = titleBinder;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d1f48e38", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetach();
        // Leaving this page resets the host title that either state method set.
        if (titleBinder != null) {
            titleBinder.setTitle(R.string.change_mobile);
        }
    }
}
