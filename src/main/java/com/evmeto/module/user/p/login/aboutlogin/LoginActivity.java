/*
 * Runs the login screen, which has three modes: nickname plus password, phone plus password, and
 * phone plus SMS code, called fast login. Two flags select the mode: isPhoneLogin and isFastLogin.
 * They are flipped by the title-bar button and by switchToMsgLogin, and updateLoginModeUi redraws
 * the form to match. doLogin validates the visible fields, builds a matching bundle for the login
 * processor and hands it to startLogin. The processor is created lazily and reports back through
 * one callback object, which drives the loading dialog, the captcha countdown, error handling and
 * analytics dots. Cached copies of the inputs let each field change be reported only once.
 */
package com.evmeto.module.user.p.login.aboutlogin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.api.user.event.FastRegisterEvent;
import com.evmeto.api.user.event.LoginFailedMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.controller.DouyuLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.common.IntentKeys;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.register.RegisterActivity;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.user.UserInfoManger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.IDismissListener;
import tv.douyu.lib.ui.dialog2.ILiveDialog;

/**
 * 登录页
 */
public class LoginActivity extends SoraActivity implements IntentKeys {
    /**
     * Passed into every PatchProxy.proxy call in this class. Each method returns early, or returns
     * the proxy's result, whenever that result reports isSupport.
     */
    public static PatchRedirect patchRedirect;
    // 错误码
    public static final int ERROR_CODE_CLEAR_PWD = 130009;//需要清空密码
    /**
     * Only non-fast logins check this, against the untrimmed password text: a 4-character password
     * is rejected and a 5-character one passes.
     */
    public static final int MIN_PWD_LENGTH = 5;
    /**
     * Only onActivityResult checks for this code, and on RESULT_OK it shows the find-password
     * success toast.
     */
    public static final int REQUEST_CODE_FIND_PWD = 256;
    /**
     * Request code for the country picker; onActivityResult reads the country name and area code
     * back from its result.
     */
    public static final int REQUEST_CODE_COUNTRY = 257;
    /**
     * Stored without a prefix; callers add "00" when sending, so the default becomes "0086".
     */
    public static final String DEFAULT_AREA_CODE = "86";
    /**
     * onLoginProgress compares its type argument with this value and sends the phone-occupied dot
     * on a match.
     */
    public static final String PHONE_OCCUPIED_CODE = "1";
    /**
     * processError shows a banned-time dialog instead of a toast for this code and reports the
     * error as handled.
     */
    public static final int BANNED_ERROR_CODE = 31;

    /**
     * Intent extra read by readIntentExtras; when it is non-empty, onCreate sends a phone-login
     * dot carrying its value.
     */
    public static final String KEY_JUMP_TYPE = "jump_type";
    public static final String JUMP_TYPE_1 = "1";
    public static final String JUMP_TYPE_2 = "2";
    public static final String JUMP_TYPE_3 = "3";
    public static final String JUMP_TYPE_4 = "4";

    /**
     * Visible only in nickname mode; updateLoginModeUi toggles it and clears its text.
     */
    public EditText etNickname;  //昵称

    public EditText etPassword;
    /**
     * nickname, password and phoneNumber hold the last value already reported, not the live input.
     * Focus-loss listeners and reportInputChanges compare the trimmed field text against them, so
     * each distinct edit yields one dot. In debug builds onCreate overwrites them with intent
     * extras for autoLogin.
     */
    public String nickname = "";
    public String password = "";
    public String phoneNumber = "";  //电话

    /**
     * Phone input for both phone modes; its text is sent raw, with the area code passed
     * separately.
     */
    public EditText etPhone;//电话账号
    public LinearLayout layoutInputPhone, layoutChooseCountry;
    public TextView tvCountry;
    public TextView tvAreaCode;
    public EditText etVerifyCode;
    /**
     * Last reported verify-code text, compared in the verify-code focus listener and in
     * reportInputChanges.
     */
    public String verifyCode = "";


    /**
     * Source activity name from the intent; it is forwarded to RegisterActivity and into the login
     * processor's bundle.
     */
    public String fromActivityName;
    /**
     * Source tag from the "fac" extra; almost every analytics dot here attaches it.
     */
    public String facSource;//从哪个位置跳转的
    /**
     * Opaque payload from the "reg_tran_bean" extra; it is forwarded to registration and attached
     * to SMS-code login bundles.
     */
    public Serializable regTranBean;

