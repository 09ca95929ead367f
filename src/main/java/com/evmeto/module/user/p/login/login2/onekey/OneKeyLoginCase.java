/*
 * Drives the one-key login window. It binds a window, builds its agreement text and runs one-key
 * authentication through a QuickLoginProcessor whose results come back to this object.
 * savePhoneNum and saveOperator should run before handleUi, because handleUi shows mPhoneNum and
 * the protocol text depends on mOperator. Auth callbacks close or keep the window, show toasts and
 * record analytics points. release or finish drops the window and processor, after which callbacks
 * return early.
 */
package com.evmeto.module.user.p.login.login2.onekey;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.controller.QuickLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.quicklogin.OneLoginUtils;
import com.evmeto.module.user.p.login.login2.LoginRepository;
import com.evmeto.module.user.p.login.login2.widget.LoginWindow;
import com.evmeto.module.user.p.login.login2.widget.RulesLinkSpanUtil;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

/**
 * 一键登录case
 */
public enum OneKeyLoginCase implements QuickLoginProcessor.IQuickLoginCallback {
    /**
     * The single constant makes every field below process-wide shared state. Each handleUi call
     * replaces the window and processor left by the previous one.
     */
    INSTANCE;

    /**
     * A null mView means no window is bound; every callback checks it before touching the UI.
     */
    public OneKeyLoginWindow mView;
    public QuickLoginProcessor mQuickLoginProcessor;
    public String mPhoneNum;
    public String mOperator;

    OneKeyLoginCase() {

    }

    /**
     * A null view is ignored, and the previously bound window and processor are then kept.
     */
    public void handleUi(OneKeyLoginWindow view) {
        if (view == null) {
            return;
        }
        mView = view;
        // The window's context is cast to Activity, so a non-Activity context throws
        // ClassCastException. Passing this routes processor results to onLoginAuthResult and
        // dismissDlg.
        mQuickLoginProcessor = new QuickLoginProcessor((Activity) view.getView().getContext(), null, this);
        view.setOnLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window may have been released between binding and the click, so a stale
                // click does nothing.
                if (mView == null) {
                    return;
                }
                mView.showLoading();
                mQuickLoginProcessor.startOneLogin();

                // A fresh DotExt is fetched on each click and tagged with "_login_type" "8" before
                // the point is added.
                DotExt dotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
                dotExt.putExt("_login_type", "8");
                DYPointManager.getInstance().addDot("110202R02002.1.1", dotExt);
            }
        });

        view.setOnOtherClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured view rather than mView, so this works even after release has
                // cleared the field.
                view.openLoginActivity();
                DotExt dotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
                DYPointManager.getInstance().addDot("110202R02003.1.1", dotExt);
            }
        });

        //update protocol
        view.setProtocol(generateProtocol());

        //set phone num
        view.setPhoneNum(mPhoneNum);
    }

    /**
     * Three fixed links are always appended, and a fourth is added only for a known operator code.
     * For example, with mOperator "CT" the URL and resource are set and appended; with null or any
     * other code, operatorProtocolRes stays -1 and nothing more is added. Each append returns the
     * builder, which is reassigned.
     */
    private CharSequence generateProtocol() {
        SpannableStringBuilder builder = RulesLinkSpanUtil.createProtocolPrefix();
        builder = RulesLinkSpanUtil.appendPageLink(mView.getView().getContext(), builder, DYResUtils.getString(R.string.login_protocol_register), WebPageType.REGISTRATION_AGREEMENT);
        builder = RulesLinkSpanUtil.appendPageLink(mView.getView().getContext(), builder, DYResUtils.getString(R.string.login_protocol_privacy), WebPageType.PRIVACY_AGREEMENT);
        builder = RulesLinkSpanUtil.appendUrlLink(mView.getView().getContext(), builder, DYResUtils.getString(R.string.login_protocol_shop), "https://www.platform.example/cms/detail/18147.shtml");

        String operatorProtocolUrl = null;
        int operatorProtocolRes = -1;
        if ("CM".equals(mOperator)) {
            operatorProtocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            operatorProtocolRes = R.string.m_user_china_mobile_rule;
        } else if ("CU".equals(mOperator)) {
            operatorProtocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            operatorProtocolRes = R.string.m_user_china_union_rule;
        } else if ("CT".equals(mOperator)) {
            operatorProtocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            operatorProtocolRes = R.string.m_user_china_net_rule;
        }
        if (operatorProtocolRes != -1) {
            builder = RulesLinkSpanUtil.appendUrlLink(mView.getView().getContext(), builder, DYResUtils.getString(operatorProtocolRes), operatorProtocolUrl);
        }
        return builder;
    }

    @Override
    public void onLoginAuthResult(boolean success, String reason) {
        // The forwarded errorCode -1 misses the 31 branch, so a toast with the default retry
        // message is shown. The failure is also reported with a null "_em".
        onLoginAuthResult(success, reason, -1, null);
    }

    @Override
    public void onLoginAuthResult(boolean success, String reason, int errorCode, String errorMsg) {
        // Results arriving after release or finish are dropped.
        if (mView == null) {
            return;
        }
        mView.dismissLoading();
        if (success) {
            mView.dismiss();
        } else {
            // Code 31 is handed to the window instead of being toasted; every other code shows
            // errorMsg, or the retry string when errorMsg is empty.
            if (errorCode == 31) {
                mView.onLoginError(errorCode, errorMsg);
            } else {
                if (!DYStrUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                } else {
                    ToastUtils.show(R.string.m_user_login_failed_retry);
                }
            }
            // The failure point is recorded for every code except 81 and 130014, including the -1
            // from the short overload.
            if (errorCode != 81 && errorCode != 130014) {
                DotExt dotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
                dotExt.putExt("_em", errorMsg);
                dotExt.putExt("_login_type", "8");
                DYPointManager.getInstance().addDot("110202R07.2.1", dotExt);
            }
        }
    }

    /**
     * Both steps are null-guarded, so a second call does nothing more.
     */
    public void release() {
        if (mView != null) {
            mView = null;
        }
        if (mQuickLoginProcessor != null) {
            mQuickLoginProcessor.release();
            mQuickLoginProcessor = null;
        }
    }

    public void savePhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void saveOperator(String operator) {
        mOperator = operator;
    }

    /**
     * 是否可以一键登录
     */
    public boolean canOneKeyLogin() {
        boolean canLogin = false;
        // A null or empty phone number gives false even when one-key login is supported.
        if (OneLoginUtils.isSupported() && !TextUtils.isEmpty(mPhoneNum)) {
            canLogin = true;
        }
        return canLogin;
    }


    @Override
    public void dismissDlg() {
        if (mView != null) {
            mView.dismissLoading();
        }
    }

    /**
     * Dismisses before releasing, because release nulls mView.
     */
    public void finish() {
        if (mView != null) {
            mView.dismiss();
        }
        release();
    }

    /**
     * Adds only setPhoneNum. The other window calls used above, such as showLoading and dismiss,
     * come from LoginWindow.
     */
    public interface OneKeyLoginWindow extends LoginWindow {
        void setPhoneNum(CharSequence phoneNum);
    }
}
