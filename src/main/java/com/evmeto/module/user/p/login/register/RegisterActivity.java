/*
 * Drives a phone-number sign-up screen: it collects phone, SMS code and password, requests an SMS
 * code, submits the registration, and on success stores the returned tokens and fetches the user
 * profile to finish an automatic login. Server error codes steer the flow: the verify-required
 * code opens a GeeTest challenge or an H5 picture challenge, the captcha-required code shows a
 * confirm dialog that repeats the request with type "1", and other codes show text under a field
 * or a toast. A 60-second CountDownTimer, guarded by isCounting, throttles code requests. Outcomes
 * leave through EventBus: FastRegisterEvent(0) on back, 1 on auto-login success, 2 on its failure,
 * plus RegisterAutoLoginSuccessEvent.
 */
package com.evmeto.module.user.p.login.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.api.user.callback.SignCallBack;
import com.evmeto.api.user.callback.SignCallBackEx;
import com.evmeto.api.user.event.FastRegisterEvent;
import com.evmeto.api.user.event.RegisterAutoLoginSuccessEvent;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYPasswordChecker;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.LoginActivity;
import com.evmeto.module.user.p.login.aboutlogin.bean.LoginCaptchaBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.controller.VerifyCheckBean;
import com.evmeto.module.user.p.login.aboutlogin.utils.RulesLinkSpanUtil;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserAPISubscriber;
import com.evmeto.module.user.p.login.common.MUserNetApi;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.widget.CleanableEditText;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tv.douyu.lib.ui.dialog.CMDialog;

/**
 * 手机注册页
 */

public class RegisterActivity extends SoraActivity implements View.OnFocusChangeListener {

    /**
     * When a registration fails with this code, the loading dialog stays open and geeTest81 runs.
     * When a code request fails with it, the message is parsed as a VerifyCheckBean to choose the
     * challenge type.
     */
    public static final String ERROR_CODE_VERIFY_REQUIRED = "81";
    /**
     * A code request failing with this code shows a confirm dialog, and confirming repeats the
     * request with type "1".
     */
    public static final String ERROR_CODE_CAPTCHA_REQUIRED = "130018";

    /**
     * Passed to geeTest81 to pick the retry after a passed challenge: SECOND_VERIFY repeats the
     * SMS code request through doRegister, and LIMIT_CODE resubmits the registration and sends the
     * limitcode analytics points. Neither value goes to startActivityForResult here.
     */
    public static final int REQUEST_CODE_SECOND_VERIFY = 0xb8;
    public static final int REQUEST_CODE_LIMIT_CODE = 0x124;


    /**
     * doGetCaptchFailure sends one extra analytics point only for this code.
     */
    public static final String ERROR_CODE_PHONE_OCCUPIED = "501";
    /**
     * Stored without a prefix, and every request prepends "00", so the default is sent as "0086".
     */
    public static final String DEFAULT_AREA_CODE = "86";

    public EditText phoneEdit, verifyCodeEdit;
    public CleanableEditText passwordEdit;
    public TextView userErrorTxt, passwordErrorTxt;
    public TextView loginTxt; // 前往登录页面的链接
    public CheckBox agreementCheckBox;
    public TextView countryTxt; // 国家名
    public TextView mobileAreaCodeTxt; // 国家对应区域码
    public TextView getCodeTxt;

    /**
     * Trimmed values last reported by logFocusChange. A point is sent only when the current value
     * differs, so the starting "" makes the first non-empty value count as a change.
     */
    public String lastPhone = "";
    public String lastPassword = "";
    public String lastVerifyCode = "";

    public String fromActivityName; // 标识来源页面, 注册成功后随eventbus发出
    /**
     * Read from the intent in initView, attached to every analytics point, and copied into
     * regTranBean before each submit.
     */
    public String fac; // 注册来源标识
    /**
     * Pass-through bean from the intent, forwarded to LoginActivity and to the registration call.
     * It is created when absent, and its fac and imei are overwritten before every submit.
     */
    public RegTranBean regTranBean;
    /**
     * One non-cancelable dialog is reused for the "注册中..." and "自动登录中..." titles, so each ending
     * path has to dismiss it.
     */
    public SweetAlertDialog loadingDialog;

