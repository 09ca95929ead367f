/*
 * Drives account-password, phone-code and SSO-token sign-in against the login API, and handles the
 * verification steps the server can answer with. startLogin checks a DouyuLoginBundle, keeps it in
 * loginBundle and sends the params from buildLoginParams. Server errors come back through
 * handleLoginError and onLoginFailed, which pick one of four outcomes: a GeeTest check, an H5
 * nine-grid sign check, a remote-login verification dialog, or plain forwarding to the
 * DouyuLoginProgress listener. A passed GeeTest check stores its result in the kept bundle and
 * reruns startLogin, so the retry carries challenge, validate and seccode. The inner CaptchaMaker
 * runs the same verification loop for verification-code requests, passes code type and token to
 * the next request through pendingBundle, and runs a resend countdown.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.user.callback.SignCallBack;
import com.evmeto.api.user.callback.SignCallBackEx;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.bean.LoginCaptchaBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog;
import com.evmeto.module.user.p.login.binder.PhoneBinder;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserAPIHelper.Params;
import com.evmeto.module.user.p.login.common.MUserNetApi;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;

/**
 * 斗鱼账号登录流程
 */
public class DouyuLoginProcessor extends LoginProcessor {
    /**
     * Every method below first offers its call to PatchProxy with this redirect. When the returned
     * result reports isSupport, that result is returned and the rest of the body is skipped.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Error code handled by handleOffsideLogin; for any other code that method returns false
     * without reading the message.
     */
    public static final int OFFSIDE_LOGIN_CODE = 130014;
    /**
     * Error code for which a failure message is parsed for a verify type and token, and the only
     * code for which runGeeTestVerify reports support. With any other code the verify type falls
     * back to "1" with no token.
     */
    public static final int SIGN_VERIFY_CODE = 81;

    /**
     * May be null. Every notification is guarded, so a processor without a listener still sends
     * its requests but reports nothing.
     */
    public final DouyuLoginProgress progress;
    /**
     * Last bundle accepted by startLogin. handleLoginError writes the server's code type and token
     * into it, and a passed GeeTest check reruns startLogin with it, so it must be set before a
     * login error arrives.
     */
    public DouyuLoginBundle loginBundle;
    /**
     * Created on the first error that needs GeeTest and reused afterwards. Its delegate is
     * replaced on every check, so each result goes to the path that started that check.
     */
    public GeeTest3Manager geeTestManager;
    /**
     * Carries only codeType and codeToken from a failed captcha request to the next requestCaptcha
     * call, which consumes and clears it. A failed or cancelled GeeTest check also clears it.
     */
    public DouyuLoginBundle pendingBundle;
    /**
     * Created by the first startCaptcha and kept afterwards, so its countdown state survives
     * between requests.
     */
    public CaptchaMaker captchaMaker;

    public DouyuLoginProcessor(Activity host, Bundle bundle, DouyuLoginProgress progress) {
        super(host, bundle);
        this.progress = progress;
    }

    /**
     * Returns null before any login has been accepted. isCodeLogin is checked before isPhoneLogin.
     * A bundle from createPhoneBundle or createSsoBundle has both flags set and yields "7"; one
     * from createAccountBundle has neither and yields "2". "3" needs isPhoneLogin without
     * isCodeLogin, which none of the factories produce.
     */
    public String getLoginType() {
        if (loginBundle == null) {
            return null;
        }
        String loginType;
        if (loginBundle.isCodeLogin) {
            loginType = "7";
        } else {
            if (loginBundle.isPhoneLogin) {
                loginType = "3";
            } else {
                loginType = "2";
            }
        }
        return loginType;
    }

