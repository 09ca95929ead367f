/*
 * Abstract base for a login flow that turns an SSO token response into a logged-in user for the
 * given activity. A token result reaches SSOLoginCallback or SSOLoginSubscriber, and their
 * handleSsoToken saves the tokens, calls the onSsoTokenSaved hook and requests user info through
 * UserInfoCallback. When user info arrives, handleUserInfo saves it, runs the shared success
 * dispatch (switch refresh, LoginSuccesMsgEvent, toast) and then the onLoginSucceeded hook. A
 * token failure goes to handleLoginError, and a user-info failure clears saved user info and calls
 * onLoginFailed. Subclasses override the empty hooks; silentLogin is shared state that the success
 * toast reads and token handling clears.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import android.app.Activity;
import android.os.Bundle;

import com.evmeto.api.user.event.LoginSuccesMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.utils.StolenCountHelper;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserAPISubscriber;
import com.evmeto.module.user.p.login.common.MUserNetApi;
import com.evmeto.module.user.p.login.multiaccount.MultiAccountFuncSwitch;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

public abstract class LoginProcessor {

    /**
     * Read from extras in handleLoginSuccess and sent along in LoginSuccesMsgEvent.
     */
    public static final String fromActivityNameKey = "key_from_activity_name";
    /**
     * Same string as the extra LoginManager uses for the login type.
     */
    public static final String loginTypeKey = "key_login_type";

    public Activity activity;
    /**
     * When true, handleLoginSuccess shows no success toast. handleSsoToken sets it back to false.
     */
    public boolean silentLogin = false;
    /**
     * May be null, in which case handleLoginSuccess posts the event with a null activity name.
     */
    public final Bundle extras;
    public static PatchRedirect patchRedirect;

    public interface IBaseLoginProgress {
        public static PatchRedirect patchRedirect = null;

        /**
         * 开始登录
         */
        void onLoginStart();

        /**
         * 登录失败
         *
         * @param from 登录来源
         */
        void onLoginFailed(int code, String msg, String from);

        /**
         * 登录成功
         *
         * @param from     见上
         */
        void onLoginSucceeded(UserBean userBean, String from);

        /**
         * 处理登录错误
         */
        boolean handleLoginError(int code, String msg);

        /**
         * 处理登录中间状态
         */
        void onLoginProgress(String msg);

        /**
         * 用户取消了登录
         */
        void onLoginCancelled();
    }

    public LoginProcessor(Activity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }



    /**
     * Static entry used by UserInfoCallback to run the private success handling on the given
     * processor.
     */
    public static void dispatchLoginSuccess(LoginProcessor loginProcessor, UserBean userBean) {
        if (PatchProxy.proxy(new Object[]{loginProcessor, userBean}, null, patchRedirect, true, "4e642dfb", new Class[]{LoginProcessor.class, UserBean.class}, Void.TYPE).isSupport) {
            return;
        }
        loginProcessor.handleLoginSuccess(userBean);
    }

    private void handleLoginSuccess(UserBean userBean) {
        if (PatchProxy.proxy(new Object[]{userBean}, this, patchRedirect, false, "03264f3c", new Class[]{UserBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // The steps run in this order: switch refresh, then the event, then the toast.
        MultiAccountFuncSwitch.refreshLocalSwitch();

        DYLogSdk.error("用户模块", "发送LoginSuccesMsgEvent");
        // Bundle.getString returns null when the key is absent, so the event can carry null even
        // when extras exist.
        EventBus.getDefault().post(new LoginSuccesMsgEvent(extras == null ? null : extras.getString(fromActivityNameKey)));

        //提示登录成功
        if (!silentLogin) {
            ToastUtils.show(R.string.m_user_login_success);
        }
    }

    /**
     * Returns true only when it consumed the error itself; callers get false for anything it
     * leaves alone.
     */
    public boolean handleLoginError(int code, String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, "5b2c7164", new Class[]{int.class, String.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        //被盗号检测机制
        if (code == 130029) {
            if (isActivityAlive()) {
                StolenCountHelper.recordStolenCount(activity);
                return true;
            }
        }
        return false;
    }

    public boolean isActivityAlive() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "d7cd9d3a", new Class[]{}, boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        // False when there is no activity or it is finishing or destroyed, so the stolen-count
        // record is skipped in those cases.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }


    public void onLoginSucceeded(UserBean userBean, String from) {


    }


    public void onLoginFailed(int code, String msg, String from) {

    }

    /**
     * Hook for a progress message from a login step; subclasses hand it to their progress.
     */
    public void onLoginMessage(String msg) {
    }

    //SSO token保存后、拉取用户信息前回调
    public void onSsoTokenSaved(String isAutoReg) {

    }


    /**
     * Result handler for MUserAPIHelper calls; its token handling matches SSOLoginSubscriber.
     */
    public class SSOLoginCallback implements MUserAPIHelper.BaseCallback {
        public static PatchRedirect patchRedirect;

        @Override
        public void onSuccess(Object o) {
            if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "7ef3fbb2", new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            // The result is cast to SsoTokenBeans, so any other result type throws
            // ClassCastException here.
            handleSsoToken((SsoTokenBeans) o);
        }

        @Override
        public void onFailure(String code, String msg) {
            if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "b5e4f9b1", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                return;
            }
            // The string error code is converted to an int for handleLoginError, and the boolean
            // it returns is ignored here.
            handleLoginError(DYNumberUtils.parseInt(code), msg);
        }

        @Override
        public void onComplete() {

        }

        public void handleSsoToken(SsoTokenBeans ssoTokenBeans) {
            if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "d4a115b9", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                return;
            }
            // The tokens are saved and the subclass hook runs before the user-info request reads
            // its token key from UserInfoManger.
            UserInfoUtils.saveSsoTokens(ssoTokenBeans);
            LoginProcessor.this.onSsoTokenSaved(ssoTokenBeans.isAutoReg);
            // Clearing silentLogin here means the success toast in handleLoginSuccess is shown for
            // this login.
            silentLogin = false;

            // isAutoReg becomes the callback's source, which later reaches onLoginFailed or
            // onLoginSucceeded as the from argument.
            ServiceGenerator.createService(MUserNetApi.class)
                    .getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey())
                    .subscribe(new UserInfoCallback(ssoTokenBeans.isAutoReg));
        }
    }


    /**
     * MUserAPISubscriber variant with the same flow as SSOLoginCallback; its failures arrive
     * through onFailure2.
     */
    public class SSOLoginSubscriber extends MUserAPISubscriber {
        public static PatchRedirect patchRedirect;

        @Override
        public void onSuccess(Object o) {
            if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "fcb1044c", new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleSsoToken((SsoTokenBeans) o);
        }

        @Override
        public void onFailure2(String code, String msg) {
            if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "1157c273", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                return;
            }
            handleLoginError(DYNumberUtils.parseInt(code), msg);
        }

        public void handleSsoToken(SsoTokenBeans ssoTokenBeans) {
            if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "8fcf699a", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                return;
            }
            UserInfoUtils.saveSsoTokens(ssoTokenBeans);
            LoginProcessor.this.onSsoTokenSaved(ssoTokenBeans.isAutoReg);
            silentLogin = false;

            ServiceGenerator.createService(MUserNetApi.class)
                    .getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey())
                    .subscribe(new UserInfoCallback(ssoTokenBeans.isAutoReg));
        }
    }


    public class UserInfoCallback extends APISubscriber {
        public static PatchRedirect patchRedirect;
        /**
         * Forwarded as the from argument of the hooks; it is null when the no-argument constructor
         * is used.
         */
        public String source;

        public UserInfoCallback(String source) {
            this.source = source;
        }

        public UserInfoCallback() {
        }

        @Override
        public void onNext(Object o) {
            if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "a90aa1c3", new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }
            handleUserInfo((UserBean) o);
        }

        @Override
        public void onError(int code, String msg, Throwable stack) {
            if (PatchProxy.proxy(new Object[]{new Integer(code), msg, stack}, this, patchRedirect, false, "33fbaf9b", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.info("bod", "UserInfoCallback, onError, code: " + code + ", msg: " + msg + ", stack: " + stack.getMessage());

            // Saved user info is cleared before onLoginFailed runs.
            UserInfoUtils.clearUserInfo();
            onLoginFailed(DYNumberUtils.parseInt(String.valueOf(code)), msg, source);
        }

        public void handleUserInfo(UserBean userBean) {
            if (PatchProxy.proxy(new Object[]{userBean}, this, patchRedirect, false, "4645e493", new Class[]{UserBean.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.info("bod", "UserInfoCallback, onNext, userBean: " + userBean);
            if (userBean != null) {
                DYLogSdk.error("ramboCheck", "LoginProcessor#UserInfoCallback.onNext, UserBean: " + userBean);
            } else {
                DYLogSdk.error("ramboCheck", "LoginProcessor#UserInfoCallback.onNext, UserBean is null");
            }

            // Saved even when userBean is null; the null case is only logged above.
            UserInfoUtils.saveUserInfo(userBean);

            // An exception from the success dispatch is logged, with a stack trace only in debug
            // builds, so onLoginSucceeded still runs afterwards.
            try {
                dispatchLoginSuccess(LoginProcessor.this, userBean);
            } catch (Exception e) {
                if (DYEnvConfig.debug) {
                    e.printStackTrace();
                }
                DYLogSdk.info("login", e.getMessage());
            }
            // Runs after the shared success handling, with source passed as the from value.
            onLoginSucceeded(userBean, source);
        }
    }

}