    public CountDownTimer countDownTimer;
    /**
     * Set true in startCountDown and false in the timer's onFinish. While it is true, the get-code
     * click and startCountDown do nothing, and a country change leaves the button text alone.
     */
    public boolean isCounting = false; // 正在倒计时中

    /**
     * Verification info parsed from the last verify-required code response. doRegister copies its
     * code_type and code_token into the request and then clears it, and GeeTest cancel or failure
     * also clear it.
     */
    public VerifyCheckBean verifyCheckBean;

    public static final int REQUEST_CODE_COUNTRY = 0x101; // 选择国家请求code
    public String areaCode = DEFAULT_AREA_CODE;
    /**
     * Created in onCreate after initView. Each geeTest81 call replaces its delegate, so only the
     * latest requestCode decides the retry.
     */
    public GeeTest3Manager geeTest3Manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); // 防录屏
        setContentView(R.layout.login_m_user_activity_register);

        // Must run before the analytics point below, because fac is read from the intent inside
        // initView and would still be null otherwise.
        initView();
        PointManager.getInstance().sendDotWithExtraAsync("show_sign|com_module|1", DYDotUtils.pairsToJson("fac", fac));

        // 极验验证管理
        geeTest3Manager = new GeeTest3Manager(this);
    }

    /**
     * Binds views, wires click and focus listeners, and reads the intent extras. clearErrorTxt is
     * called only after both error views are bound.
     */
    private void initView() {
        // 密码
        passwordEdit = findViewById(R.id.password_txt);
        // 邮箱/手机/用户名错误提示
        userErrorTxt = findViewById(R.id.user_error_txt);
        // 密码错误提示
        passwordErrorTxt = findViewById(R.id.password_error_txt);
        // 前往登录页面的链接
        loginTxt = findViewById(R.id.login_txt);
        // 同意用户协议与版权条款
        agreementCheckBox = findViewById(R.id.agreement_cb);
        countryTxt = findViewById(R.id.tv_country);
        countryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, CountryChooseActivity.class);
                // The picked country and area code come back in onActivityResult under "country"
                // and "mobile_area_code".
                startActivityForResult(intent, REQUEST_CODE_COUNTRY);
            }
        });
        mobileAreaCodeTxt = findViewById(R.id.tv_mobile_area_code);
        // 以下为注册信息
        phoneEdit = findViewById(R.id.edit_phone);
        verifyCodeEdit = findViewById(R.id.edit_verify_code);

        getCodeTxt = findViewById(R.id.tv_get_code);
        getCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here, and the error shows under the phone field.
                // No format check is made before the request.
                if (TextUtils.isEmpty(phoneEdit.getText())) {
                    userErrorTxt(getString(R.string.m_user_phone_number_null));
                    return;
                }
                if (isCounting) {
                    return;
                }
                // Type "0" marks the first request, and the area code gets its "00" prefix, e.g.
                // "86" becomes "0086".
                doGetCaptcha("00" + areaCode, phoneEdit.getText().toString(), "0");
            }
        });

        // 设置部分字符高亮
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link span in the agreement text from being
        // tinted.
        agreementCheckBox.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        agreementCheckBox.setText(RulesLinkSpanUtil.createRulesSpan(this));

        clearErrorTxt();

        // 不用处理fromActivityName, 为了传给下个页面
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        fac = getIntent().getStringExtra("fac");
        // The instanceof check drops a missing or foreign extra, which leaves regTranBean null
        // until a submit creates one.
        Serializable serializableExtra = getIntent().getSerializableExtra("reg_tran_bean");
        if (serializableExtra instanceof RegTranBean) {
            regTranBean = (RegTranBean) serializableExtra;
        }

        loginTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        loginTxt.getPaint().setAntiAlias(true); // 抗锯齿

        loadingDialog = new SweetAlertDialog(this, 5);

        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setCancelable(false);
        // 本页面焦点转换记录日志.
        passwordEdit.setOnFocusChangeListener(this);
        verifyCodeEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
    }

    /**
     * These helpers keep at most one error line visible; setting one message clears the other.
     */
    private void clearErrorTxt() {
        userErrorTxt.setText("");
        passwordErrorTxt.setText("");
    }

    private void passwordErrorTxt(String text) {
        userErrorTxt.setText("");
        passwordErrorTxt.setText(text);
    }

    private void userErrorTxt(String text) {
        userErrorTxt.setText(text);
        passwordErrorTxt.setText("");
    }

    // 是否为默认区号
    private boolean isDefaultAreaCode() {
        return TextUtils.equals(areaCode, DEFAULT_AREA_CODE);
    }

    /**
     * 点击注册
     *
     * @param v
     */
    public void register(View v) {
        // Validation runs in a fixed order and stops at the first failure: phone non-empty,
        // password non-empty, password length 6 to 25 inclusive (5 is rejected, 25 accepted), code
        // non-empty, agreement checked. The dialog shows and the request goes out only after all
        // of them pass.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.m_user_network_disconnect);
            return;
        }

        String phone = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // 各种加密
        String encryptedPassword = DYPasswordChecker.encrypt(password); // 加密密码
        String md5Password = DYMD5Utils.md5(password); // md5加密

        if (phone.length() < 1) {
            userErrorTxt(getString(R.string.m_user_phone_number_null));
            return;
        }
        if (password.length() < 1) {
            passwordErrorTxt(getString(R.string.m_user_error_pwd_null));
            return;
        }
        if (password.length() < 6 || password.length() > 25) {
            passwordErrorTxt("密码长度不正确,仅限6到25个字符");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showRes(R.string.m_user_msg_verify_toast);
            verifyCodeEdit.requestFocus();
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            showAgreementDialog();
            return;
        }

        // Shown before the asynchronous call. The subscriber dismisses it on failure, except for
        // the verify-required code, where the GeeTest callbacks own it.
        loadingDialog.setTitleText("注册中...");
        loadingDialog.show();
        String imei = DYDeviceUtils.getImei();

        if (regTranBean == null) {
            regTranBean = new RegTranBean();
        }
        regTranBean.fac = fac;
        regTranBean.imei = imei;
        // The response is handled by getRegisterSubscriber, which either starts the auto-login or
        // routes the error.
        mobileRegister(phone, "00" + areaCode, verifyCode, md5Password, encryptedPassword, regTranBean);
        PointManager.getInstance().sendDotWithExtraAsync("click_sign_phones_tosign|com_module", DYDotUtils.pairsToJson("fac", fac));
        // Reports any edits made since the last blur, because pressing the button does not always
        // move focus.
        logFocusChange();
    }

    /**
     * 点击前往登陆页面
     *
     * @param v
     */
    public void goToLogin(View v) {
        // Extras received here are forwarded so the login page can finish the same flow, and
        // finish keeps back from returning to this screen.
        logFocusChange();
        // 前往用户登陆的界面
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("fac", fac);
        // 把传进来的类型, 继续传出去.
        intent.putExtra("fromActivityName", fromActivityName);
        // 把注册的透传参数传递到下个页面.
        intent.putExtra("reg_tran_bean", regTranBean);
        intent.putExtra("jump_type", "4");
        startActivity(intent);
        finish();
    }

    public void goToVersionWeb(View v) {
        logFocusChange();
        // Opens the registration agreement page through the router, and does nothing when no H5
        // provider is registered.
        IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (moduleH5Provider != null) {
            moduleH5Provider.startH5ActivityWithParams(getActivity(), new H5ActParamsBuilder()
                    .setPageType(WebPageType.REGISTRATION_AGREEMENT)
                    .setTitle(WebPageType.REGISTRATION_AGREEMENT.getTitle()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Updates areaCode for all later requests. The button text is reset only when no countdown
        // runs, so the remaining-seconds text is not overwritten.
        if (requestCode == REQUEST_CODE_COUNTRY && resultCode == Activity.RESULT_OK) {
            String country = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");
            mobileAreaCodeTxt.setText(String.format(getString(R.string.m_user_format_area_code), areaCode));
            countryTxt.setText(country);
            if (!isCounting) {
                getCodeTxt.setText(R.string.m_user_msg_verify);
            }
        }
    }

    /**
     * 保存登录信息并自动登录获取用户信息
     *
     * @param bean
     */
    private void getUserInfo(SsoTokenBeans bean) {
        // The tokens are saved before the profile request so that getTokenKey returns the new
        // token. A null bean does nothing.
        if (bean != null) {
            UserInfoUtils.saveSsoTokens(bean);
            UserInfoManger.getInstance().setNickname(bean.nickname);
            loadingDialog.setTitleText("自动登录中...");
            loadingDialog.show();
            ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey())
                    .subscribe(new APISubscriber<UserBean>() {
                        @Override
                        public void onNext(UserBean bean) {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_nickname_succ|com_module",
                                    DYDotUtils.pairsToJson("fac", fac, "type", "sign"));
                            // Success order: FastRegisterEvent(1), then the success event carrying
                            // fromActivityName as its token and the large avatar as extra, then
                            // dismiss and finish.
                            EventBus.getDefault().post(new FastRegisterEvent(1));
                            RegisterAutoLoginSuccessEvent successEvent = new RegisterAutoLoginSuccessEvent();
                            successEvent.setToken(fromActivityName);
                            if (bean != null) {
                                successEvent.extra = bean.getAvatar_big();
                            }
                            EventBus.getDefault().post(successEvent);
                            loadingDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onError(int errorCode, String message, Throwable reason) {
                            // On failure the screen stays open with a toast, and
                            // FastRegisterEvent(2) is posted.
                            loadingDialog.dismiss();
                            ToastUtils.show(message);
                            EventBus.getDefault().post(new FastRegisterEvent(2));
                        }
                    });
        }
    }

    public void mobileRegister(String mobile, String areaCode, String code, String passwordMd5, String password, RegTranBean regTranBean) {
        // Plain registration with no challenge fields.
        MUserAPIHelper.registerByPhone(this, mobile, areaCode, code, passwordMd5, password, regTranBean, getRegisterSubscriber());
    }

    // 带极验结果的注册
    public void mobileRegister(String mobile, String areaCode, String code, String passwordMd5, String password, RegTranBean regTranBean,
                               String challenge, String validate, String seccode) {
        // Resubmission after a passed LIMIT_CODE challenge, carrying the GeeTest challenge,
        // validate and seccode.
        MUserAPIHelper.registerByPhoneFull(this, mobile, areaCode, code, passwordMd5, password, regTranBean, challenge, validate, seccode,
                getRegisterSubscriber());
    }

    /**
     * Returns a new subscriber per call, so each submit has its own success and failure handling
     * bound to this activity.
     */
    public MUserAPISubscriber<SsoTokenBeans> getRegisterSubscriber() {
        return new MUserAPISubscriber<SsoTokenBeans>() {
            @Override
            public void onSuccess(SsoTokenBeans beans) {
                super.onSuccess(beans);
                clearErrorTxt();
                getUserInfo(beans);
                PointManager.getInstance().sendDotWithExtraAsync("show_sign_phones_succ|com_module",
                        DYDotUtils.deviceInfoJson(RegisterActivity.this, "fac", fac));
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // For the verify-required code the dialog stays up while GeeTest runs, and no
                // failure point is sent. The challenge callbacks or the resubmission decide what
                // happens next.
                if (!ERROR_CODE_VERIFY_REQUIRED.equals(code)) {
                    loadingDialog.dismiss();
                    PointManager.getInstance().sendDotWithExtraAsync("show_sign_phones_fail|com_module",
                            DYDotUtils.pairsToJson("em", msg == null ? code : msg, "fac", fac));
                }
                // With no message, nothing beyond the dismissal and analytics is shown.
                if (msg == null) return;

                // 提示在手机号下方
                if ("110001".equals(code) || "113005".equals(code) ||
                        "110002".equals(code) || "110003".equals(code) ||
                        "110004".equals(code) || "110005".equals(code) ||
                        "110011".equals(code) || "110012".equals(code) ||
                        "110013".equals(code) || "110014".equals(code)) {
                    userErrorTxt(msg);
                } else if ("113001".equals(code) || "113003".equals(code) ||
                        "113006".equals(code) || "113009".equals(code)) {
                    passwordErrorTxt(msg);
                } else if (ERROR_CODE_VERIFY_REQUIRED.equals(code)) {
                    // For this code the message text is the JSON that carries the challenge setup.
                    geeTest81(msg, REQUEST_CODE_LIMIT_CODE);
                } else {
                    clearErrorTxt();
                    ToastUtils.show(msg);
                }
            }
        };
    }

    /**
     * 请求极验的验证框, 只有是81的情况下才会触发
     *
     * @param responseCode 接口返回的数据
     * @param requestCode  触发验证的请求
     */
    private void geeTest81(String responseCode, final int requestCode) {
        // 获取极验需要的参数
        VerifyCheckBean verifyCheckBean = null;
        // The parameter named responseCode receives the server message text. Parsing errors are
        // logged and treated as no bean. This local variable shadows the field and never writes
        // it.
        try {
            verifyCheckBean = JSON.parseObject(responseCode, VerifyCheckBean.class);
        } catch (Exception e) {
            MasterLog.info("error", Log.getStackTraceString(e));
        }

        String jsonStr;
        // Uses code_data as the GeeTest setup JSON when present. Otherwise the whole message goes
        // through: '{"code_data":"X"}' starts with "X", while unparsable text starts as it is.
        if (verifyCheckBean != null && !TextUtils.isEmpty(verifyCheckBean.code_data)) {
            jsonStr = verifyCheckBean.code_data;
        } else { // json不正常的话还原之前返回的json数据
            jsonStr = responseCode;
        }
        if (requestCode == REQUEST_CODE_LIMIT_CODE) {
            PointManager.getInstance().sendDotWithExtraAsync("show_login_dy_code|com_module|1", DYDotUtils.pairsToJson("fac", fac));
        }
        geeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onVerifyFailed(boolean b) {
                // Cancel and failure both clear the stored bean so a later doRegister does not
                // attach an old code_type or code_token.
                RegisterActivity.this.verifyCheckBean = null;
                geeTest3Manager.closeGeeTest();
                if (RegisterActivity.this.loadingDialog != null) {
                    RegisterActivity.this.loadingDialog.dismiss();
                }
                if (requestCode == REQUEST_CODE_LIMIT_CODE) {
                    PointManager.getInstance().sendDotWithExtraAsync("show_sign_phones_limitcode_fail|com_module",
                            DYDotUtils.pairsToJson("fac", fac));
                }
            }

            @Override
            public void onCancel() {
                RegisterActivity.this.verifyCheckBean = null;
                if (RegisterActivity.this.loadingDialog != null) {
                    RegisterActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean validateBean) {
                geeTest3Manager.closeGeeTest();
                if (requestCode == REQUEST_CODE_LIMIT_CODE) {
                    PointManager.getInstance().sendDotWithExtraAsync("show_sign_phones_limitcode_succ|com_module",
                            DYDotUtils.pairsToJson("fac", fac));
                    // 在这里收到极验的数据之后, 要重新调一下函数
                    String phone = phoneEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    String verifyCode = verifyCodeEdit.getText().toString();
                    String encryptedPassword = DYPasswordChecker.encrypt(password);
                    String md5Password = DYMD5Utils.md5(password);
                    String imei = DYDeviceUtils.getImei();
                    if (regTranBean == null) {
                        regTranBean = new RegTranBean();
                    }
                    regTranBean.fac = fac;
                    regTranBean.imei = imei;
                    mobileRegister(phone, "00" + areaCode, verifyCode, md5Password, encryptedPassword, regTranBean,
                            validateBean.getChallenge(), validateBean.getValidate(), validateBean.getSeccode());
                } else if (requestCode == REQUEST_CODE_SECOND_VERIFY) {
                    // doRegister repeats the SMS code request, type "0", with the GeeTest results
                    // attached.
                    doRegister("00" + areaCode, phoneEdit.getText().toString(), "0", validateBean.getChallenge(),
                            validateBean.getValidate(), validateBean.getSeccode());
                }
            }
        });
        // 开始极验验证.
        geeTest3Manager.startVerify(jsonStr);
    }


    /**
     * The countdown starts before the request goes out. Plain failures reset it through
     * doGetCaptchFailure, while the verification branches leave it running.
     */
    private void doGetCaptcha(String areaCode, String mobile, String type) {

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("fac", fac);
        eventMap.put("v_type", "mes");
        PointManager.getInstance().sendDotWithExtraAsync("click_sign_phones_get_code|com_module",
                DYDotUtils.mapToJson(eventMap));

        // 点击后开始计时
        // 60秒倒计时
        startCountDown();

        final MUserAPIHelper.BaseCallback<LoginCaptchaBean> rspCallback = new MUserAPIHelper.BaseCallback<LoginCaptchaBean>() {
            @Override
            public void onSuccess(LoginCaptchaBean rspResult) {

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug("ninegrid", "doMobileLoginGetCaptcha msg: " + msg);

                }
                if (ERROR_CODE_VERIFY_REQUIRED.equals(errorCode)) {

                    VerifyCheckBean verifyCheckBean = null;
                    try {
                        verifyCheckBean = JSON.parseObject(msg, VerifyCheckBean.class);
                    } catch (Exception e) {
                        MasterLog.info("error", Log.getStackTraceString(e));
                    }


                    // Stores the parsed bean, or null, for doRegister to attach when the code
                    // request is repeated.
                    RegisterActivity.this.verifyCheckBean = verifyCheckBean;
                    if (verifyCheckBean == null) {
                        doGetCaptchFailure(errorCode, msg);
                    } else {
                        // A missing code_type counts as "1", i.e. GeeTest. Any value other than
                        // "1" or "3" falls through the switch with no message and the timer still
                        // running.
                        String code_type = verifyCheckBean.code_type == null ? "1" : verifyCheckBean.code_type;
                        // 其他验证类型不处理
                        switch (code_type) {
                            case "1":
                                geeTest81(msg, REQUEST_CODE_SECOND_VERIFY);
                                break;
                            case "3":
                                showPictureSecondVerification(verifyCheckBean);
                                break;
                        }
                    }
                } else if (ERROR_CODE_CAPTCHA_REQUIRED.equals(errorCode)) {
                    // The same area code and mobile are reused, so confirming repeats the request
                    // as type "1".
                    showPhoneSecondVerification(msg, areaCode, mobile);
                } else {
                    doGetCaptchFailure(errorCode, msg);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // The first request carries no challenge, validate or seccode.
        MUserAPIHelper.requestRegisterCaptcha(this, MUserAPIHelper.buildConfirmCaptchaParams(areaCode, mobile, type, null, null, null,
                rspCallback));
    }

    /**
     * 带极验结果重新请求验证码
     *
     * @param areaCode
     * @param mobile
     * @param type
     * @param challenge
     * @param validate
     * @param seccode
     */
    private void doRegister(String areaCode, String mobile, String type, String challenge, String validate, String seccode) {
        // Repeats the code request with GeeTest results. A verify-required failure with code_type
        // "1" starts another GeeTest round, and captcha-required shows a confirm dialog that keeps
        // the same GeeTest values. Any other failure resets the timer and toasts.
        MUserAPIHelper.Params params = MUserAPIHelper.buildConfirmCaptchaParams(areaCode, mobile, type, challenge, validate, seccode, new MUserAPIHelper.BaseCallback<LoginCaptchaBean>() {
            @Override
            public void onSuccess(LoginCaptchaBean rspResult) {

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug("ninegrid", "doMobileLoginGetCaptcha msg: " + msg);

                }

                VerifyCheckBean verifyCheckBean = null;
                try {
                    verifyCheckBean = JSON.parseObject(msg, VerifyCheckBean.class);
                } catch (Exception e) {
                    // 解析失败按普通错误处理
                }

                if (ERROR_CODE_VERIFY_REQUIRED.equals(errorCode) && verifyCheckBean != null && "1".equals(verifyCheckBean.code_type)) {
                    geeTest81(msg, REQUEST_CODE_SECOND_VERIFY);
                } else if (ERROR_CODE_CAPTCHA_REQUIRED.equals(errorCode)) {
                    showPhoneSecondVerification(msg, areaCode, mobile, challenge, validate, seccode);
                } else {
                    // Calling onFinish directly sets isCounting false and restores the button
                    // text, and cancel stops pending ticks.
                    if (RegisterActivity.this.countDownTimer != null) {
                        RegisterActivity.this.countDownTimer.onFinish();
                        RegisterActivity.this.countDownTimer.cancel();
                    }

                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });

        // The stored bean's code_type and code_token are attached only when params carry code data
        // or a challenge. The field is then cleared, so each bean is used once.
        if (verifyCheckBean != null && (!TextUtils.isEmpty(params.codeData) || !TextUtils.isEmpty(params.geetestChallenge))) {
            params.codeType = verifyCheckBean.code_type;
            params.codeToken = verifyCheckBean.code_token;
        }
        verifyCheckBean = null;
        MUserAPIHelper.requestRegisterCaptcha(RegisterActivity.this, params);
    }

    /**
     * Builds the arguments for the H5 picture challenge. The callback resets the timer and toasts
     * on cancel. It fetches the page by code_token and sends the code request with the returned
     * ORDERKEY as codeData. It also routes captcha-required failures to the confirm dialog and
     * starts the countdown after a passed check.
     */
    private void showPictureSecondVerification(VerifyCheckBean verifyCheckBean) {


        HashMap<String, Object> params = new HashMap<>();
        params.put("code_type", verifyCheckBean.code_type);
        params.put("code_token", verifyCheckBean.code_type);
        params.put("signCallBack", new SignCallBackEx<String>() {
            @Override
            public void cancel() {
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
                ToastUtils.show("已取消发送");
            }

            @Override
            public Call<ResponseBody> getSignOperationBuilder() {
                return MUserAPIHelper.fetchHtml(verifyCheckBean.code_token);
            }

            @Override
            public Observable onSign(HashMap signMap) {
                MUserAPIHelper.Params signParams = MUserAPIHelper.buildConfirmCaptchaParams("00" + areaCode,
                        phoneEdit.getText().toString(), "0", null, null, null, null);
                signParams.codeType = verifyCheckBean.code_type;
                signParams.codeToken = verifyCheckBean.code_token;
                signParams.codeData = (String) signMap.get("ORDERKEY");
                return MUserAPIHelper.observeRegisterCaptchaString(RegisterActivity.this, signParams);
            }

            @Override
            public boolean signFailed(String code, String msg) {
                // Returning true after opening the confirm dialog reports the failure as handled.
                // Other codes reset the timer, toast and return false.
                if (ERROR_CODE_CAPTCHA_REQUIRED.equals(code)) {
                    showPhoneSecondVerification(msg, "00" + areaCode, phoneEdit.getText().toString(), null, null, null);
                    return true;
                }
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
                ToastUtils.show(msg);
                return false;
            }

            @Override
            public void signDone(String result) {
                // startCountDown returns at once if a countdown is already running, which is the
                // case when the challenge came from doGetCaptcha.
                startCountDown();
            }

            @Override
            public void signDone() {
            }
        });
        showPictureSecondVerification(params);
    }

    /**
     * The token is used only in the debug log. The H5 fragment gets a fresh UUID key and the
     * callback under "SIGNCALLBACK".
     */
    public void showPictureSecondVerification(HashMap<String, Object> params) {
        String codeType = (String) params.get("code_type");
        String codeToken = (String) params.get("code_token");
        SignCallBack signCallBack = (SignCallBack) params.get("signCallBack");
        if (MasterLog.isDebug()) {
            MasterLog.debug("ninegrid", "bitmap url:" + DYHostAPI.passportHost + "/api/jiu?token=" + codeToken);
        }
        IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        HashMap<String, Object> verifyParams = new HashMap<>();
        verifyParams.put("KEYMD5", DYUUIDUtils.getUUID());
        verifyParams.put("SIGNCALLBACK", signCallBack);
        moduleH5Provider.openH5Fragment(this, verifyParams);
    }

    private void showPhoneSecondVerification(String msg, String areaCode, String mobile, String challenge, String validate, String seccode) {
        // Exceptions while showing the dialog are only printed, and the flow then stops with no
        // message to the user.
        try {
            new BindMobileConfirmDialog().showConfirm(getSupportFragmentManager(), "confirm", msg,
                    1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type "1" together with the earlier GeeTest values repeats the
                            // request after the user confirms.
                            doRegister(areaCode, mobile, "1", challenge, validate, seccode);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPhoneSecondVerification(String msg, String areaCode, String mobile) {
        // 验证码二次验证
        try {
            new BindMobileConfirmDialog().showConfirm(getSupportFragmentManager(), "confirm", msg,
                    1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming repeats the plain request as type "1". The timer is
                            // already counting, so startCountDown inside does nothing.
                            doGetCaptcha(areaCode, mobile, "1");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startCountDown() {
        // Guarding here keeps a second call from replacing countDownTimer and leaving the first
        // one ticking.
        if (isCounting) return;

        isCounting = true;
        // Runs 60 s with 1 s ticks, and the label shows whole seconds through integer division,
        // e.g. 45500 ms gives "发送中...(45)".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTxt.setText("发送中...(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Failure paths also call this directly, before cancel, to reset the state at
                // once.
                isCounting = false;
                getCodeTxt.setText(R.string.m_user_msg_verify);
            }
        }.start();
    }

    public void doGetCaptchFailure(String errorCode, String msg) {
        // Resets the countdown so the user can request again, then shows the server message.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }

        ToastUtils.show(msg);
        if (TextUtils.equals(ERROR_CODE_PHONE_OCCUPIED, errorCode)) {
            PointManager.getInstance().sendDotAsync("show_sign_poccupy_plessthirty_fail|com_module");
        }

    }

    private void showAgreementDialog() {
        CMDialog noticeDialog = new CMDialog.Builder(this)
                .setContent(getString(R.string.m_user_register_agreement))
                .setRightButton(getString(R.string.m_user_register_know), null).build();
        // The dialog is closed only by its button, never by an outside tap.
        noticeDialog.setCanceledOnTouchOutside(false); // 设置点击外部不能关闭
        noticeDialog.show();
    }


    @Override
    public boolean isThemeEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports pending edits first, then posts FastRegisterEvent(0) so listeners learn the user
        // left without registering.
        logFocusChange();
        EventBus.getDefault().post(new FastRegisterEvent(0));
        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 失去焦点时记录输入变化
        if (!hasFocus) {
            logFocusChange();
        }
    }

    /**
     * 输入时，保存上次的输入框数据，对比是否有变化。
     */
    private void logFocusChange() {
        // Trimming means whitespace-only edits are not reported as changes.
        String phone = phoneEdit.getText().toString().trim();
        if (!TextUtils.equals(phone, lastPhone)) {
            PointManager.getInstance().sendDotWithExtraAsync("click_sign_phones_number|com_module",
                    DYDotUtils.pairsToJson("fac", fac));
            lastPhone = phone;
        }
        String password = passwordEdit.getText().toString().trim();
        if (!TextUtils.equals(password, lastPassword)) {
            PointManager.getInstance().sendDotWithExtraAsync("click_sign_phones_pw|com_module",
                    DYDotUtils.pairsToJson("fac", fac));
            lastPassword = password;
        }
        String verifyCode = verifyCodeEdit.getText().toString().trim();

        // The code field point carries fac and v_type "mes", the same pair the get-code click
        // sends.
        if (!TextUtils.equals(verifyCode, lastVerifyCode)) {
            Map<String, String> pointMap = new HashMap<>();
            pointMap.put("fac", fac);
            pointMap.put("v_type", "mes");
            PointManager.getInstance().sendDotWithExtraAsync("click_sign_phones_codein|com_module", DYDotUtils.mapToJson(pointMap));
            lastVerifyCode = verifyCode;
        }
    }

}