    /**
     * Stops the resend countdown without sending onCaptchaFinished. Does nothing if no captcha has
     * been requested yet.
     */
    public void stopCaptchaTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "cae48a12", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        if (captchaMaker != null) {
            captchaMaker.stopCountdown();
        }
    }

    /**
     * True only while a countdown started by a successful captcha request is running; false before
     * startCaptcha is first called.
     */
    public boolean isCaptchaRunning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "1dc10734", new Class[]{}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return captchaMaker != null && captchaMaker.isCounting;
    }

    /**
     * Entry point for every login attempt, including the automatic retry after a GeeTest check
     * passes.
     */
    public void startLogin(final DouyuLoginBundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "37aaa4f1", new Class[]{DouyuLoginBundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null or incomplete bundle is dropped silently. No listener callback fires and
        // loginBundle keeps its previous value.
        if (bundle == null) {
            MasterLog.info("jdoe-", "登录信息为空 ");
            return;
        }
        // Which pair is checked depends only on isPhoneLogin: phone logins need phone and code,
        // account logins need account and the hashed password. An SSO bundle therefore passes on
        // phone and code alone, even though its password is empty.
        if (bundle.isPhoneLogin) {
            //手机号
            if (TextUtils.isEmpty(bundle.phone)) {
                return;
            }
            if (TextUtils.isEmpty(bundle.code)) {
                return;
            }

        } else {
            //账号
            if (TextUtils.isEmpty(bundle.account)) {
                return;
            }
            if (TextUtils.isEmpty(bundle.passwordMd5)) {
                return;
            }
        }
        // The listener hears onLoginStart before the request goes out.
        if (progress != null) {
            progress.onLoginStart();
        }
        // Stored before the request, so handleLoginError and the GeeTest retry work on this same
        // bundle.
        loginBundle = bundle;
        MUserAPIHelper.requestLogin(activity, buildLoginParams(bundle));
    }

    /**
     * Copies the bundle into a fresh Params on every call. The GeeTest fields come from the bundle
     * getters, so they stay empty strings until a passed check has stored a result.
     */
    public Params buildLoginParams(final DouyuLoginBundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "01f644a9", new Class[]{DouyuLoginBundle.class}, Params.class);
        if (result.isSupport) {
            return (Params) result.result;
        }
        Params p = new Params();
        p.geeEnabled = true;
        p.nickname = bundle.account;
        p.password = bundle.passwordMd5;
        p.areaCode = bundle.phone;
        p.phoneNum = bundle.code;
        p.phoneCaptcha = bundle.ssoToken;
        p.geetestChallenge = bundle.getChallenge();
        p.geetestValidate = bundle.getValidate();
        p.geetestSeccode = bundle.getSeccode();
        p.regTran = bundle.regTran;
        // Every login built here reports through a NickNameLoginCallback. The sign-check path in
        // handleLoginError casts params.callback to SSOLoginCallback and relies on this.
        p.callback = new NickNameLoginCallback();//固定此Callback

        //极验v3
        p.gtVersion = "v3";
        // Null on a first attempt. After handleLoginError has run, these hold the server's verify
        // type and token.
        p.codeType = bundle.codeType;
        p.codeToken = bundle.codeToken;
        return p;
    }

    /**
     * Returns true only when the superclass consumes the error, and then the listener is told a
     * login is starting again. Every other path returns false, even when it opens a verification
     * page or dialog.
     */
    @Override
    public boolean handleLoginError(int error, String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(error), msg}, this, patchRedirect, false, "cddb0e05", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (super.handleLoginError(error, msg)) {
            if (progress != null) {
                progress.onLoginStart();
            }
            return true;
        }
        if (MasterLog.isDebug()) {
            MasterLog.debug("ninegrid", "onLoginFailedOnSSO error:" + error + " msg:" + msg);
        }

        // A message that is not JSON leaves oBean null, which forces verify type "1" with no
        // token.
        VerifyCheckBean oBean = null;
        try {
            oBean = JSON.parseObject(msg, VerifyCheckBean.class);
        } catch (Exception e) {
            MasterLog.info("error", Log.getStackTraceString(e));
        }
        String verifyType;
        String token;
        // Example: error 81 with code_type "3" and a code_token selects the sign check with that
        // token. Error 81 without code_type, or any other error, selects "1".
        if (oBean != null && SIGN_VERIFY_CODE == error) {
            if (!TextUtils.isEmpty(oBean.code_type)) {
                verifyType = oBean.code_type;
            } else {
                verifyType = "1";
            }
            token = oBean.code_token;
        } else {
            token = null;
            verifyType = "1";
        }
        // Written into loginBundle before the params are built. The copy in loginParams and any
        // later GeeTest rerun then carry the same type and token.
        loginBundle.codeType = verifyType;
        loginBundle.codeToken = token;
        Params loginParams = buildLoginParams(loginBundle);
        // Verify types other than "1" and "3" fall through with no action and no listener
        // callback.
        switch (verifyType) {
            case "1":
                // When the server supplies code_data, it replaces the raw message both as GeeTest
                // input and as the text passed to the listener.
                if (oBean != null && !TextUtils.isEmpty(oBean.code_data)) {
                    msg = oBean.code_data;
                }

                // Order matters. GeeTest is tried first (only error 81), then the remote-login
                // dialog (only 130014), and the listener sees the error only when neither applies.
                // Example: error 130014 with a parsable message opens the dialog, and the listener
                // hears nothing.
                if (!runGeeTestVerify(error, msg) && !handleOffsideLogin(error, msg)) {
                    if (progress != null) {
                        progress.handleLoginError(error, msg);
                    }
                }
                break;
            case "3":
                // Parameters for showSignVerification, which reads the codes from this map and
                // hands the callback to the H5 page.
                HashMap<String, Object> map = new HashMap<>();
                map.put("code_type", verifyType);
                map.put("code_token", verifyType);
                map.put("signCallBack", new SignCallBackEx() {
                    public static PatchRedirect patch$Redirect;

                    // Called with the sign result. ORDERKEY becomes codeData, and the same login
                    // params, already holding this type and token, are sent again and returned as
                    // an observable login.
                    @Override
                    public Observable onSign(HashMap signResult) {
                        PatchProxyResult signResultProxy = PatchProxy.proxy(new Object[]{signResult}, this, patch$Redirect, false, "217f3e69", new Class[]{HashMap.class}, Observable.class);
                        if (signResultProxy.isSupport) {
                            return (Observable) signResultProxy.result;
                        }
                        if (MasterLog.isDebug()) {
                            MasterLog.debug("ninegrid", "onSign: " + signResult.get("ORDERKEY"));
                        }
                        loginParams.codeType = verifyType;
                        loginParams.codeToken = token;
                        loginParams.codeData = (String) signResult.get("ORDERKEY");
                        return MUserAPIHelper.observeLogin(activity, loginParams);
                    }

                    // Turns the string code into an int with DYNumberUtils.parseInt and tries the
                    // remote-login dialog before the listener. Returns true when the dialog took
                    // over, otherwise the listener's answer, or false when there is no listener.
                    @Override
                    public boolean signFailed(String errorCode, String msg) {
                        PatchProxyResult failedResult = PatchProxy.proxy(new Object[]{errorCode, msg}, this, patch$Redirect, false, "3cf39ee4", new Class[]{String.class, String.class}, Boolean.TYPE);
                        if (failedResult.isSupport) {
                            return (Boolean) failedResult.result;
                        }
                        if (MasterLog.isDebug()) {
                            MasterLog.debug("ninegrid", "9宫格 errorCode: " + errorCode + " msg:" + msg);
                        }
                        int code = DYNumberUtils.parseInt(errorCode);
                        if (handleOffsideLogin(code, msg)) {
                            return true;
                        }
                        if (progress != null) {
                            return progress.handleLoginError(code, msg);
                        }
                        return false;
                    }

                    // Untyped entry. The object is cast to SsoTokenBeans, so a non-null object of
                    // another type throws ClassCastException here.
                    @Override
                    public void signDone(Object objData) {
                        if (PatchProxy.proxy(new Object[]{objData}, this, patch$Redirect, false, "5ac48342", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        signDone((SsoTokenBeans)objData);
                    }

                    @Override
                    public void signDone() {
                        if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "823464c7", new Class[]{}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (MasterLog.isDebug()) {
                            MasterLog.debug("ninegrid", "9宫格 signDone()");
                        }
                    }

                    // Closing the sign page is reported as a login cancel, not a captcha cancel.
                    @Override
                    public void cancel() {
                        if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "71b927e4", new Class[]{}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (progress != null) {
                            progress.onLoginCancelled(false);
                        }
                    }

                    // The sign page is loaded with the server's code_token captured above.
                    @Override
                    public Call<ResponseBody> getSignOperationBuilder() {
                        PatchProxyResult builderResult = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "0c268b45", new Class[]{}, Call.class);
                        if (builderResult.isSupport) {
                            return (Call) builderResult.result;
                        }
                        return MUserAPIHelper.fetchHtml(token);
                    }

                    // Hands the token set to the params' callback, which is the
                    // NickNameLoginCallback from buildLoginParams. Any exception there is reported
                    // to the listener as error -1. Nothing happens when there is no listener.
                    public void signDone(SsoTokenBeans ssoToken) {
                        if (PatchProxy.proxy(new Object[]{ssoToken}, this, patch$Redirect, false, "f8df6cd5", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (progress != null) {
                            try {
                                ((SSOLoginCallback)loginParams.callback).handleSsoToken(ssoToken);
                            } catch (Exception e) {
                                if (progress != null) {
                                    progress.handleLoginError(-1, "登录数据返回错误");
                                }
                            }
                        }
                    }
                });
                showSignVerification(map);
                break;
        }

        return false;
    }

    /**
     * Passes server progress text straight to the listener.
     */
    @Override
    public void onLoginMessage(String loginMessage) {
        if (PatchProxy.proxy(new Object[]{loginMessage}, this, patchRedirect, false, "64dfc1db", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (progress != null) {
            progress.onLoginProgress(loginMessage);
        }
    }

    /**
     * Only error 81 is sent to GeeTest; every other failure reaches the listener along with its
     * regTran. The remote-login dialog is not tried on this path.
     */
    @Override
    public void onLoginFailed(int error, String message, String regTran) {
        if (PatchProxy.proxy(new Object[]{new Integer(error), message, regTran}, this, patchRedirect, false, "e14e97a9", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!runGeeTestVerify(error, message)) {
            if (progress != null) {
                progress.onLoginFailed(error, message, regTran);
            }
        }
    }

    /**
     * Forwards the user and unique key unchanged.
     */
    @Override
    public void onLoginSucceeded(UserBean userBean, String uniqueKey) {
        if (PatchProxy.proxy(new Object[]{userBean, uniqueKey}, this, patchRedirect, false, "ad5aa8cd", new Class[]{UserBean.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (progress != null) {
            progress.onLoginSucceeded(userBean, uniqueKey);
        }
    }

    /**
     * Login-path form: the outcome of the check is routed back to startLogin, not to the captcha.
     */
    private boolean runGeeTestVerify(int errorCode, String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode), data}, this, patchRedirect, false, "7d555a6a", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return runGeeTestVerify(errorCode, data, false);
    }

    /**
     * 合体极验三验证操作，返回功能是否可用
     */
    private boolean runGeeTestVerify(int errorCode, String data, boolean isCaptcha) {
        // For any code but 81 this returns false with no side effects. For 81 it installs a new
        // delegate, starts the check with data, sends onVerifyStarted and returns true; the
        // outcome arrives later through the delegate.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode), data, new Byte(isCaptcha ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4c20956f", new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        boolean supported;
        switch (errorCode) {
            case SIGN_VERIFY_CODE:
                // Created once with the host activity on first need, then reused.
                if (geeTestManager == null) {
                    geeTestManager = new GeeTest3Manager(activity);
                }
                supported = true;
                break;

            default:
                supported = false;
                break;
        }

        if (supported) {
            // The delegate captures isCaptcha, so one manager serves both login and captcha
            // checks. Because it is set on each call, only the route of the most recent check is
            // kept.
            geeTestManager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onVerifyFailed(boolean failed) {
                    if (PatchProxy.proxy(new Object[]{new Byte(failed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5bcdd163", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Failure drops any code type waiting for the captcha retry and closes the
                    // check before the listener hears the result.
                    pendingBundle = null;//回退，取消操作
                    geeTestManager.closeGeeTest();
                    if (progress != null) {
                        progress.onVerifyResult(isCaptcha);
                    }
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0f3cef47", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Cancel also drops the pending captcha data but does not call closeGeeTest.
                    pendingBundle = null;//取消操作
                    if (progress != null) {
                        progress.onLoginCancelled(isCaptcha);
                    }
                }

                @Override
                public void onValidateSuccess(GeeTest3SecondValidateBean bean) {
                    if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "5b723a4b", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The check is closed before any retry starts.
                    geeTestManager.closeGeeTest();
                    if (progress != null) {
                        progress.onVerifyPassed(isCaptcha);
                    }
                    // Captcha path: requestCaptcha sends the challenge, validate and seccode.
                    // Because the new params then carry a challenge, it also picks up the code
                    // type and token parked in pendingBundle.
                    if (isCaptcha) {
                        //请求验证码
                        if (captchaMaker != null) {
                            captchaMaker.requestCaptcha(bean.getChallenge(), bean.getValidate(), bean.getSeccode());
                        }
                    } else {
                        //重新走登录流程
                        if (loginBundle != null) {
                            // Login path: the result is stored in loginBundle so buildLoginParams
                            // puts it into the retried request. If loginBundle is null, no retry
                            // is sent.
                            loginBundle.geeTestResult = bean;
                            startLogin(loginBundle);
                        }
                    }
                }
            });

            geeTestManager.startVerify(data);
            if (progress != null) {
                progress.onVerifyStarted();
            }
        }

        return supported;
    }

    /**
     * 处理异地登录拦截
     */
    private boolean handleOffsideLogin(int code, String message) {
        // Returns true only when the dialog is shown for code 130014. A null or unparsable message
        // returns false, so the caller can fall back to the next handler.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "2e919c87", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        switch (code) {
            case OFFSIDE_LOGIN_CODE:
                OffsideLoginBean bean = null;
                try {
                    JSONObject lJson = JSON.parseObject(message);
                    if (lJson == null) {
                        return false;
                    }
                    // securityQuiz may arrive as a plain value rather than an object. It is nulled
                    // before the typed parse, so that parse only sees an object or null there; a
                    // non-null plain value is then wrapped in a new Quiz as its securityMsg.
                    // Example: a string value ends up in securityQuiz.securityMsg.
                    Object sq = lJson.get("securityQuiz");
                    if (!(sq instanceof JSONObject)) {
                        lJson.put("securityQuiz", null);
                    }
                    bean = JSON.parseObject(lJson.toJSONString(), OffsideLoginBean.class);
                    if (!(sq instanceof JSONObject) && sq != null) {
                        bean.securityQuiz = new OffsideLoginBean.Quiz();
                        bean.securityQuiz.securityMsg = sq.toString();
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here. bean stays null and the method returns
                    // false.
                    e.printStackTrace();
                }
                if (bean != null) {
                    new RemoteLoginVerifyDialog(activity, bean, new RemoteLoginVerifyDialog.LoginSuccListener() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onLoginSuccess(SsoTokenBeans beans) {
                            if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "6cbff1b5", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            // The returned tokens are saved first. User info is then requested
                            // from the v3 host with the current token key and handled by
                            // UserInfoCallback.
                            UserInfoUtils.saveSsoTokens(beans);
                            ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey()).subscribe(new UserInfoCallback());
                        }

                        @Override
                        public void dismiss() {
                            if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "3a5fa085", new Class[]{}, Void.TYPE).isSupport) {
                                return;
                            }
                            // Dismissal only notifies the listener; it does not resume the login.
                            if(progress != null) {
                                progress.onDialogDismissed();
                            }
                        }
                    }).show();
                    return true;
                }
                return false;

            default:
                return false;
        }
    }

    /**
     * 请求验证码
     */
    public void startCaptcha(String account, String pwdMd5) {
        // The first call creates the CaptchaMaker; later calls only replace its key and token,
        // keeping the countdown state. While a countdown runs, onCaptchaRequest still fires but
        // resendCaptcha sends nothing.
        if (PatchProxy.proxy(new Object[]{account, pwdMd5}, this, patchRedirect, false, "57b3a036", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (captchaMaker == null) {
            captchaMaker = new CaptchaMaker(account, pwdMd5);
        } else {
            captchaMaker.updateArgs(account, pwdMd5);
        }
        if (progress != null) {
            progress.onCaptchaRequest();
        }
        captchaMaker.resendCaptcha();
    }

    public void onBindResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "519d9fd1", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only requestCode 10888 is acted on. It shows the success toast and finishes the host
        // whatever resultCode and data are; other codes are only logged.
        DYLogSdk.error("phone_binder", "昵称登录->绑定手机号 ->绑定结束回来->" + "requestCode:" + requestCode + "_resultCode:" + resultCode + "_data:" + (data == null ? "" : data));
        switch (requestCode) {

            case 10888: {
                ToastUtils.show("登录成功");
                activity.finish();
                break;
            }
        }
    }

    /**
     * Login input, created only through the static factories below or bare inside this class for
     * the captcha path. codeType and codeToken are filled in later from server responses.
     */
    public static class DouyuLoginBundle {
        public static PatchRedirect patchRedirect;

        public boolean isPhoneLogin;
        public boolean isCodeLogin;

        public String account;
        public String passwordMd5;

        public String phone;

        public String code;

        public String ssoToken;

        /**
         * Set after a GeeTest check passes; null on every freshly built bundle.
         */
        public GeeTest3SecondValidateBean geeTestResult;

        public RegTranBean regTran;

        public String codeType;
        public String codeToken;

        /**
         * The three getters return an empty string while no GeeTest result is held, so a first
         * attempt sends empty challenge fields rather than null ones.
         */
        public String getValidate() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dafb10b1", new Class[0], String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            return geeTestResult == null ? "" : geeTestResult.getValidate();
        }

        public String getSeccode() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "53350bbf", new Class[0], String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            return geeTestResult == null ? "" : geeTestResult.getSeccode();
        }

        public String getChallenge() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e409fb0a", new Class[0], String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            return geeTestResult == null ? "" : geeTestResult.getChallenge();
        }

        /**
         * The plain password is hashed here with DYMD5Utils.md5, so passing an already hashed
         * value would hash it twice. Phone fields are set empty, and with both flags false
         * getLoginType returns "2".
         */
        public static DouyuLoginBundle createAccountBundle(String account, String pwd) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{account, pwd}, null, patchRedirect, true, "8ccc7920", new Class[]{String.class, String.class}, DouyuLoginBundle.class);
            if (result.isSupport) {
                return (DouyuLoginBundle) result.result;
            }
            DouyuLoginBundle bundle = new DouyuLoginBundle();
            bundle.isPhoneLogin = false;
            bundle.isCodeLogin = false;
            bundle.account = account;
            bundle.passwordMd5 = DYMD5Utils.md5(pwd);

            bundle.phone = "";
            bundle.code = "";

            bundle.ssoToken = "";
            bundle.geeTestResult = null;
            return bundle;
        }

        /**
         * Both flags are set, so startLogin checks phone and code and getLoginType returns "7".
         * The password is still hashed and sent.
         */
        public static DouyuLoginBundle createPhoneBundle(String phone, String code, String pwd) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{phone, code, pwd}, null, patchRedirect, true, "51542a5c", new Class[]{String.class, String.class, String.class}, DouyuLoginBundle.class);
            if (result.isSupport) {
                return (DouyuLoginBundle) result.result;
            }
            DouyuLoginBundle bundle = new DouyuLoginBundle();
            bundle.isPhoneLogin = true;
            bundle.isCodeLogin = true;
            bundle.account = "";
            bundle.passwordMd5 = DYMD5Utils.md5(pwd);
            bundle.phone = phone;
            bundle.code = code;

            bundle.ssoToken = "";
            bundle.geeTestResult = null;
            return bundle;
        }

        /**
         * Same flags as createPhoneBundle but with no password. buildLoginParams sends the SSO
         * token in the phoneCaptcha slot.
         */
        public static DouyuLoginBundle createSsoBundle(String phone, String code, String ssoToken) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{phone, code, ssoToken}, null, patchRedirect, true, "b513dfff", new Class[]{String.class, String.class, String.class}, DouyuLoginBundle.class);
            if (result.isSupport) {
                return (DouyuLoginBundle) result.result;
            }
            DouyuLoginBundle bundle = new DouyuLoginBundle();
            bundle.isPhoneLogin = true;
            bundle.isCodeLogin = true;
            bundle.account = "";
            bundle.passwordMd5 = "";
            bundle.phone = phone;
            bundle.code = code;

            bundle.ssoToken = ssoToken;
            bundle.geeTestResult = null;
            return bundle;
        }

        /**
         * Private, so only the factories and the enclosing class create bundles.
         */
        private DouyuLoginBundle() {

        }
    }

    /**
     * 请求验证码时维护
     */
    public class CaptchaMaker {
        public static PatchRedirect patchRedirect;

        /**
         * The account and hashed password handed to startCaptcha, sent unchanged with every
         * captcha request.
         */
        public String key, token;
        /**
         * Set when a countdown starts and cleared by its onFinish or by stopCountdown.
         * resendCaptcha sends nothing while it is true.
         */
        public boolean isCounting = false;
        public CountDownTimer countDownTimer;
        /**
         * Params of the most recent request. The sign check reuses its callback, so a signed retry
         * reports through the same success and failure handlers.
         */
        public Params params = new Params();

        public CaptchaMaker(String key, String pwd) {
            this.key = key;
            this.token = pwd;
        }

        public void updateArgs(String key, String token) {
            this.key = key;
            this.token = token;
        }

        /**
         * Manual resend: ignored while counting. Otherwise it sends onRetryCaptcha and a request
         * with no verification data.
         */
        public void resendCaptcha() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2a41bf5a", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (isCounting) {
                return;
            }
            if (progress != null) {
                progress.onRetryCaptcha();
            }
            requestCaptcha(null, null, null);
        }

        /**
         * Builds captcha params from key, token and the given verification values (all null on a
         * plain resend) and sends them.
         */
        public void requestCaptcha(String challenge, String validate, String seccode) {
            if (PatchProxy.proxy(new Object[]{challenge, validate, seccode}, this, patchRedirect, false, "598b9baf", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
                return;
            }
            Params p = MUserAPIHelper.buildCaptchaParams(key, token, challenge, validate, seccode, new MUserAPIHelper.BaseCallback() {
                public static PatchRedirect patchRedirect;

                // A successful send always starts the countdown. The listener then gets the server
                // tip, or onRetryCaptcha when no tip came back.
                public void onSuccess(LoginCaptchaBean data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "26e98c74", new Class[]{LoginCaptchaBean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    startCountdown();
                    if (data == null || TextUtils.isEmpty(data.tips)) {
                        if (progress != null) {
                            progress.onRetryCaptcha();
                        }
                    } else {
                        if (progress != null) {
                            progress.showCaptchaTip(data.tips);
                        }
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onFailure(String error, String msg) {
                    if (PatchProxy.proxy(new Object[]{error, msg}, this, patchRedirect, false, "2d2f3a9f", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    VerifyCheckBean oBean = null;
                    try {
                        oBean = JSON.parseObject(msg, VerifyCheckBean.class);
                    } catch (Exception e) {
                        MasterLog.info("error", Log.getStackTraceString(e));
                    }
                    String codeType;
                    String codeToken;
                    if (oBean != null && SIGN_VERIFY_CODE == DYNumberUtils.parseInt(error)) {
                        if (!TextUtils.isEmpty(oBean.code_type)) {
                            codeType = oBean.code_type;
                        } else {
                            codeType = "1";
                        }
                        codeToken = oBean.code_token;
                    } else {
                        codeToken = null;
                        codeType = "1";
                    }

                    // Type and token are parked for the request that follows a passed check. A
                    // fresh bundle replaces any earlier one.
                    pendingBundle = new DouyuLoginBundle();
                    pendingBundle.codeType = codeType;
                    pendingBundle.codeToken = codeToken;
                    switch (codeType) {
                        case "1":
                            //解析geetest json
                            String verifyData = msg;
                            // code_data, when present, replaces the raw message as GeeTest input,
                            // but onSignFailed below still gets the raw message.
                            if (oBean != null && !TextUtils.isEmpty(oBean.code_data)) {
                                verifyData = oBean.code_data;
                            }
                            // With isCaptcha true, a passed check calls requestCaptcha with the
                            // challenge values. When GeeTest does not apply, the listener hears
                            // onSignFailed and the timer is ended.
                            if (!runGeeTestVerify(DYNumberUtils.parseInt(error), verifyData, true)) {
                                if (progress != null) {
                                    progress.onSignFailed(error, msg);
                                }
                                if (countDownTimer != null) {
                                    // onFinish is called directly to clear isCounting and send
                                    // onCaptchaFinished; cancel then stops further ticks. cancel
                                    // alone would leave isCounting true.
                                    countDownTimer.onFinish();
                                    countDownTimer.cancel();
                                }
                            }
                            break;
                        case "3":
                            // Same map layout as the login sign check in handleLoginError.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("code_type", codeType);
                            map.put("code_token", codeType);
                            map.put("signCallBack", new SignCallBackEx() {
                                public static PatchRedirect patch$Redirect;

                                // Rebuilds captcha params from key, token and the verification
                                // values captured from this requestCaptcha call, reusing the
                                // callback of the latest params. It then adds type, token and
                                // ORDERKEY as codeData and returns the request as an observable.
                                @Override
                                public Observable onSign(HashMap signResult) {
                                    PatchProxyResult result = PatchProxy.proxy(new Object[]{signResult}, this, patch$Redirect, false, "b50b2c1c", new Class[]{HashMap.class}, Observable.class);
                                    if (result.isSupport) {
                                        return (Observable) result.result;
                                    }
                                    if (MasterLog.isDebug()) {
                                        MasterLog.debug("ninegrid", "验证码 onSign: " + signResult.get("ORDERKEY"));
                                    }
                                    Params params = MUserAPIHelper.buildCaptchaParams(key, token, challenge, validate, seccode, CaptchaMaker.this.params.callback);
                                    params.codeType = codeType;
                                    params.codeToken = codeToken;
                                    params.codeData = (String) signResult.get("ORDERKEY");
                                    return MUserAPIHelper.observeLoginCaptchaString(activity, params);
                                }

                                @Override
                                public boolean signFailed(String errorCode, String msg) {
                                    PatchProxyResult result = PatchProxy.proxy(new Object[]{errorCode, msg}, this, patch$Redirect, false, "779e86c6", new Class[]{String.class, String.class}, Boolean.TYPE);
                                    if (result.isSupport) {
                                        return (Boolean) result.result;
                                    }
                                    if (MasterLog.isDebug()) {
                                        MasterLog.debug("ninegrid", "验证码 9宫格 errorCode: " + errorCode + " msg:" + msg);
                                    }
                                    if (progress != null) {
                                        progress.onSignFailed(errorCode, msg);
                                    }
                                    if (countDownTimer != null) {
                                        countDownTimer.onFinish();
                                        countDownTimer.cancel();
                                    }
                                    return false;
                                }

                                // Untyped entry; casts to LoginCaptchaBean and delegates to the
                                // typed handler below.
                                @Override
                                public void signDone(Object objData) {
                                    if (PatchProxy.proxy(new Object[]{objData}, this, patch$Redirect, false, "bd13fd62", new Class[]{Object.class}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    signDone((LoginCaptchaBean)objData);
                                }

                                @Override
                                public void signDone() {
                                    if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "a2b7b14c", new Class[]{}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    if (MasterLog.isDebug()) {
                                        MasterLog.debug("ninegrid", "验证码 9宫格 signDone()");
                                    }
                                }

                                @Override
                                public void cancel() {
                                    if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "4ba46b95", new Class[]{}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    if (progress != null) {
                                        progress.onLoginCancelled(true);
                                    }
                                }

                                @Override
                                public Call<ResponseBody> getSignOperationBuilder() {
                                    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "f65afc58", new Class[]{}, Call.class);
                                    if (result.isSupport) {
                                        return (Call) result.result;
                                    }
                                    return MUserAPIHelper.fetchHtml(codeToken);
                                }

                                // Same tip-or-retry handling as onSuccess above. The countdown
                                // starts even when there is no listener.
                                public void signDone(LoginCaptchaBean data) {
                                    if (PatchProxy.proxy(new Object[]{data}, this, patch$Redirect, false, "02e54840", new Class[]{LoginCaptchaBean.class}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    if (progress != null) {
                                        try {
                                            if (data == null || TextUtils.isEmpty(data.tips)) {
                                                if (progress != null) {
                                                    progress.onRetryCaptcha();
                                                }
                                            } else {
                                                if (progress != null) {
                                                    progress.showCaptchaTip(data.tips);
                                                }
                                            }
                                        } catch (Exception e) {
                                            if (progress != null) {
                                                progress.handleLoginError(-1, "数据返回错误");
                                            }
                                        }
                                    }

                                    startCountdown();
                                }
                            });
                            // The timer is ended before the sign page opens, so isCounting is
                            // false while the user works through the check.
                            if (countDownTimer != null) {
                                countDownTimer.onFinish();
                                countDownTimer.cancel();
                            }
                            showSignVerification(map);
                            break;
                    }

                    //retry
                    if (progress != null) {
                        // Sent after every failure, including one that has just opened a
                        // verification page.
                        progress.onRetryCaptcha();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "e265db62", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onSuccess((LoginCaptchaBean)data);
                }
            });
            // Stored before sending so the sign check's onSign can reuse this callback.
            params = p;
            if (pendingBundle != null) {
                // The parked type and token are attached only when the new params carry codeData
                // or a GeeTest challenge; a plain resend ignores them. pendingBundle is cleared
                // either way, so parked data is used at most once.
                if (!TextUtils.isEmpty(params.codeData) || !TextUtils.isEmpty(params.geetestChallenge)) {
                    p.codeToken = pendingBundle.codeToken;
                    p.codeType = pendingBundle.codeType;
                }

            }
            pendingBundle = null;
            MUserAPIHelper.requestLoginCaptcha(activity, p);
        }

        private void startCountdown() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d228282f", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            isCounting = true;
            // Runs for 60400 ms with a tick every 1000 ms. isCounting is set first, so resend is
            // blocked from the moment the timer is created.
            countDownTimer = new CountDownTimer(60400L, 1000L) {
                public static PatchRedirect patchRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "be7a429c", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (progress != null) {
                        progress.onCaptchaTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "12774b4f", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // The natural end re-enables resend and notifies the listener. The direct
                    // onFinish calls elsewhere take this same route.
                    isCounting = false;
                    if (progress != null) {
                        progress.onCaptchaFinished();
                    }
                }
            }.start();
            if (progress != null) {
                progress.onCaptchaStarted();
            }
        }

        /**
         * Unlike a timer that finishes, stopping here does not send onCaptchaFinished.
         */
        public void stopCountdown() {
            if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "625bc0b5", new Class[]{}, Void.TYPE).isSupport) {
                return;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    /**
     * 需要检查手机绑定的登录结果处理
     */
    public class NickNameLoginCallback extends SSOLoginCallback {
        public static PatchRedirect patchRedirect;

        /**
         * Private, so instances come only from this processor, as in buildLoginParams.
         */
        private NickNameLoginCallback() {
            super();
        }

        @Override
        public void handleSsoToken(SsoTokenBeans ssoTokenBeans) {
            if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "18c10397", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                return;
            }
            // The superclass handles the tokens first. A non-null uniqueKey then opens phone
            // binding with that key and sets silentLogin; a null key leaves both untouched.
            super.handleSsoToken(ssoTokenBeans);
            String uniqueKey = ssoTokenBeans.uniqueKey;
            if (uniqueKey != null) {
                PhoneBinder.startPhoneBindWithCode(DouyuLoginProcessor.this.activity, uniqueKey);
                DouyuLoginProcessor.this.silentLogin = true;
            }
        }
    }

    /**
     * Opens the sign page through the H5 module provider found by DYRouter. The host activity must
     * be a FragmentActivity, since it is cast both here and in the delayed task.
     */
    public void showSignVerification(HashMap<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, patchRedirect, false, "8db8048e", new Class[]{HashMap.class}, Void.TYPE).isSupport) {
            return;
        }

        String codeType = (String) map.get("code_type");
        String codeToken = (String) map.get("code_token");

        SignCallBack signCallBack = (SignCallBack) map.get("signCallBack");
        if (MasterLog.isDebug()) {
            MasterLog.debug("ninegrid", "bitmap url:" + DYHostAPI.passportHost + "/api/jiu?token=" + codeToken);
        }

        IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        HashMap<String, Object> moduleHashMap = new HashMap<>();
        // Each page gets a fresh random UUID under KEYMD5, and the callback from the map receives
        // the sign events.
        moduleHashMap.put("KEYMD5", DYUUIDUtils.randomUuid());
        moduleHashMap.put("SIGNCALLBACK", signCallBack);
        moduleHashMap.put("CANCEL_OUTSIDE", false);//点击外部不取消弹窗
        moduleH5Provider.openH5Fragment((FragmentActivity) activity, moduleHashMap);
        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one. That case is caught and printed, and the page keeps its default cancel
            // behaviour.
            new Handler().postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "53a45775", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // After 300 ms the fragment is looked up by tag. If found, its dialog is made
                    // non-cancelable by back press and by outside touch; if not yet attached,
                    // nothing changes.
                    DialogFragment fm = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SignVerificationFragment");
                    if (fm != null) {
                        fm.getDialog().setCancelable(false);
                        fm.getDialog().setCanceledOnTouchOutside(false);
                    }
                }
            }, 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Callbacks sent by this processor. The captcha flag tells whether an event belongs to a
     * captcha request (true) or to a login attempt (false).
     */
    public interface DouyuLoginProgress extends IBaseLoginProgress {
        /**
         * Sent when the remote-login dialog closes.
         */
        void onDialogDismissed();

        /**
         * Sent after a GeeTest check has been started.
         */
        void onVerifyStarted();

        /**
         * Sent after a GeeTest check passes, before the retry request goes out.
         */
        void onVerifyPassed(boolean captcha);

        /**
         * Sent when the GeeTest check or a sign page is cancelled.
         */
        void onLoginCancelled(boolean captcha);

        /**
         * Sent after a failed GeeTest check has been closed.
         */
        void onVerifyResult(boolean captcha);

        void showCaptchaTip(String tip);

        /**
         * Sent by startCaptcha before it tries to resend, even while the countdown blocks the
         * resend.
         */
        void onCaptchaRequest();

        /**
         * Sent on each accepted resend, on a successful send without a tip, and after every
         * captcha failure.
         */
        void onRetryCaptcha();

        void onCaptchaStarted();

        /**
         * Gets the remaining milliseconds about once per second.
         */
        void onCaptchaTick(long millisUntilFinished);

        void onCaptchaFinished();

        /**
         * 验证码请求失败，对网络错误及其他错误的交互统一处理
         */
        void onSignFailed(String error, String msg);
    }


}
