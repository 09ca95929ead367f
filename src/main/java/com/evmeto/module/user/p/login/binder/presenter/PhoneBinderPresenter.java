/*
 * Drives a phone-binding screen. It requests a verification code for an encoded phone number and
 * area code, handles a captcha challenge when the server asks for one, runs a resend countdown,
 * and finally submits the entered code to one of two login endpoints. submitPhone clears any
 * earlier captcha state and sends the first captcha request. An error reply with code 81 and a
 * parsable challenge opens either a nine-grid H5 dialog (type "3") or a GeeTest dialog (type "1");
 * after the check passes, the same request is sent again with the challenge result taken from
 * geeTestBean. A reply with error 0 disables the send button and starts a 60-second timer, and the
 * error paths of the captcha and bind requests all pass through handleBindError first. Most
 * methods first ask PatchProxy and, when isSupport is set, return its result instead of running
 * their own body.
 */
package com.evmeto.module.user.p.login.binder.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.user.callback.SignCallBack;
import com.evmeto.api.user.callback.SignCallBackEx;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.module.base.utils.BaseConstants;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.controller.VerifyCheckBean;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.aboutlogin.utils.StolenCountHelper;
import com.evmeto.module.user.p.login.binder.model.BinderBean;
import com.evmeto.module.user.p.login.binder.model.GeeTestBean;
import com.evmeto.module.user.p.login.binder.model.PhoneBindErrorBean;
import com.evmeto.module.user.p.login.binder.views.IView;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserApi;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;

/**
 * Presenter for IView. It passes itself as the DYIMagicHandler when showSignVerification creates a
 * delayed handler.
 */
public class PhoneBinderPresenter extends MvpBasePresenter<IView> implements IPhoneBinderPresenter, DYIMagicHandler {
    public static PatchRedirect patchRedirect;
    /**
     * Holds the request parameters. submitPhone writes the encoded phone number and area code into
     * it, and both the captcha request and submitVerifyCode read from it.
     */
    public final BinderBean binderBean;
    public final boolean canRetry;
    /**
     * Read from the bundle key key_intent_force_bind, defaulting to false; isCountingDown returns
     * this value.
     */
    public final boolean forceBind;
    /**
     * A value of 1 routes submitVerifyCode to unionLogin; any other value uses bindPhoneLogin.
     */
    public int bindType = 0;
    /**
     * Handed to BinderBean and sent as the unique key in bindPhoneLogin.
     */
    public String uniqueKey = "";
    /**
     * Created lazily by startCountDown and reused across sends; detachView cancels it and sets it
     * back to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Captcha state kept between requests. It is null before the first request, so
     * buildCaptchaArgs sends gt_version v3. Each captcha server error replaces it with the parsed
     * challenge, which is then filled with the nine-grid code data or the GeeTest validation
     * before the retry.
     */
    public GeeTestBean geeTestBean;
    /**
     * Built with the host activity on the first GeeTest challenge and reused for later challenges.
     */
    public GeeTest3Manager geeTestManager;

    /**
     * bindType and uniqueKey are stored here and also handed to the new BinderBean, so both copies
     * start with the same values.
     */
    public PhoneBinderPresenter(int bindType, String uniqueKey, @NonNull Bundle bundle) {
        this.canRetry = false;
        this.bindType = bindType;
        this.uniqueKey = uniqueKey;
        this.forceBind = bundle.getBoolean("key_intent_force_bind", false);
        this.binderBean = new BinderBean(bindType, uniqueKey);
    }

