/*
 * Switches to another saved account using that account's long token. switchAccount starts the
 * request with a new MultiAccountSwitchLoginProcessor$1, which together with its helper callbacks
 * may run verification steps before it reaches loginWithToken. loginWithToken saves the SSO tokens
 * and then requests user info. onLoginSucceeded and onLoginFailed run the base handling and then
 * notify the optional Callback. The static accessors let the subscriber classes read and set the
 * processor's tools, activity and callback and reach its private methods.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.verify.SSOVerifyGeeTestTool;
import com.evmeto.module.user.p.login.aboutlogin.verify.SSOVerifyNineGridTool;
import com.evmeto.module.user.p.login.common.MUserNetApi;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.multiaccount.AccountSwitchApiUtil;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;

public class MultiAccountSwitchLoginProcessor extends LoginProcessor {
    public static PatchRedirect patchRedirect;
    /**
     * Created on first need by the subscriber's code-81 branch and reused for later checks;
     * nineGridTool follows the same rule.
     */
    public SSOVerifyGeeTestTool geeTestTool;
    public SSOVerifyNineGridTool nineGridTool;
    /**
     * Kept here so the verification tools and the remote-login dialog can be built from the
     * subscriber classes.
     */
    public final Activity activity2;
    /**
     * Replaced on each switchAccount call, so it holds only the subscriber of the latest request.
     */
    public APISubscriber2<SsoTokenBeans> ssoSubscriber;
    /**
     * May be null; each use in these files checks for null before calling it.
     */
    public final Callback callback;

    public MultiAccountSwitchLoginProcessor(Activity activity, Callback callback) {
        // The base class gets null as its second argument; this class reports its outcomes through
        // callback.
        super(activity, null);
        this.activity2 = activity;
        this.callback = callback;
    }

    public static void callLoginWithToken(MultiAccountSwitchLoginProcessor processor, SsoTokenBeans beans) {
        if (PatchProxy.proxy(new Object[]{processor, beans}, null, patchRedirect, true, "4b4a78c7", new Class[]{MultiAccountSwitchLoginProcessor.class, SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        // Gives the subscriber classes access to the private loginWithToken.
        processor.loginWithToken(beans);
    }

    public static Activity getActivity(MultiAccountSwitchLoginProcessor processor) {
        return processor.activity2;
    }

    public static SSOVerifyNineGridTool getNineGridTool(MultiAccountSwitchLoginProcessor processor) {
        return processor.nineGridTool;
    }

    public static Callback getCallback(MultiAccountSwitchLoginProcessor processor) {
        return processor.callback;
    }

    /**
     * 默认的错误拦截
     */
    public static boolean interceptError(MultiAccountSwitchLoginProcessor processor, int errorCode, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{processor, new Integer(errorCode), msg}, null, patchRedirect, true, "b36bbca4", new Class[]{MultiAccountSwitchLoginProcessor.class, Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        // Goes through a private bridge to reach LoginProcessor.handleLoginError, because a static
        // method cannot call super.
        return processor.superHandleLoginError(errorCode, msg);
    }

    public boolean switchAccount(String token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, "07f8de0c", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        // For a null or empty token no request is sent and false is returned. Otherwise true is
        // returned once the request is subscribed, before any reply has arrived.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        ssoSubscriber = new MultiAccountSwitchLoginProcessor$1(this, token);
        AccountSwitchApiUtil.loginWithLongToken(token).subscribe(ssoSubscriber);
        return true;
    }

    public static SSOVerifyGeeTestTool getGeeTestTool(MultiAccountSwitchLoginProcessor processor) {
        return processor.geeTestTool;
    }

    public static SSOVerifyGeeTestTool setGeeTestTool(MultiAccountSwitchLoginProcessor processor, SSOVerifyGeeTestTool tool) {
        processor.geeTestTool = tool;
        return tool;
    }

    public static SSOVerifyNineGridTool setNineGridTool(MultiAccountSwitchLoginProcessor processor, SSOVerifyNineGridTool tool) {
        processor.nineGridTool = tool;
        return tool;
    }

    /**
     * 保存 token 后拉取用户信息
     */
    private void loginWithToken(SsoTokenBeans beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "9dd10d08", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        // The tokens are saved first; the user-info request then takes its token from
        // UserBox.getUserInfoApi().getToken().
        UserInfoUtils.saveSsoTokens(beans);
        //获取用户信息
        ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserBox.getUserInfoApi().getToken())
                .subscribe(new UserInfoCallback());
    }

    @Override
    public void onLoginFailed(int errorCode, String msg, String extra) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, extra}, this, patchRedirect, false, "01941bcc", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The base handling runs before the caller's Callback is told.
        super.onLoginFailed(errorCode, msg, extra);
        if (callback != null) {
            callback.onLoginError(errorCode, msg);
        }
    }

    @Override
    public void onLoginSucceeded(UserBean userBean, String msg) {
        if (PatchProxy.proxy(new Object[]{userBean, msg}, this, patchRedirect, false, "5f1c26c1", new Class[]{UserBean.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onLoginSucceeded(userBean, msg);
        if (callback != null) {
            callback.onSuccess();
        }

        //记录一次登录时的 TAG
        RememberLoginCase.INSTANCE.onLoginSuccess("18");
    }

    /**
     * onLoginError follows onLoginFailed, onSuccess follows onLoginSucceeded, and onOtherError
     * carries the server errors that no verification branch handles.
     */
    public interface Callback {
        PatchRedirect patchRedirect = null;

        void onLoginError(int errorCode, String msg);

        void onOtherError(int errorCode, String msg);

        void onSuccess();
    }

    private boolean superHandleLoginError(int errorCode, String msg) {
        // A bridge that lets the static interceptError call the superclass method.
        return super.handleLoginError(errorCode, msg);
    }
}
