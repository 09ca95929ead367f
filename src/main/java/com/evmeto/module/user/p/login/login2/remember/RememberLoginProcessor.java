/*
 * Drives remembered-account login: it sends the stored long token to the passport service and, on
 * success, saves the returned SSO tokens and requests user info, whose result goes to
 * UserInfoCallback. Errors pass first through handleLoginError and then onLoginErrorCode. From
 * there they branch into a captcha flow, a grid sign page opened through the H5 module, or a
 * remote-login verification dialog. Each flow ends in its own retry request (memoryLoginByGeetest
 * or memoryLoginByCode) or in a failure callback on loginCase. The captcha manager, the retry
 * counter and the two tracked subscriptions are shared across these flows, and cancelSubscriptions
 * stops the requests and drops the Activity.
 */
package com.evmeto.module.user.p.login.login2.remember;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.callback.SignCallBack;
import com.evmeto.api.user.callback.SignCallBackEx;
import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.controller.DouyuLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.controller.LoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.controller.VerifyCheckBean;
import com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog;
import com.evmeto.module.user.p.login.binder.PhoneBinder;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserNetApi;
import com.evmeto.module.user.p.login.login2.LoginRepository;
import com.evmeto.module.user.p.login.login2.net.LoginNetApi;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;
import rx.Subscription;

/**
 * 记忆登录处理器
 */
public class RememberLoginProcessor extends LoginProcessor {

    /**
     * Caps captcha runs per processor. geeTestRetryCount is raised in showGeeTestVerify and never
     * reset in this class, so after ten runs a further code 81 is no longer verified and ends in
     * onLoginFailedOnSSO.
     */
    public static final int MAX_GEETEST_RETRY = 10;
    public int geeTestRetryCount = 0;
    /**
     * Created lazily on the first verification and reused afterwards; each verification installs a
     * new delegate on it.
     */
    public GeeTest3Manager geeTestManager;
    /**
     * onLoginErrorCode, onLoginFailed and onLoginSucceeded call this without a null check, so it
     * must be non-null whenever those paths can run.
     */
    public final RememberLoginCase loginCase;
    public DouyuLoginProcessor.DouyuLoginBundle loginBundle;
    /**
     * Both subscriptions are held so cancelSubscriptions can stop the first request and the
     * post-captcha retry while they are in flight.
     */
    public Subscription longTokenSubscription;
    public Subscription secondValidateSubscription;

    public RememberLoginProcessor(Activity context, Bundle bundle, RememberLoginCase loginCase) {
        super(context, bundle);
        this.loginCase = loginCase;
    }