    /**
     * Builds the captcha request arguments: {funcUrl, host, auth, params}.
     */
    private Object[] buildCaptchaArgs() {
        String auth;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a1510203", new Class[0], Object[].class);
        if (proxy.isSupport) {
            return (Object[]) proxy.result;
        }
        // The captcha parameters are appended to BinderBean's list. With no challenge yet, only
        // gt_version=v3 is added; otherwise geeTestBean's parameters are added. The same list
        // feeds both the signature and the form map.
        List<SdkNetParameterBean> paramsList = this.binderBean.getParamsList();
        GeeTestBean geeTestBean = this.geeTestBean;
        paramsList.addAll(geeTestBean == null ? Collections.singletonList(new SdkNetParameterBean("gt_version", "v3")) : geeTestBean.getParamsList());
        DYLogSdk.error("phone_binder", paramsList.toString());
        // The signed URL carries the signature as its last query value, which is cut out below.
        String signedUrl = DYEncryptionUtil.signUrl("bindPhoneCaptcha?", null, paramsList);
        try {
            // auth is everything after the last '='. For example, a signed URL ending in
            // "&sign=ab12" gives "ab12". With no '=', lastIndexOf returns -1, so the whole URL is
            // taken; any exception leaves auth empty.
            auth = signedUrl.subSequence(signedUrl.lastIndexOf("=") + 1, signedUrl.length()).toString();
        } catch (Exception e) {
            MasterLog.info("error", Log.getStackTraceString(e));
            auth = "";
        }
        DYLogSdk.error("phone_binder", "loginCaptcha url:" + DYHostAPI.oauthHost + "bindPhoneCaptcha");
        // Parameters whose value is null are skipped, so the form map holds only set values; a
        // later duplicate key overwrites an earlier one.
        HashMap params = new HashMap();
        for (SdkNetParameterBean bean : paramsList) {
            String value = bean.value;
            if (value != null) {
                params.put(bean.key, value);
            }
        }
        String host = DYHostAPI.oauthHost.trim();
        return new Object[]{"bindPhoneCaptcha", host.endsWith("/") ? host.substring(0, host.length() - 1) : host, auth, params};
    }