    /**
     * true selects a phone form and false the nickname form. The title-bar button inverts it, and
     * switchToMsgLogin forces it to true for code login.
     */
    public boolean isPhoneLogin = true;//电话登录


    //登陆类别
    public int loginType;

    /**
     * When true, doLogin skips the password checks and builds an SSO bundle from the SMS code;
     * most dot names also switch on it.
     */
    public boolean isFastLogin = false;//快速登陆
    /**
     * Set by showDialog, dismissed by hideDialog; only one loading dialog is tracked at a time.
     */
    public ILiveDialog loadingDialog;

    public RelativeLayout rlVerifyCode;
    public TextView tvMsgLogin;

    //倒计时
    public TextView tvGetCode;

    /**
     * Area code digits for the selected country; the country picker replaces it and
     * updateLoginModeUi resets it to the default.
     */
    public String areaCode = DEFAULT_AREA_CODE;

    /**
     * Shows captcha tips from the processor. Whether it is empty decides the "fast" or "sign" type
     * in the fast-login success dot.
     */
    public TextView tvLoginError;

    /**
     * Debug-only extras; onCreate reads these three keys and feeds them to autoLogin.
     */
    public static final String KEY_PHONE_NUMBER = "key_phone_number";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_USER_PWD = "key_user_pwd";
    /**
     * Empty unless the intent carries KEY_JUMP_TYPE; readIntentExtras may set it to null, which
     * TextUtils.isEmpty also treats as empty.
     */
    public String jumpType = "";


    /**
     * Created once by initLoginProcessor and reused for captcha requests, login attempts and
     * isLoginInProgress checks.
     */
    public DouyuLoginProcessor loginProcessor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "9458f506", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        //屏蔽截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.login_m_user_activity_login);
        // Extras must be read before the jumpType check below and before any listener fires, since
        // the listeners report facSource.
        readIntentExtras();
        initViews();