    public void startRememberLogin() {
        longTokenSubscription = ServiceGenerator.createService(LoginNetApi.class).memoryLoginForceBind(DYHostAPI.passportHost,
                RememberLoginRepository.INSTANCE.getLongToken(), "12", "v3",
                DYDeviceUtils.getDeviceId(), DYDeviceUtils.getDeviceInfo(), true).subscribe(new APISubscriber() {
            @Override
            public void onError(int i, String s, Throwable throwable) {
                MasterLog.info("bod", "remember login error, code: " + i + ", msg: " + s + ", stack: " + throwable.getMessage());
                // A true result means the superclass already handled the code, so only the loading
                // state is cleared; otherwise the code is routed to verification or failure
                // handling.
                if (handleLoginError(i, s)) {
                    if (loginCase != null) {
                        loginCase.dismissLoading();
                    }
                    return;
                }
                RememberLoginProcessor.this.onLoginErrorCode(i, s, throwable);
            }

            @Override
            public void onNext(Object o) {
                SsoTokenBeans bean = (SsoTokenBeans) o;
                MasterLog.info("bod", "remember login bean: " + bean.toString());

                // A non-empty uniqueKey opens the second phone-binding step with {"uniqueKey":
                // ...} as JSON, but the tokens below are still saved and user info still fetched
                // in the same pass.
                if (!TextUtil.isEmpty(bean.uniqueKey)) {//catch phone bind
                    if (loginCase != null)
                        loginCase.dismissLoading();
                    JSONObject bindBean = new JSONObject();
                    bindBean.put("uniqueKey", bean.uniqueKey);
                    PhoneBinder.startPhoneBindSecond(activity, bindBean.toJSONString());
                }

                // getUserInfo reads the token key from UserInfoManger at call time, so it runs
                // only after saveSsoTokens and onSsoTokenSaved.
                UserInfoUtils.saveSsoTokens(bean);
                RememberLoginProcessor.this.onSsoTokenSaved(bean.isAutoReg);

                ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey())
                        .subscribe(new UserInfoCallback(bean.isAutoReg));
            }
        });
    }

    /**
     * 记忆登录错误处理
     */
    private void onLoginErrorCode(int code, String msg, Throwable throwable) {
        // Codes 81 and 130014 return early, because their verification flows report failure
        // themselves. The four token-rejection codes wipe the remembered token, user info and
        // login type before the failure callback. Every other code only reports onMemLoginFail.
        switch (code) {
            case 81:
                handleGeeTestError(code, msg);
                return;
            case 130014:
                handleSecurityLoginError(code, msg);
                return;
            case 110022:
            case 120013:
            case 130023:
            case 130024:
                RememberLoginRepository.INSTANCE.clearMemoryToken();
                RememberLoginRepository.INSTANCE.clearUserInfo();
                RememberLoginRepository.INSTANCE.clearLoginType();
                break;
            default:
                break;
        }

        loginCase.onMemLoginFail(code, msg);
    }

    /**
     * 异地登录验证
     */
    private void handleSecurityLoginError(int code, String msg) {
        // Falls back to the SSO failure callback when no dialog can be built, for example when msg
        // is not a JSON object.
        if (!showRemoteLoginVerify(code, msg)) {
            if (loginCase != null) {
                loginCase.onLoginFailedOnSSO(code, msg);
            }
        }
    }

    @Override
    public boolean handleLoginError(int code, String msg) {
        // Returns true only when the superclass handled the code; every other path returns false
        // so the caller goes on to onLoginErrorCode.
        if (super.handleLoginError(code, msg))
            return true;
        // The two verification codes skip the failure dot, since onLoginErrorCode starts a
        // verification for them instead of failing.
        if (code == 81 || code == 130014)
            return false;

        DotExt dotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
        dotExt.putExt("_em", msg);
        dotExt.putExt("_login_type", RememberLoginCase.convertToMemLoginType(LoginRepository.INSTANCE.getLoginType()));
        DYPointManager.getInstance().addDot("110202R07.2.1", dotExt);
        return false;
    }


    private void handleGeeTestError(int code, String msg) {
        MasterLog.debug("bod", "handleGeeTest error:" + code + " msg:" + msg);
        VerifyCheckBean checkBean = null;
        try {
            // A parse error is only logged and leaves checkBean null, so codeType stays "1" and
            // codeToken null, and the captcha is started with the raw message.
            checkBean = JSON.parseObject(msg, VerifyCheckBean.class);
        } catch (Exception e) {
            MasterLog.info("bod", Log.getStackTraceString(e));
        }
        String codeType = "1";
        String codeToken = null;
        if (checkBean != null && 81 == code) {
            // An empty code_type is treated as "1", the captcha path.
            codeType = TextUtils.isEmpty(checkBean.code_type) ? "1" : checkBean.code_type;
            codeToken = checkBean.code_token;
        }
        switch (codeType) {
            case "1":
                // code_data, when present, replaces msg as the payload handed to startVerify.
                if (checkBean != null && !TextUtils.isEmpty(checkBean.code_data)) {
                    msg = checkBean.code_data;
                }

                // When the captcha is not started because the retry cap is reached,
                // showRemoteLoginVerify is tried; it acts only on 130014, so with code 81 this
                // ends in onLoginFailedOnSSO.
                if (!handleCodeTokenError(code, msg, codeToken)) {
                    if (!showRemoteLoginVerify(code, msg) && loginCase != null) {
                        loginCase.onLoginFailedOnSSO(code, msg);
                    }
                }
                break;
            case "3":
                // Grid path: the map carries exactly the three keys that showSignVerification
                // reads back.
                HashMap<String, Object> map = new HashMap<>();
                map.put("code_type", codeType);
                map.put("code_token", codeToken);
                // Copied into an effectively final local so the anonymous callback can capture it.
                String finalCodeToken = codeToken;
                map.put("signCallBack", new SignCallBackEx() {
                    @Override
                    public Call<ResponseBody> getSignOperationBuilder() {
                        return MUserAPIHelper.fetchHtml(finalCodeToken);
                    }

                    @Override
                    public Observable onSign(HashMap map) {
                        MasterLog.debug("bod", "onSign: " + map.get("ORDERKEY"));
                        // The page supplies ORDERKEY; the Observable from requestSignOrder is
                        // returned unsubscribed for the caller to run.
                        return requestSignOrder(finalCodeToken, (String) map.get("ORDERKEY"));
                    }

                    @Override
                    public boolean signFailed(String errorCode, String realErrorMsg) {
                        MasterLog.debug("bod", "9宫格 errorCode: " + errorCode + " msg:" + realErrorMsg);
                        // A non-numeric code string is converted by DYNumberUtils.toInt; returning
                        // true tells the page the failure was taken over by the dialog or the
                        // case.
                        int code = DYNumberUtils.toInt(errorCode);
                        if (showRemoteLoginVerify(code, realErrorMsg)) {
                            return true;
                        } else {
                            if (loginCase != null) {
                                return loginCase.onLoginFailedOnSSO(code, realErrorMsg);
                            }
                        }
                        return false;
                    }

                    @Override
                    public void signDone(Object o) {
                        // The cast happens here, outside the try below, and the typed overload
                        // does the work.
                        signDone((SsoTokenBeans) o);
                    }

                    public void signDone(SsoTokenBeans beans) {
                        if (loginCase != null) {
                            // Any exception while saving tokens or starting the user-info request,
                            // including a null beans, is reported as code -1.
                            try {
                                UserInfoUtils.saveSsoTokens(beans);
                                RememberLoginProcessor.this.onSsoTokenSaved(beans.isAutoReg);
                                ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey())
                                        .subscribe(new UserInfoCallback(beans.isAutoReg));
                            } catch (Exception e) {
                                if (loginCase != null) {
                                    loginCase.onLoginFailedOnSSO(-1, "登录数据返回错误");
                                }
                            }
                        }
                    }

                    @Override
                    public void signDone() {
                        MasterLog.debug("bod", "9宫格 signDone()");
                    }

                    @Override
                    public void cancel() {
                        if (loginCase != null) {
                            loginCase.onGeeTestCancel(false);
                        }
                    }
                });
                showSignVerification(map);
                break;
        }
    }

    private boolean handleCodeTokenError(int code, String msg, String codeToken) {
        // checkMob is always false here, so a cancelled captcha reports onGeeTestCancel(false).
        return showGeeTestVerify(code, msg, false, codeToken);
    }

    private boolean showRemoteLoginVerify(int code, String msg) {
        // Only code 130014 can produce the dialog; every other code returns false at once.
        if (code == 130014) {
            OffsideLoginBean bean = null;
            try {
                JSONObject o = JSON.parseObject(msg);
                if (o == null)
                    return false;
                // securityQuiz may arrive as a plain value, so it is nulled for the typed parse
                // and then rebuilt: {"securityQuiz":"text"} becomes a Quiz whose securityMsg is
                // "text", while an object value is parsed as is.
                Object obj = o.get("securityQuiz");
                if (!(obj instanceof JSONObject))
                    o.put("securityQuiz", null);
                bean = JSON.parseObject(o.toJSONString(), OffsideLoginBean.class);
                if (!(obj instanceof JSONObject) && obj != null) {
                    bean.securityQuiz = new OffsideLoginBean.Quiz();
                    bean.securityQuiz.securityMsg = obj.toString();
                }

            } catch (JSONException e) {
                // Only JSONException is caught; it leaves bean null and the method returns false.
                e.printStackTrace();
            }
            if (bean != null) {
                // A login finished inside the dialog saves tokens and fetches user info with the
                // default UserInfoCallback; unlike the other success paths it skips
                // onSsoTokenSaved and passes no isAutoReg.
                new RemoteLoginVerifyDialog(activity, bean, new RemoteLoginVerifyDialog.LoginSuccListener() {
                    @Override
                    public void onLoginSuccess(SsoTokenBeans bean) {
                        UserInfoUtils.saveSsoTokens(bean);
                        ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey())
                                .subscribe(new UserInfoCallback());
                    }

                    @Override
                    public void dismiss() {
                        if (loginCase != null) {
                            loginCase.onRemoteLoginCancel();
                        }
                    }
                }).show();
                return true;
            }

        }
        return false;

    }

    /**
     * 检查是否进行极验验证
     */
    private boolean showGeeTestVerify(int code, String msg, boolean checkMob, String codeToken) {
        if (code != 81)
            return false;

        // With the count at 9 it becomes 10 and the captcha runs; at 10 the method returns false
        // without starting anything.
        if (geeTestRetryCount < MAX_GEETEST_RETRY) {
            geeTestRetryCount++;
        } else {
            MasterLog.info("zhonghua-", "极验次数过多");
            return false;
        }
        if (geeTestManager == null)
            geeTestManager = new GeeTest3Manager(activity);
        // The delegate is replaced on every call so its callbacks capture this call's codeToken
        // and checkMob.
        geeTestManager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean result) {
                //极验验证结束
                geeTestManager.closeGeeTest();
                if (loginCase != null) {
                    loginCase.onGeeTestSuccess();
                }
                // With a null result the captcha is closed and success is reported, but no retry
                // login is sent.
                if (result != null)
                    loginWithGeeTestResult(codeToken, result.getChallenge(), result.getValidate(), result.getSeccode());
            }

            @Override
            public void onVerifyFailed(boolean isShinGongGe) {//极验验证结束
                loginBundle = null;
                geeTestManager.closeGeeTest();
                if (loginCase != null) {
                    loginCase.onGeeTestFail();
                }
            }

            @Override
            public void onCancel() {
                if (loginCase != null) {
                    loginCase.onGeeTestCancel(checkMob);
                }
            }
        });
        // onGeeTestBegin is reported only after the captcha has been started.
        geeTestManager.startVerify(msg);
        if (loginCase != null)
            loginCase.onGeeTestBegin();
        return true;
    }

    public void showSignVerification(HashMap<String, Object> params) {
        String codeType = (String) params.get("code_type");
        String codeToken = (String) params.get("code_token");
        SignCallBack signCallBack = (SignCallBack) params.get("signCallBack");
        if (MasterLog.isDebug()) {
            MasterLog.debug("bod", "bitmap url:" + DYHostAPI.passportHost + "/api/jiu?token=" + codeToken);
        }
        IModuleH5Provider h5Provider = (IModuleH5Provider) DYRouter.getInstance().navigation(IModuleH5Provider.class);
        HashMap<String, Object> param = new HashMap<>();
        // Each opening gets a fresh random KEYMD5.
        param.put("KEYMD5", DYUUIDUtils.randomUUID());
        param.put("SIGNCALLBACK", signCallBack);
        param.put("CANCEL_OUTSIDE", false);
        h5Provider.openH5Fragment((FragmentActivity) activity, param);

        try {
            // new Handler() binds to the current thread's Looper and throws when that thread has
            // none; the catch covers that case.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 300 ms the fragment is looked up by tag and, if present, its dialog is
                    // made immune to back presses and outside touches; if it has not been added by
                    // then, nothing changes.
                    DialogFragment fra = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                            .findFragmentByTag("SignVerificationFragment");
                    if (fra != null) {
                        fra.getDialog().setCancelable(false);
                        fra.getDialog().setCanceledOnTouchOutside(false);
                    }
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 携带极验结果进行记忆登录
     */
    private void loginWithGeeTestResult(String geetest, String challenge, String validate, String seccode) {
        // Without remembered data the method returns without any request or callback to loginCase.
        if (!RememberLoginRepository.INSTANCE.hasRememberData())
            return;
        // Error handling matches startRememberLogin, so a fresh code 81 can start another captcha,
        // bounded by MAX_GEETEST_RETRY.
        secondValidateSubscription = ServiceGenerator.createService(LoginNetApi.class).memoryLoginByGeetest(DYHostAPI.passportHost, RememberLoginRepository.INSTANCE.getLongToken(),
                "12", "v3", "1", geetest, challenge,
                validate, seccode, DYDeviceUtils.getDeviceId(), DYDeviceUtils.getDeviceInfo()).subscribe(new APISubscriber() {
            @Override
            public void onError(int i, String s, Throwable throwable) {
                MasterLog.info("bod", "remember login error, code: " + i + ", msg: " + s + ", stack: " + throwable.getMessage());
                if (handleLoginError(i, s)) {
                    if (loginCase != null) {
                        loginCase.dismissLoading();
                    }
                    return;
                }
                RememberLoginProcessor.this.onLoginErrorCode(i, s, throwable);
            }

            @Override
            public void onNext(Object o) {
                // Same success path as the first request, minus the phone-binding check.
                SsoTokenBeans bean = (SsoTokenBeans) o;
                MasterLog.info("bod", "remember login bean: " + bean.toString());
                UserInfoUtils.saveSsoTokens(bean);
                RememberLoginProcessor.this.onSsoTokenSaved(bean.isAutoReg);
                ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey())
                        .subscribe(new UserInfoCallback(bean.isAutoReg));
            }
        });
    }

    /**
     * 九宫格验证结束后 登录的接口
     */
    private Observable<String> requestSignOrder(String codeToken, String orderKey) {
        // Passes "3" with the grid codeToken and ORDERKEY, where loginWithGeeTestResult passes
        // "1"; nothing is sent until the returned Observable is subscribed.
        return ServiceGenerator.createService(LoginNetApi.class).memoryLoginByCode(
                DYHostAPI.passportHost, RememberLoginRepository.INSTANCE.getLongToken(),
                "12", "v3", "3", codeToken,
                orderKey, DYDeviceUtils.getDeviceId(), DYDeviceUtils.getDeviceInfo());
    }


    @Override
    public void onLoginMessage(String msg) {
        // Clears the token and user info but keeps the login type, unlike the token-rejection
        // codes in onLoginErrorCode.
        RememberLoginRepository.INSTANCE.clearMemoryToken();
        RememberLoginRepository.INSTANCE.clearUserInfo();
    }

    @Override
    public void onLoginFailed(int code, String msg, String type) {
        loginCase.onMemLoginFail(code, msg);
    }

    @Override
    public void onLoginSucceeded(UserBean user, String userInfo) {
        // The case is notified first; avatar and nickname are then copied from UserInfoManger into
        // the remembered data.
        loginCase.onRememberLoginSuccess(true);
        //保存用户头像昵称
        RememberLoginRepository.INSTANCE.saveAvatar(UserInfoManger.getInstance().getAvatar());
        RememberLoginRepository.INSTANCE.saveNickname(UserInfoManger.getInstance().getNickname());
        String loginType = RememberLoginCase.convertToMemLoginType(LoginRepository.INSTANCE.getLoginType());
        //记忆登录成功
        DotExt dotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
        dotExt.putExt("_login_type", loginType);
        // _rid is the bound mobile, or "-1" when it is empty, and is left out entirely when no
        // user provider is registered.
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            String mobile = userProvider.getBindMobile();
            dotExt.putExt("_rid", TextUtils.isEmpty(mobile) ? "-1" : mobile);
        }
        DYPointManager.getInstance().addDot("110202R06.2.1", dotExt);
    }

    public void cancelSubscriptions() {
        // Each subscription is stopped only while still active and then nulled; the user-info
        // requests are not held, so they are not cancelled here.
        if (longTokenSubscription != null && !longTokenSubscription.isUnsubscribed()) {
            longTokenSubscription.unsubscribe();
            longTokenSubscription = null;
        }

        if (secondValidateSubscription != null && !secondValidateSubscription.isUnsubscribed()) {
            secondValidateSubscription.unsubscribe();
            secondValidateSubscription = null;
        }

        // Drops the Activity reference so this processor no longer keeps the screen alive.
        if (activity != null)
            activity = null;
    }
}