    /**
     * Sends the four values from buildCaptchaArgs to postToFunc, together with the client id and
     * the server time in seconds. buildCaptchaArgs runs at the moment this is called, so the
     * request reflects geeTestBean as it is then. Both the first request and every captcha retry
     * build their observable here.
     */
    private Observable<String> createCaptchaObservable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "847298fe", new Class[0], Observable.class);
        if (proxy.isSupport) {
            return (Observable) proxy.result;
        }
        Object[] buildCaptchaArgs = buildCaptchaArgs();
        DYLogSdk.error("phone_binder", "请求验证码接口参数封装后，全部打印出来！！！");
        DYLogSdk.error("phone_binder", "p[0]+funcUrl" + ((String) buildCaptchaArgs[0]));
        DYLogSdk.error("phone_binder", "p[1]host" + ((String) buildCaptchaArgs[1]));
        DYLogSdk.error("phone_binder", "p[2]auth:" + ((String) buildCaptchaArgs[2]));
        DYLogSdk.error("phone_binder", "p[3]params:" + buildCaptchaArgs[3].toString());
        DYLogSdk.error("phone_binder", "请求验证码接口参数封装后，全部打印出来！！！");
        return ((PhoneBinderApi) ServiceGenerator.createService(PhoneBinderApi.class)).postToFunc((String) buildCaptchaArgs[0], (String) buildCaptchaArgs[1], BaseConstants.getClientAid(), String.valueOf(DYNetTime.getServerTimeSeconds()), (String) buildCaptchaArgs[2], (Map) buildCaptchaArgs[3]);
    }

    /**
     * Returns a new subscriber for one captcha request. A success reply starts the countdown. A
     * non-zero error in the body or a server error goes to onServerError, which picks between a
     * bind error, a captcha challenge and a plain toast.
     */
    private APISubscriber2<String> createCaptchaSubscriber() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b94e3651", new Class[0], APISubscriber2.class);
        if (proxy.isSupport) {
            return (APISubscriber2) proxy.result;
        }
        return new APISubscriber2() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onServerError(int code, String message, String data) {
                String codeToken;
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{new Integer(code), message, data}, this, patchRedirect, false, "b7e09221", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
                if (proxy2.isSupport) {
                    return;
                }
                DYLogSdk.error("phone_binder", "获取验证码接口请求失败，code=" + code + "_message:" + message + "_data(能用不？):" + data);
                if (PhoneBinderPresenter.this.handleBindError(code, message, data)) {
                    return;
                }
                // The message, not data, is parsed as the challenge; a parse failure gives null.
                VerifyCheckBean verifyBean = PhoneBinderPresenter.this.parseVerifyCheck(message);
                String codeType = null;
                // Only code 81 with a parsed challenge sets a type, and a blank code_type defaults
                // to "1". In every other case codeType stays null, and the final else branch
                // toasts the message.
                if (verifyBean == null || 81 != code) {
                    codeToken = null;
                } else {
                    if (!TextUtils.isEmpty(verifyBean.code_type)) {
                        codeType = verifyBean.code_type;
                    } else {
                        codeType = "1";
                    }
                    codeToken = verifyBean.code_token;
                }
                // Replaced on every error that gets this far, so a retry carries only the latest
                // challenge.
                PhoneBinderPresenter.this.geeTestBean = new GeeTestBean();
                PhoneBinderPresenter.this.geeTestBean.geeBeans = verifyBean;
                // code type "3": nine-grid verification, "1": GeeTest verification
                if (TextUtils.equals(codeType, "3")) {
                    // showSignVerification reads code_token and signCallBack from this map.
                    HashMap params = new HashMap();
                    params.put("code_type", codeType);
                    params.put("code_token", codeToken);
                    final String token = codeToken;
                    params.put("signCallBack", new SignCallBackEx() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void cancel() {
                            // Closing the nine-grid dialog ends binding on the view while it is
                            // attached.
                            PatchProxyResult proxy3 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a1a4517a", new Class[0], Void.TYPE);
                            if (proxy3.isSupport) {
                                return;
                            }
                            if (PhoneBinderPresenter.this.isViewAttached()) {
                                ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                            }
                            DYLogSdk.error("phone_binder", "验证码 九宫格 cancel()");
                        }

                        @Override
                        public Call<ResponseBody> getSignOperationBuilder() {
                            // The dialog page is fetched with the challenge token captured above.
                            PatchProxyResult proxy3 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8510ce2b", new Class[0], Call.class);
                            return proxy3.isSupport ? (Call) proxy3.result : MUserAPIHelper.fetchHtml(token);
                        }

                        @Override
                        public Observable onSign(HashMap signParams) {
                            // The ORDERKEY value returned by the dialog is stored as the
                            // challenge's code_data before the observable is built.
                            // createCaptchaObservable reads geeTestBean right away, so this order
                            // puts the value into the retry.
                            PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{signParams}, this, patchRedirect, false, "cc8c8f4c", new Class[]{HashMap.class}, Observable.class);
                            if (proxy3.isSupport) {
                                return (Observable) proxy3.result;
                            }
                            DYLogSdk.error("phone_binder", "九宫格进入验证，自定义提交验证，获取回传参数s=" + signParams);
                            PhoneBinderPresenter.this.geeTestBean.geeBeans.code_data = (String) signParams.get("ORDERKEY");
                            return PhoneBinderPresenter.this.createCaptchaObservable();
                        }

                        @Override
                        public void signDone(Object obj) {
                            // Untyped entry point that casts the result to String and forwards it
                            // to signDone(String).
                            if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "d08de06f", new Class[]{Object.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            signDone((String) obj);
                        }

                        @Override
                        public boolean signFailed(String errorCode, String msg) {
                            // Ends binding, then lets handleBindError try the numeric errorCode.
                            // If handleBindError does not take it, msg is toasted. Both paths
                            // return false.
                            PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{errorCode, msg}, this, patchRedirect, false, "99110465", new Class[]{String.class, String.class}, Boolean.TYPE);
                            if (proxy3.isSupport) {
                                return ((Boolean) proxy3.result).booleanValue();
                            }
                            DYLogSdk.error("phone_binder", "九宫格验证失败：errorCode=" + errorCode + "_msg:" + msg);
                            if (PhoneBinderPresenter.this.isViewAttached()) {
                                ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                            }
                            if (PhoneBinderPresenter.this.handleBindError(DYNumberUtils.parseInt(errorCode), msg, msg)) {
                                return false;
                            }
                            ToastUtils.showToast(msg);
                            return false;
                        }

                        public void signDone(String result) {
                            // A passed nine-grid check is handled like a successful captcha reply:
                            // the send button is disabled and the countdown restarts.
                            if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "0409addb", new Class[]{String.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            DYLogSdk.error("phone_binder", "九宫格验证成功：result=" + result);
                            if (PhoneBinderPresenter.this.isViewAttached()) {
                                ((IView) PhoneBinderPresenter.this.getView()).setVerifyEnabled(false);
                                PhoneBinderPresenter.this.startCountDown();
                            }
                        }

                        @Override
                        public void signDone() {
                            // The no-argument completion only ends binding.
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3e4d8a1c", new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            DYLogSdk.error("phone_binder", "验证码 九宫格 signDone()");
                            if (PhoneBinderPresenter.this.isViewAttached()) {
                                ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                            }
                        }
                    });
                    PhoneBinderPresenter.this.showSignVerification(params);
                } else if (TextUtils.equals(codeType, "1")) {
                    // The manager is tied to the host activity seen on the first challenge and
                    // kept for later ones.
                    if (PhoneBinderPresenter.this.geeTestManager == null) {
                        PhoneBinderPresenter phoneBinderPresenter = PhoneBinderPresenter.this;
                        phoneBinderPresenter.geeTestManager = new GeeTest3Manager(phoneBinderPresenter.getView().getHostActivity());
                    }
                    // Each challenge installs a new delegate, replacing any earlier one.
                    PhoneBinderPresenter.this.geeTestManager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onVerifyFailed(boolean state) {
                            // A failed check ends binding; the state flag is only logged.
                            if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f6d43b8e", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                                return;
                            }
                            DYLogSdk.error("phone_binder", "极·验证失败：" + state);
                            if (PhoneBinderPresenter.this.isViewAttached()) {
                                ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7d575e25", new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            DYLogSdk.error("phone_binder", "极·验证,被取消了");
                            if (PhoneBinderPresenter.this.isViewAttached()) {
                                ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                            }
                        }

                        @Override
                        public void onValidateSuccess(GeeTest3SecondValidateBean validateBean) {
                            // Closes the dialog, stores the validation result into geeTestBean and
                            // sends the captcha request again with a new subscriber, so another
                            // error can start another challenge. If geeTestBean is null here, the
                            // retry goes out with only gt_version v3.
                            if (PatchProxy.proxy(new Object[]{validateBean}, this, patchRedirect, false, "2bbdf572", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            DYLogSdk.error("phone_binder", "极·验证成功：回传数据=" + validateBean + "当前缓存数据是否有效？geeTestBean:" + (PhoneBinderPresenter.this.geeTestBean == null ? "null" : PhoneBinderPresenter.this.geeTestBean.toString()));
                            PhoneBinderPresenter.this.geeTestManager.closeGeeTest();
                            if (PhoneBinderPresenter.this.geeTestBean != null) {
                                PhoneBinderPresenter.this.geeTestBean.setGeeTestBean(validateBean);
                            }
                            PhoneBinderPresenter.this.createCaptchaObservable().subscribe(PhoneBinderPresenter.this.createCaptchaSubscriber());
                        }
                    });
                    // The challenge's code_data, when present, is passed to startVerify in place
                    // of the raw message.
                    if (verifyBean != null && !TextUtils.isEmpty(verifyBean.code_data)) {
                        message = verifyBean.code_data;
                    }
                    PhoneBinderPresenter.this.geeTestManager.startVerify(message);
                } else {
                    // Reached when codeType is null or any value other than "3" or "1". It toasts
                    // the message and re-enables the send button.
                    ToastUtils.showToast(message);
                    if (PhoneBinderPresenter.this.isViewAttached()) {
                        ((IView) PhoneBinderPresenter.this.getView()).setVerifyEnabled(true);
                    }
                }
            }

            @Override
            public void onNext(Object obj) {
                // Untyped entry point that casts the reply to String and forwards it to
                // onNext(String).
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "11405908", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((String) obj);
            }

            public void onNext(String response) {
                // The error field of the reply decides what happens. A value of 0 starts the
                // countdown. Any other value goes to onServerError with data used as both message
                // and data, so the challenge is parsed from data. A missing error field or
                // unreadable JSON throws inside the try and is only logged, which leaves the
                // button state unchanged.
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "378e15f3", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.error("phone_binder", "获取手机验证码接口请求成功：s=" + response);
                try {
                    JSONObject json = JSON.parseObject(response);
                    int error = json.getInteger("error").intValue();
                    if (error == 0) {
                        if (PhoneBinderPresenter.this.isViewAttached()) {
                            ((IView) PhoneBinderPresenter.this.getView()).setVerifyEnabled(false);
                            PhoneBinderPresenter.this.startCountDown();
                            return;
                        }
                        return;
                    }
                    String data = json.getString("data");
                    onServerError(error, data, data);
                } catch (Exception e) {
                    DYLogSdk.error("phone_binder", "获取手机验证码接口请求成功,butJson转型失败了");
                }
            }
        };
    }

    private void handlePhoneBindError(String data, boolean isThirdParty) {
        PhoneBindErrorBean phoneBindErrorBean;
        // Shows a conflict message for a phone number that is already bound, with the number and
        // either the third-party type or the nickname in the theme's main colour. Nothing is shown
        // when the view is detached, the data does not parse into PhoneBindErrorBean, or a needed
        // field is null.
        if (PatchProxy.proxy(new Object[]{data, new Byte(isThirdParty ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9fe6eb4c", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport || !isViewAttached()) {
            return;
        }
        try {
            phoneBindErrorBean = (PhoneBindErrorBean) JSON.parseObject(data, PhoneBindErrorBean.class);
        } catch (Exception e) {
            DYLogSdk.error("phone_binder", "获取验证码，失败错误回传，接收数据转型失败了？");
            phoneBindErrorBean = null;
        }
        if (phoneBindErrorBean != null) {
            if (isThirdParty) {
                if (phoneBindErrorBean.phoneNumber == null || phoneBindErrorBean.thirdType == null) {
                    DYLogSdk.error("phone_binder", "验证码获取错误提示：有数据异常" + phoneBindErrorBean);
                    return;
                }
                // The template has three fixed characters before the phone number and five more
                // between the number and the third-party type; the span offsets below rely on
                // these counts.
                String format = String.format("手机号%s已绑定其他%s。如需继续绑定，请先登录原帐号解绑", phoneBindErrorBean.phoneNumber, phoneBindErrorBean.thirdType);
                // Start of the type: 3 + phone length + 5. For an 11-digit number the phone span
                // runs from 3 to 14 and the type starts at 19.
                int length = phoneBindErrorBean.phoneNumber.length() + 8;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. showMessage gets true in this
                // third-party case and false in the nickname case below.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(BaseThemeUtils.getAttrColor(getView().getHostActivity(), R.attr.ft_maincolor)), 3, phoneBindErrorBean.phoneNumber.length() + 3, 33);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(BaseThemeUtils.getAttrColor(getView().getHostActivity(), R.attr.ft_maincolor)), length, phoneBindErrorBean.thirdType.length() + length, 33);
                getView().showMessage(spannableStringBuilder, true);
                return;
            }
            if (phoneBindErrorBean.phoneNumber == null || phoneBindErrorBean.nickname == null) {
                DYLogSdk.error("phone_binder", "验证码获取错误提示：有数据异常" + phoneBindErrorBean);
                return;
            }
            String format2 = String.format("手机号%s已绑定其他星河帐号%s", phoneBindErrorBean.phoneNumber, phoneBindErrorBean.nickname);
            // The nickname ends the string, so its span starts at the total length minus the
            // nickname length and runs to the end. For example, a 20-character message with a
            // 4-character nickname colours characters 16 to 20.
            int length2 = format2.length() - phoneBindErrorBean.nickname.length();
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(format2);
            spannableStringBuilder2.setSpan(new ForegroundColorSpan(BaseThemeUtils.getAttrColor(getView().getHostActivity(), R.attr.ft_maincolor)), 3, phoneBindErrorBean.phoneNumber.length() + 3, 33);
            spannableStringBuilder2.setSpan(new ForegroundColorSpan(BaseThemeUtils.getAttrColor(getView().getHostActivity(), R.attr.ft_maincolor)), length2, format2.length(), 33);
            getView().showMessage(spannableStringBuilder2, false);
        }
    }

    private void startCountDown() {
        // The timer is built once and reused. Calling cancel before start makes a repeat call
        // restart from the full 60400 ms. Each tick passes the remaining milliseconds to the view
        // about once a second, and onFinish dismisses loading.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "44e53118", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.countDownTimer == null) {
            this.countDownTimer = new CountDownTimer(60400L, 1000L) {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b995c90d", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    if (PhoneBinderPresenter.this.isViewAttached()) {
                        ((IView) PhoneBinderPresenter.this.getView()).dismissLoading();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "678df10d", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (PhoneBinderPresenter.this.isViewAttached()) {
                        ((IView) PhoneBinderPresenter.this.getView()).startCountdown(millisUntilFinished);
                    }
                }
            };
        }
        this.countDownTimer.cancel();
        this.countDownTimer.start();
    }

    private void showSignVerification(HashMap<String, Object> params) {
        // Opens the verification H5 fragment through the router with a random KEYMD5, the callback
        // when one is given, and CANCEL_OUTSIDE set to false. The image URL is logged only when
        // MasterLog is in debug mode.
        if (PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, "af0c29c7", new Class[]{HashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        String codeToken = (String) params.get("code_token");
        SignCallBack signCallBack = (SignCallBack) params.get("signCallBack");
        if (MasterLog.isDebug()) {
            MasterLog.debug("ninegrid", "bitmap url:" + DYHostAPI.passportHost + "/api/jiu?token=" + codeToken);
        }
        IModuleH5Provider iModuleH5Provider = (IModuleH5Provider) DYRouter.getInstance().navigation(IModuleH5Provider.class);
        HashMap args = new HashMap();
        args.put("KEYMD5", DYUUIDUtils.randomUUID());
        if (signCallBack != null) {
            args.put("SIGNCALLBACK", signCallBack);
        }
        args.put("CANCEL_OUTSIDE", false);
        iModuleH5Provider.openH5Fragment((FragmentActivity) getView().getHostActivity(), args);
        // A failure while creating the handler or posting the task is caught and printed, and the
        // dialog stays as it was opened.
        try {
            // Make the verification dialog non-cancelable once it has been shown
            DYMagicHandlerFactory.create(getView().getHostActivity(), this).postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d7bc445d", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // This lookup runs 300 ms after opening. If no fragment with this tag exists
                    // yet, the dialog keeps its default cancel behaviour.
                    DialogFragment dialogFragment = (DialogFragment) ((FragmentActivity) PhoneBinderPresenter.this.getView().getHostActivity()).getSupportFragmentManager().findFragmentByTag("SignVerificationFragment");
                    if (dialogFragment != null) {
                        dialogFragment.getDialog().setCancelable(false);
                        dialogFragment.getDialog().setCanceledOnTouchOutside(false);
                    }
                }
            }, 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBindType() {
        return this.bindType;
    }

    private boolean handleBindError(int code, String message, String data) {
        // Returns true when the caller should stop: when the view is detached, or when the code is
        // one of the three handled here. Codes 130027 and 180003 both show the conflict message
        // parsed from message (not data), without and with the third-party wording. Code 20003
        // ends binding and toasts. Any other code returns false so the caller applies its own
        // handling.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code), message, data}, this, patchRedirect, false, "7c7de41c", new Class[]{Integer.TYPE, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!isViewAttached()) {
            return true;
        }
        if (code == 130027) {
            handlePhoneBindError(message, false);
            return true;
        } else if (code == 180003) {
            handlePhoneBindError(message, true);
            return true;
        } else if (code == 20003) {
            getView().finishBinding();
            ToastUtils.showToast(message);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selects the unionLogin path in submitVerifyCode.
     */
    public boolean isBindTypeOne() {
        return this.bindType == 1;
    }

    @Override
    public boolean isCountingDown() {
        return this.forceBind;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // After the base detach, the timer's onFinish runs once, then the timer is cancelled and
        // dropped, so the next startCountDown builds a new one.
        if (PatchProxy.proxy(new Object[]{new Byte(retainInstance ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "6b89de8a", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.detachView(retainInstance);
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private VerifyCheckBean parseVerifyCheck(String json) {
        // Returns null when the JSON cannot be parsed; the exception is only logged.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, "37a8fa52", new Class[]{String.class}, VerifyCheckBean.class);
        if (proxy.isSupport) {
            return (VerifyCheckBean) proxy.result;
        }
        VerifyCheckBean verifyCheckBean = null;
        try {
            verifyCheckBean = (VerifyCheckBean) JSON.parseObject(json, VerifyCheckBean.class);
        } catch (Exception e) {
            DYLogSdk.error("phone_binder", "获取验证码，失败错误回传，接收数据转型失败了？");
        }
        return verifyCheckBean;
    }

    @Override
    public void submitPhone(String areaCode, String phoneNumber) {
        // With no network, only a toast is shown. Otherwise the phone number and area code are
        // encoded with the host activity and stored in binderBean. The captcha state is cleared so
        // the request starts with gt_version v3, and the first captcha request is sent.
        if (PatchProxy.proxy(new Object[]{areaCode, phoneNumber}, this, patchRedirect, false, "e606abe8", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_disconnect);
            return;
        }
        this.binderBean.phoneNumber = MakeUrlClient.getInstance().encode(getView().getHostActivity(), phoneNumber, 0, 0);
        this.binderBean.areaNunber = MakeUrlClient.getInstance().encode(getView().getHostActivity(), areaCode, 0, 0);
        if (this.geeTestBean != null) {
            this.geeTestBean = null;
        }
        createCaptchaObservable().subscribe(createCaptchaSubscriber());
    }

    @Override
    public void submitVerifyCode(final String type, String verifyCode) {
        // Sends the entered code. bindType 1 goes to unionLogin with binderBean's parameter map
        // and reports SSO tokens. Every other bindType goes to bindPhoneLogin with uniqueKey and
        // the encoded phone fields. Both paths end binding on success while the view is attached,
        // and also on any error that handleBindError does not take.
        if (PatchProxy.proxy(new Object[]{type, verifyCode}, this, patchRedirect, false, "985df967", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (isBindTypeOne()) {
            Map<String, String> paramMap = this.binderBean.getParamMap(type, verifyCode);
            DYLogSdk.error("phone_binder", "授权登录接口再请求+params：" + paramMap.toString());
            ((MUserApi) ServiceGenerator.createService(MUserApi.class)).unionLogin(DYEncryptionUtil.getSignHeader(), DYHostAPI.oauthHost, paramMap).subscribe(new APISubscriber2() {
                public static PatchRedirect patchRedirect;

                public void handleSsoLogin(SsoTokenBeans ssoTokenBeans) {
                    // Hands the tokens to the view before ending binding; nothing happens once the
                    // view is detached.
                    if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "16660e05", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    DYLogSdk.debug("phone_binder", "第三方授权登录手机号绑定，接口返回成功");
                    if (PhoneBinderPresenter.this.isViewAttached()) {
                        ((IView) PhoneBinderPresenter.this.getView()).onLoginSuccess(ssoTokenBeans);
                        ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                    }
                }

                @Override
                public void onNext(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "04ecde43", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleSsoLogin((SsoTokenBeans) obj);
                }

                @Override
                public void onServerError(int code, String message, String data) {
                    // handleBindError returns true when the view is detached, so the getView calls
                    // below only run while it is attached. After binding ends, the error is shown
                    // by case. Type "3" goes to the view's onError, code 31 opens
                    // BannedTimeToastDialog, code 130029 records a count through
                    // StolenCountHelper, and any other code is toasted.
                    if (PatchProxy.proxy(new Object[]{new Integer(code), message, data}, this, patchRedirect, false, "bc990884", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    DYLogSdk.debug("phone_binder", "第三方授权登录手机号绑定，接口返回失敗了！！！：code=" + code + "_message:" + message + "_data：" + data);
                    if (PhoneBinderPresenter.this.handleBindError(code, message, data)) {
                        return;
                    }
                    ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                    if (TextUtils.equals(type, "3")) {
                        ((IView) PhoneBinderPresenter.this.getView()).onError(code, message);
                    } else if (code == 31) {
                        new BannedTimeToastDialog(((IView) PhoneBinderPresenter.this.getView()).getHostActivity(), message).show();
                    } else if (code == 130029) {
                        StolenCountHelper.recordStolenCount(((IView) PhoneBinderPresenter.this.getView()).getHostActivity());
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            });
            return;
        }
        DYLogSdk.error("phone_binder", "昵称登陆，手机账号绑定->code" + verifyCode + "_uniqueKey:" + this.uniqueKey + "_phoneNumber" + this.binderBean.phoneNumber + "_areaNumber:" + this.binderBean.areaNunber);
        ((PhoneBinderApi) ServiceGenerator.createService(PhoneBinderApi.class)).bindPhoneLogin(DYHostAPI.oauthHost, verifyCode, this.uniqueKey, this.binderBean.phoneNumber, this.binderBean.areaNunber, DYHostAPI.appChannelId).subscribe(new APISubscriber2() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onNext(Object obj) {
                // Untyped entry point that casts the reply to String and forwards it to
                // onNext(String).
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "79a8408c", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((String) obj);
            }

            @Override
            public void onServerError(int code, String message, String data) {
                // Same rule as above: handleBindError returns true when the view is detached, so
                // finishBinding and the toast only run while the view is attached.
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, data}, this, patchRedirect, false, "83eb5446", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.error("phone_binder", "昵称登录手机号绑定，接口返回失敗了！！！：code=" + code + "_message:" + message + "_data??:" + data);
                if (PhoneBinderPresenter.this.handleBindError(code, message, data)) {
                    return;
                }
                ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                ToastUtils.showToast(message);
            }

            public void onNext(String response) {
                // The view gets onLoginSuccess with null, then binding ends. phone_status is
                // stored as "1", and mobile_phone is stored from the phoneNum field. If the reply
                // is not JSON, only mobile_phone is skipped. These prefs are written only while
                // the view is attached.
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "80a9d760", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.error("phone_binder", "昵称登录手机号绑定，接口返回成功拉！：");
                if (PhoneBinderPresenter.this.isViewAttached()) {
                    ((IView) PhoneBinderPresenter.this.getView()).onLoginSuccess(null);
                    ((IView) PhoneBinderPresenter.this.getView()).finishBinding();
                    UserInfoManger.getInstance().putStringPref("phone_status", "1");
                    try {
                        JSONObject json = JSON.parseObject(response);
                        UserInfoManger.getInstance().putStringPref("mobile_phone", json.getString("phoneNum"));
                    } catch (Exception e) {
                        DYLogSdk.error("phone_binder", "昵称登录，绑定成功，但是json转型失败了");
                    }
                }
            }
        });
    }
}