        if (!TextUtils.isEmpty(jumpType)) {
            PointManager.getInstance().sendDotWithExtraAsync("click_login_phonelogin|com_module", DYDotUtils.pairsToJson("type", jumpType));
        }
        // 调试环境下自动登录
        if (DYEnvConfig.debug) {
            nickname = getIntent().getStringExtra(KEY_USER_NAME);
            password = getIntent().getStringExtra(KEY_USER_PWD);
            phoneNumber = getIntent().getStringExtra(KEY_PHONE_NUMBER);
            autoLogin();
        }
    }


    /**
     * Returns true so the screen keeps a title bar; initViews and updateLoginModeUi write to its
     * titleText and rightButton.
     */
    public boolean needTitleBar() {
        return true;
    }


    //UI
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3cfbc3ce", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The screen starts in phone-password mode, matching isPhoneLogin = true, so the right
        // button offers nickname login.
        titleText.setText(R.string.m_user_mobile_login);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.m_user_nickname_login);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "0051e54b", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Switching through the title button always leaves SMS-code mode, then inverts
                // between phone and nickname.
                isFastLogin = false;
                isPhoneLogin = !isPhoneLogin;
                // 更新登陆UI并上报
                updateLoginModeUi(isPhoneLogin, true);
            }
        });
        layoutInputPhone = (LinearLayout) findViewById(R.id.layout_input_phone);
        layoutChooseCountry = (LinearLayout) findViewById(R.id.layout_choose_country);

        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCountry.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "4f5b115a", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                Intent intent = new Intent(LoginActivity.this, CountryChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_COUNTRY);
            }
        });
        tvAreaCode = (TextView) findViewById(R.id.tv_mobile_area_code);
        etPhone = (EditText) findViewById(R.id.edit_phone);
        // On focus loss, sends one dot only if the trimmed phone differs from the cached value.
        // For example, typing "13800000000" and tabbing away reports it once; tabbing away again
        // unchanged sends nothing.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "1801520f", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (!hasFocus) {
                    String phone = etPhone.getText().toString().trim();
                    if (!TextUtils.equals(phone, phoneNumber)) {
                        if (isFastLogin) {
                            PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone_number|com_module", DYDotUtils.pairsToJson("fac", facSource));
                        } else {
                            PointManager.getInstance().sendDotWithExtraAsync("click_login_phonelogin_number|com_module", DYDotUtils.pairsToJson("fac", facSource));
                        }
                        phoneNumber = phone;
                    }
                }
            }
        });
        etNickname = (EditText) findViewById(R.id.edit_nickname);
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ff478d37", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (!hasFocus) {
                    String name = etNickname.getText().toString().trim();
                    if (!TextUtils.equals(name, nickname)) {
                        PointManager.getInstance().sendDotWithExtraAsync("click_login_nickname_name|com_module", DYDotUtils.pairsToJson("fac", facSource));
                        nickname = name;
                    }
                }
            }
        });
        etPassword = (EditText) findViewById(R.id.edit_password);
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ddd07c54", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (!hasFocus) {
                    String pwd = etPassword.getText().toString().trim();
                    if (!TextUtils.equals(pwd, password)) {
                        // The same password field serves both password modes, so the dot name
                        // follows isPhoneLogin at the moment of blur.
                        if (isPhoneLogin) {
                            PointManager.getInstance().sendDotWithExtraAsync("click_login_phonelogin_pw|com_module", DYDotUtils.pairsToJson("fac", facSource));
                        } else {
                            PointManager.getInstance().sendDotWithExtraAsync("click_login_nickname_pw|com_module", DYDotUtils.pairsToJson("fac", facSource));
                        }
                        password = pwd;
                    }
                }
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, patchRedirect, false, "35582a40", new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                // The keyboard's Done key starts the same login path as the button, but without
                // the fast-click guard; other IME actions return false so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin(isPhoneLogin, isFastLogin);
                    return true;
                }
                return false;
            }
        });
        ((TextView) findViewById(R.id.tv_login)).setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "cbcd78e3", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Drops a tap that follows too soon after the previous one, so a double tap cannot
                // start two login requests.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                doLogin(isPhoneLogin, isFastLogin);
            }
        });
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        //下划线
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tvRegister.getPaint().setAntiAlias(true);
        // The link is drawn underlined and anti-aliased; tapping it reports pending edits and
        // switches to registration.
        tvRegister.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "c7d76f84", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                startRegister();
            }
        });
        ((TextView) findViewById(R.id.tv_forgot_pwd)).setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "0b6d3a97", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                forgotPwdStub();
            }
        });
        etVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        rlVerifyCode = (RelativeLayout) findViewById(R.id.rl_verify_code);
        tvMsgLogin = (TextView) findViewById(R.id.tv_msg_login);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);

        tvLoginError = (TextView) findViewById(R.id.tv_login_error);


        //发送验证吗
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "d939267a", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // An 800 ms debounce keeps repeated taps from requesting several SMS codes.
                if (DYViewUtils.isFastClick(800)) {
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.show(getString(R.string.m_user_phone_number_null));
                    return;
                }
                // The processor may not exist yet because no login has run, so it is created
                // before the request. The area code is sent with a "00" prefix, for example
                // "0086".
                initLoginProcessor();
                loginProcessor.startCaptcha("00" + areaCode, etPhone.getText().toString());
            }
        });

        etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3c50ce3b", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (!hasFocus) {
                    String sign = etVerifyCode.getText().toString().trim();
                    // Reports a changed SMS code on blur with v_type "mes", the same extras used
                    // when a code is requested.
                    if (!TextUtils.equals(sign, verifyCode)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("fac", facSource);
                        map.put("v_type", "mes");
                        PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone_codein|com_module", DYDotUtils.mapToJson(map));
                    }
                }
            }
        });
    }

    /**
     * 根据是否显示手机登录的UI
     */
    private void updateLoginModeUi(boolean isPhoneLogin, boolean report) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPhoneLogin ? (byte) 1 : (byte) 0), new Byte(report ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "6ace6feb", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only a user toggle reports here; switchToMsgLogin passes false and sends its own dot.
        if (report) {
            if (isPhoneLogin) {
                //手机
                PointManager.getInstance().sendDotWithExtraAsync("click_login_phonelogin|com_module", DYDotUtils.pairsToJson("type", "2"));
            } else {
                //昵称
                PointManager.getInstance().sendDotAsync("click_login_nickname|com_module");
            }
        }
        // The title names the current mode and the right button names the one it would switch to.
        titleText.setText(isPhoneLogin ? R.string.m_user_mobile_login : R.string.m_user_nickname_login);
        rightButton.setText(isPhoneLogin ? R.string.m_user_nickname_login : R.string.m_user_mobile_login);
        layoutChooseCountry.setVisibility(isPhoneLogin ? View.VISIBLE : View.GONE);
        layoutInputPhone.setVisibility(isPhoneLogin ? View.VISIBLE : View.GONE);
        etNickname.setVisibility(isPhoneLogin ? View.GONE : View.VISIBLE);
        // Always restores the password layout and hides the code row; switchToMsgLogin calls this
        // first and then swaps them for code login, so that order matters.
        etPassword.setVisibility(View.VISIBLE);
        rlVerifyCode.setVisibility(View.GONE);
        tvMsgLogin.setText(R.string.m_user_msg_login);

        // Nickname and password are cleared on every switch, while the phone number is kept.
        etNickname.setText("");
        etPassword.setText("");
        if (isPhoneLogin) {
            etPhone.requestFocus();
        } else {
            etNickname.requestFocus();
        }
        // Each mode change drops any chosen country and returns to the default label, code and
        // areaCode of "86".
        tvCountry.setText(R.string.m_user_default_country);
        tvAreaCode.setText(R.string.m_user_default_country_code);
        areaCode = DEFAULT_AREA_CODE;

    }

    private void doLogin(boolean isPhoneLogin, boolean isFastLogin) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPhoneLogin ? (byte) 1 : (byte) 0), new Byte(isFastLogin ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "82b5b0b5", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // 网络判断
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.m_user_network_disconnect);
            return;
        }

        //如果是快速注册，那么不需要检查密码是否合理
        if (!isFastLogin) {
            // 基本的密码检查
            if (TextUtils.isEmpty(etPassword.getText())) {
                ToastUtils.show(getString(R.string.m_user_error_pwd_null));
                return;
            }
            if (etPassword.getText().toString().length() < MIN_PWD_LENGTH) {
                ToastUtils.show(getString(R.string.m_user_error_pwd_short));
                return;
            }
        }

        // Pending field changes are reported before the mode-specific checks, so the dots go out
        // even if a later check rejects the input.
        reportInputChanges();

        // Nickname mode requires at least 2 characters (for example "a" fails and "ab" passes) and
        // sends an account bundle built from raw field texts.
        if (!isPhoneLogin) {
            PointManager.getInstance().sendDotWithExtraAsync("click_login_nickname_tologin|com_module", DYDotUtils.pairsToJson("fac", facSource));
            // 基本的昵称检查
            if (TextUtils.isEmpty(etNickname.getText())) {
                ToastUtils.show(getString(R.string.m_user_error_nickname_null));
                return;
            }
            if (etNickname.getText().toString().length() < 2) {
                ToastUtils.show(getString(R.string.m_user_error_nickname_short));
                return;
            }
            DouyuLoginProcessor.DouyuLoginBundle bundle = DouyuLoginProcessor.DouyuLoginBundle.createAccountBundle(etNickname.getText().toString(), etPassword.getText().toString());
            startLogin(bundle);
        } else {
            //手机登录
            String areaCode = "00" + this.areaCode;
            String phone = etPhone.getText().toString();
            //快速登录
            if (isFastLogin) {
                PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone_tologin|com_module", DYDotUtils.pairsToJson("fac", facSource));
            } else {
                PointManager.getInstance().sendDotAsync("click_login_phonelogin_tologin|com_module");
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(getString(R.string.m_user_phone_number_null));
                return;
            }
            // Code login needs a non-empty SMS code and moves focus to that field when it is
            // missing; the bundle also carries the registration payload, and a null payload passes
            // the cast as null.
            if (isFastLogin) {
                String signCode = etVerifyCode.getText().toString();
                if (TextUtils.isEmpty(signCode)) {
                    ToastUtils.show(R.string.m_user_msg_verify_toast);
                    etVerifyCode.requestFocus();
                    return;
                }
                DouyuLoginProcessor.DouyuLoginBundle bundle = DouyuLoginProcessor.DouyuLoginBundle.createSsoBundle(areaCode, phone, signCode);
                bundle.regTran = (RegTranBean) regTranBean;
                startLogin(bundle);
            } else {
                DouyuLoginProcessor.DouyuLoginBundle bundle = DouyuLoginProcessor.DouyuLoginBundle.createPhoneBundle(areaCode, phone, etPassword.getText().toString());
                startLogin(bundle);
            }
        }
    }

    /**
     * All login attempts go through here, so the processor exists before its startLogin is called.
     */
    private void startLogin(DouyuLoginProcessor.DouyuLoginBundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "da87c7e7", new Class[]{DouyuLoginProcessor.DouyuLoginBundle.class}, Void.TYPE).isSupport) {
            return;
        }
        initLoginProcessor();
        loginProcessor.startLogin(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "dfc8da54", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COUNTRY:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the display name and bare area code; the label is rebuilt
                    // from a format string around the code.
                    String country = data.getStringExtra("country");
                    areaCode = data.getStringExtra("mobile_area_code");
                    tvAreaCode.setText(String.format(getString(R.string.m_user_format_area_code), areaCode));
                    tvCountry.setText(country);
                    // While a captcha countdown runs, the button keeps showing its countdown;
                    // otherwise its label is reset for the new country.
                    if (!isLoginInProgress()) {
                        tvGetCode.setText(R.string.m_user_msg_verify);
                    }
                }
                break;
            case REQUEST_CODE_FIND_PWD:
                if (resultCode == Activity.RESULT_OK)
                    ToastUtils.show(getString(R.string.m_user_find_pwd_success));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b1a68a8d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 汇报输入框数据改变
        reportInputChanges();

        DYKeyboardUtils.hideKeyboard(this);
        // Other components subscribed on the default EventBus are notified with a
        // FastRegisterEvent carrying 3 before this screen finishes.
        EventBus.getDefault().post(new FastRegisterEvent(3));
        PointManager.getInstance().sendDotWithExtraAsync("click_login_dy_close|com_module", DYDotUtils.pairsToJson("fac", facSource));
        finish();
    }

    /**
     * 注册
     */
    private void startRegister() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "70996815", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 汇报输入框数据改变
        reportInputChanges();

        // Registration gets the same source name, fac tag and payload this screen received, and
        // this screen finishes so it does not stay under it.
        final Intent i = new Intent(this, RegisterActivity.class);
        i.putExtra("fromActivityName", fromActivityName);
        i.putExtra("fac", facSource);
        i.putExtra("reg_tran_bean", regTranBean);
        startActivity(i);
        finish();
    }

    private void forgotPwdStub() {
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c41c5024", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Any login dialog that LoginDialogManager holds for this activity is dismissed when the
        // activity is destroyed.
        LoginDialogManager.getInstance().dismissDialog(this);
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "967e4ad6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8d09feb7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "328caa09", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStop();
        // On stop, this activity's dialogs are dismissed unless LoginDialogManager reports a login
        // dialog is still showing.
        if (!LoginDialogManager.getInstance().isLoginDialogShowing()) {
            LoginDialogManager.getInstance().dismissDialog(this);
        }
    }

    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "22352d76", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Intent intent = getIntent();
        // Any of these may be absent; the string extras are then null and loginType falls back to
        // 0.
        fromActivityName = intent.getStringExtra("fromActivityName");
        facSource = intent.getStringExtra("fac");
        regTranBean = intent.getSerializableExtra("reg_tran_bean");
        loginType = intent.getIntExtra("key_login_type", 0);
        jumpType = intent.getStringExtra(KEY_JUMP_TYPE);
    }

    private void initLoginProcessor() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0665caca", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Built only once per activity, so the from-activity name and login type captured in the
        // bundle are those present at first use.
        if (loginProcessor == null) {
            Bundle bundle = new Bundle();
            bundle.putString("key_from_activity_name", fromActivityName);
            bundle.putInt("key_login_type", loginType);
            // This callback is the processor's only link back to the screen: it maps login stages
            // to the loading dialog, countdown text, error view and analytics.
            loginProcessor = new DouyuLoginProcessor(this, bundle, new DouyuLoginProcessor.DouyuLoginProgress() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onLoginStart() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "67d2985c", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Shows the "logging in" loading dialog; its dismiss listener does nothing.
                    showDialog(getString(R.string.m_user_logining), new IDismissListener() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onDismiss() {
                        }
                    });
                }

                @Override
                public void onDialogDismissed() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "25a14d17", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    hideDialog();
                }

                @Override
                public void onLoginCancelled() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "01f30749", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    hideDialog();
                }

                @Override
                public void onCaptchaStarted() {

                }

                @Override
                public void onVerifyResult(boolean isPhone) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "aa2d2630", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    // A failed verification hides the loading dialog and sends a failure dot named
                    // after the current mode.
                    hideDialog();
                    if (isFastLogin) {
                        PointManager.getInstance().sendDotWithExtraAsync("show_login_fastphone_limitcode_fail|com_module",
                                DYDotUtils.pairsToJson("fac", facSource));
                    } else {
                        if (isPhoneLogin) {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_phonelogin_limitcode_fail|com_module",
                                    DYDotUtils.pairsToJson("fac", facSource));
                        } else {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_nickname_limitcode_fail|com_module",
                                    DYDotUtils.pairsToJson("fac", facSource));
                        }
                    }
                }

                @Override
                public void onVerifyPassed(boolean isPhone) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7a8e0b95", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The success dot for verification mirrors the failure branch: fast login
                    // first, then phone versus nickname.
                    if (isFastLogin) {

                        PointManager.getInstance().sendDotWithExtraAsync("show_login_fastphone_limitcode_succ|com_module",
                                DYDotUtils.pairsToJson("fac", facSource));
                    } else {
                        if (isPhoneLogin) {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_phonelogin_limitcode_succ|com_module",
                                    DYDotUtils.pairsToJson("fac", facSource));
                        } else {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_nickname_limitcode_succ|com_module",
                                    DYDotUtils.pairsToJson("fac", facSource));
                        }
                    }
                }

                @Override
                public void onLoginCancelled(boolean isPhone) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "be968052", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    hideDialog();
                }

                @Override
                public void onVerifyStarted() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6fdf123e", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Fast login reports the code-limit click; the other modes send a single
                    // code-shown dot.
                    if (isFastLogin) {
                        PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone_limitcode|com_module",
                                DYDotUtils.pairsToJson("fac", facSource));
                    } else {
                        PointManager.getInstance().sendDotWithExtraAsync("show_login_dy_code|com_module|1",
                                DYDotUtils.pairsToJson("fac", facSource));
                    }
                }

                @Override
                public void onRetryCaptcha() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ab207f02", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // A captcha retry clears the previous tip, which later makes the fast-login
                    // success dot report "fast".
                    tvLoginError.setText("");
                }

                @Override
                public void showCaptchaTip(String msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "f5f4b0fe", new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // A non-empty tip here switches the success dot's type to "sign".
                    tvLoginError.setText(msg);
                }

                @Override
                public void onCaptchaRequest() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dc0f137c", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    //验证码登录的时候才上报
                    Map<String, String> map = new HashMap<String, String>();
                    // Sent when an SMS code is requested, with the same fac and v_type extras as
                    // the code-input dot.
                    map.put("fac", facSource);
                    map.put("v_type", "mes");
                    PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone_get_code|com_module",
                            DYDotUtils.mapToJson(map));
                }

                @Override
                public void onCaptchaFinished() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "605e5bdb", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // At the end of the countdown the button shows its normal "get code" label
                    // again.
                    tvGetCode.setText(R.string.m_user_msg_verify);
                }

                @Override
                public void onCaptchaTick(long remainTime) {
                    if (PatchProxy.proxy(new Object[]{new Long(remainTime)}, this, patchRedirect, false, "27400894", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The remaining time arrives in milliseconds and is shown in whole seconds by
                    // integer division: 59500 displays as "(59)".
                    tvGetCode.setText("发送中...(" + remainTime / 1000 + ")");
                }

                @Override
                public void onLoginProgress(String type) {
                    if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "bbcc2675", new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The occupied-phone dot is independent of mode and may be sent together with
                    // the success dot below.
                    if (TextUtils.equals(type, PHONE_OCCUPIED_CODE)) {
                        PointManager.getInstance().sendDotAsync("show_login_fastphone_phnooccupy|com_module");
                    }
                    if (isFastLogin) {
                        // Type "sign" means a captcha tip was shown during this attempt and "fast"
                        // means none was; rid is always "0".
                        String event = TextUtils.isEmpty(tvLoginError.getText().toString()) ? "fast" : "sign";
                        PointManager.getInstance().sendDotWithExtraAsync("show_login_fastphone_succ|com_module",
                                DYDotUtils.pairsToJson("fac", facSource,
                                        "type", event,
                                        "rid", "0"));
                    } else {
                        if (isPhoneLogin) {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_phonelogin_succ|com_module",
                                    DYDotUtils.pairsToJson("fac", facSource));
                        } else {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_nickname_succ|com_module",
                                    DYDotUtils.pairsToJson("fac", facSource,
                                            "type", "nick"));
                        }
                    }
                }

                @Override
                public void onSignFailed(String type, String message) {
                    if (PatchProxy.proxy(new Object[]{type, message}, this, patchRedirect, false, "fb5455d1", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.show(message);
                }

                @Override
                public void onLoginSucceeded(UserBean bean, String rtmpUrl) {
                    if (PatchProxy.proxy(new Object[]{bean, rtmpUrl}, this, patchRedirect, false, "8d04c9a4", new Class[]{UserBean.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The dialog is hidden before loginSuccess, which may finish the activity.
                    hideDialog();
                    loginSuccess(bean);
                }

                @Override
                public boolean handleLoginError(int code, String message) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "ab350703", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
                    if (result.isSupport) {
                        return (Boolean) result.result;
                    }
                    // processError runs first so the banned dialog or toast appears; its result is
                    // returned so the processor learns whether the banned case was handled here.
                    boolean isHandle = processError(code, message);
                    if (isFastLogin) {
                        PointManager.getInstance().sendDotWithExtraAsync("show_login_fastphone_fail|com_module",
                                DYDotUtils.pairsToJson("em", message == null ? String.valueOf(code) : message,
                                        "fac", facSource));
                    } else {
                        if (isPhoneLogin) {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_phonelogin_fail|com_module",
                                    DYDotUtils.pairsToJson("em", message));
                        } else {
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_nickname_fail|com_module",
                                    DYDotUtils.pairsToJson("fac", facSource,
                                            "em", message));
                        }
                    }
                    // Every handled login error also posts a LoginFailedMsgEvent on the default
                    // EventBus.
                    EventBus.getDefault().post(new LoginFailedMsgEvent());
                    return isHandle;
                }

                @Override
                public void onLoginFailed(int code, String message, String toast) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), message, toast}, this, patchRedirect, false, "cb791944", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The processor's plain failure callback shows the same toast or dialog, but
                    // sends no dot and posts no event.
                    processError(code, message);
                }
            });

        }
    }

    /**
     * 处理错误
     */
    private boolean processError(int code, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "9f8a8b27", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returns true only for the banned code; every other code shows the message as a toast and
        // returns false.
        boolean isHandle = false;
        hideDialog();
        if (code == BANNED_ERROR_CODE) {
            isHandle = true;
            // The banned dialog is skipped once the activity is finishing or destroyed, since it
            // could not be shown there.
            if (!isFinishing() && !isDestroyed()) {
                BannedTimeToastDialog dialog = new BannedTimeToastDialog(this, message);
                dialog.show();
            }
        } else {
            ToastUtils.show(message);
        }
        // Checked separately from the banned branch, so this code gets both the toast and an
        // emptied, focused password field.
        if (code == ERROR_CODE_CLEAR_PWD) {
            clearPassword();
        }
        return isHandle;
    }

    /**
     * 显示加载弹框
     */
    private void showDialog(String message, IDismissListener listener) {
        if (PatchProxy.proxy(new Object[]{message, listener}, this, patchRedirect, false, "3cb612e1", new Class[]{String.class, IDismissListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Any existing dialog is hidden before a new one is stored, so loadingDialog always refers
        // to the newest one.
        if (!isFinishing()) {
            hideDialog();
            //android.app.FragmentManager
            loadingDialog = DialogUtil.showLoadingDialog(getFragmentManager(), message, true);
            loadingDialog.setDismissListener(listener);
        }
    }

    /**
     * 隐藏加载弹框
     */
    private void hideDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "11eeda62", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Dismisses only a dialog that is still showing, and not while the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 清除密码
     */
    private void clearPassword() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f45c7b5e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        etPassword.setText("");
        etPassword.requestFocus();
    }

    /**
     * 报数据
     */
    private void reportInputChanges() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0684f0c6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Runs the same compare-and-cache checks as the focus listeners over all four fields, so
        // edits never blurred are still reported once.
        String name = etNickname.getText().toString().trim();
        if (!TextUtils.equals(name, nickname)) {
            PointManager.getInstance().sendDotWithExtraAsync("click_login_nickname_name|com_module", DYDotUtils.pairsToJson("fac", facSource));
            nickname = name;
        }

        String pwd = etPassword.getText().toString().trim();
        if (!TextUtils.equals(pwd, password)) {
            if (isPhoneLogin) {
                PointManager.getInstance().sendDotWithExtraAsync("click_login_phonelogin_pw|com_module", DYDotUtils.pairsToJson("fac", facSource));
            } else {
                PointManager.getInstance().sendDotWithExtraAsync("click_login_nickname_pw|com_module", DYDotUtils.pairsToJson("fac", facSource));
            }
            password = pwd;
        }
        String phone = etPhone.getText().toString().trim();
        if (!TextUtils.equals(phone, phoneNumber)) {
            if (isFastLogin) {
                PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone_number|com_module", DYDotUtils.pairsToJson("fac", facSource));
            } else {
                PointManager.getInstance().sendDotWithExtraAsync("click_login_phonelogin_number|com_module", DYDotUtils.pairsToJson("fac", facSource));
            }
            phoneNumber = phone;
        }
        String sign = etVerifyCode.getText().toString().trim();
        if (!TextUtils.equals(sign, verifyCode)) {
            // Unlike the focus listener, this dot carries only fac, without v_type.
            PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone_codein|com_module", DYDotUtils.pairsToJson("fac", facSource));
            verifyCode = sign;
        }

    }

    /**
     * 登录成功
     */
    private void loginSuccess(UserBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "c648bf3f", new Class[]{UserBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // The bean, or the fact that it is null, is written to the error log before it is saved.
        if (bean != null) {
            DYLogSdk.error("ramboCheck", "LoginActivity.successLogin, UserBean: " + bean);
        } else {
            DYLogSdk.error("ramboCheck", "LoginActivity.successLogin, UserBean is null");
        }
        // 保存成功后的登录信息
        UserInfoUtils.saveUserInfo(bean);

        // 隐藏键盘
        DYKeyboardUtils.hideKeyboard(this);
        // The screen closes only when the user manager reports a nickname; otherwise a toast
        // appears and the screen stays open.
        if (UserInfoManger.getInstance().hasNickname()) {
            finish();
        } else {
            ToastUtils.show("本地时间与服务器时间不匹配");
        }
    }


    /**
     * 登录处理器是否处于验证码倒计时中
     */
    private boolean isLoginInProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "84e9ac79", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only while a processor exists and its captcha countdown is running.
        if (loginProcessor != null && loginProcessor.isCaptchaRunning()) {
            return true;
        }
        return false;
    }

    /**
     * 是否是中国
     */
    private boolean isDefaultAreaCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "07fe0cd4", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Compares the bare area code with "86"; a code chosen in the picker makes this false
        // until the next mode switch.
        return TextUtils.equals(areaCode, DEFAULT_AREA_CODE);
    }

    /**
     * 切换登录方式
     */
    public void switchToMsgLogin(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "6fd89161", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Toggles between phone-plus-code and phone-plus-password login, and is never a way into
        // nickname mode.
        if (isFastLogin) {
            // 密码登录
            updateLoginModeUi(true, false);
            isFastLogin = false;
            PointManager.getInstance().sendDotWithExtraAsync("click_login_phonelogin|com_module", DYDotUtils.pairsToJson("type", "3"));
        } else {
            // 验证码登录
            isPhoneLogin = true;
            // Both flags are set first, then the base phone layout is drawn, then it is changed to
            // code login: the password field is hidden and the code row shown.
            isFastLogin = true;
            updateLoginModeUi(true, false);
            tvMsgLogin.setText(R.string.m_user_mobile_psw_login);
            etPassword.setVisibility(View.GONE);
            rlVerifyCode.setVisibility(View.VISIBLE);
            PointManager.getInstance().sendDotWithExtraAsync("click_login_fastphone|com_module", DYDotUtils.pairsToJson("fac", facSource));
        }
    }

    /**
     * 用传入的账号密码自动登录
     */
    private void autoLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d3ad4849", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Nothing happens without a password. A nickname takes precedence over a phone number, and
        // phone login always uses the fixed "0086" area code.
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (!TextUtils.isEmpty(nickname)) {
            startLogin(DouyuLoginProcessor.DouyuLoginBundle.createAccountBundle(nickname, password));
        } else {
            if (!TextUtils.isEmpty(phoneNumber)) {
                startLogin(DouyuLoginProcessor.DouyuLoginBundle.createPhoneBundle("0086", phoneNumber, password));
            }
        }
    }
}
