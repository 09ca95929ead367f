/*
 * Runs a login screen with three credential modes (phone plus SMS captcha, phone plus password,
 * nickname plus password) and three third-party buttons, all gated on an agreement checkbox. The
 * LoginMethod enum carries each mode's labels and visibility flags. switchLoginMethod applies
 * those flags, and updateCommitButtonState stores the form's validity in the commit button's
 * selected state, which the click handler treats as its go-ahead. Submissions go to a lazily
 * created DouyuLoginProcessor, whose progress callbacks drive the loading dialog, the captcha view
 * and the success and failure handlers. The area-code label's "+digits" text feeds both phone
 * validation and the "00digits" prefix sent with phone requests.
 */
package com.evmeto.module.user.p.login.login2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.event.LoginCanceledMsgEvent;
import com.evmeto.api.user.event.LoginFailedMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.launch.DYShareInitUtils;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.base.utils.DYBuglyUtil;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.controller.DouyuLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.controller.ThirdLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.login2.misc.Utils;
import com.evmeto.module.user.p.login.login2.onekey.OneKeyLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.login2.third.ThirdPartLoginCase;
import com.evmeto.module.user.p.login.login2.widget.NewLoginCaptchaView;
import com.evmeto.module.user.p.login.login2.widget.RulesLinkSpanUtil;
import com.evmeto.module.user.p.login.login2.widget.TextWatcherAdapter;
import com.evmeto.module.user.p.login.login2.widget.ZpPhoneEditText;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.umeng.commonsdk.UMConfigure;

import de.greenrobot.event.EventBus;

import tv.douyu.lib.ui.dialog.LoadingDialog;

/**
 * Holds the current LoginMethod and all view references as public fields. onCreate must run before
 * any other member that touches a view, because every view field is assigned there. onPostCreate
 * then applies the initial method. Analytics dots carry a "_login_type" value, produced by
 * converToDotType or passed literally, so reports can be split by mode.
 */
public class NewLoginActivity extends SoraActivity {

    /**
     * Passed as the redirect argument to each PatchProxy.proxy call on this class, both instance
     * and static.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Each constant bundles the text it shows and four flags that switchLoginMethod turns into
     * view visibility. The two choice strings name the other two methods, so the two switch links
     * always offer exactly the modes that are not active.
     */
    public enum LoginMethod {
        /**
         * Phone plus captcha: area code and auto-register notice shown, password row and forgot
         * link hidden. Its commit text asks for a captcha rather than logging in, matching the
         * startCaptcha call in the commit handler.
         */
        PHONE_CAPTCHA(R.string.login_method_phone_captcha,
                R.string.login_method_phone_pwd,
                R.string.login_method_nick_pwd,
                R.string.login_text_commit_getcaptcha,
                true, true, false, false),
        /**
         * Phone plus password: area code and password row shown, auto-register notice hidden,
         * forgot link shown.
         */
        PHONE_PWD(R.string.login_method_phone_pwd,
                R.string.login_method_phone_captcha,
                R.string.login_method_nick_pwd,
                R.string.login_text_commit_login,
                true, false, true, true),
        /**
         * Nickname plus password: no area code, so the phone field is reused as free text and the
         * "00digits" prefix is never built for this mode.
         */
        NICK_PWD(R.string.login_method_nick_pwd,
                R.string.login_method_phone_captcha,
                R.string.login_method_phone_pwd,
                R.string.login_text_commit_login,
                false, false, true, true);

        public static PatchRedirect patchRedirect;

        /**
         * Strings are resolved from DYEnvConfig.application when the enum class initialises, so
         * the application must be set before LoginMethod is first touched. The texts stay fixed
         * for the process after that.
         */
        LoginMethod(@StringRes int _nameRes, @StringRes int _choiceRes1,
                    @StringRes int _choiceRes2, @StringRes int _commitTextRes,
                    boolean _showAreaCode, boolean _showAutoTag,
                    boolean _showPwdInput, boolean _showForgetPwd) {
            name = DYEnvConfig.application.getString(_nameRes);
            choice1 = DYEnvConfig.application.getString(_choiceRes1);
            choice2 = DYEnvConfig.application.getString(_choiceRes2);
            textCommit = DYEnvConfig.application.getString(_commitTextRes);
            showAreaNumber = _showAreaCode;
            showAutoRegTip = _showAutoTag;
            showInputPwd = _showPwdInput;
            showForgetPwd = _showForgetPwd;
        }

        /**
         * Localised display name; matchByName compares against it, so it doubles as the lookup key
         * for the choice strings.
         */
        public String name;
        /**
         * choice1 and choice2 hold other constants' names, not enum values; the switch links
         * resolve them back with matchByName.
         */
        public String choice1;
        public String choice2;
        public String textCommit;
        /**
         * Read by switchLoginMethod, which sets the area code, auto-register notice, password row
         * and forgot link visibility.
         */
        public boolean showAreaNumber;
        public boolean showAutoRegTip;
        public boolean showInputPwd;
        public boolean showForgetPwd;

        /**
         * Linear scan over values() comparing display names with TextUtils.equals. The first match
         * wins, and null or unknown input falls back to PHONE_CAPTCHA. Example: PHONE_PWD.choice1
         * is PHONE_CAPTCHA's name, so the first switch link on the password screen resolves to
         * PHONE_CAPTCHA.
         */
        public static LoginMethod matchByName(String name) {
            // When the proxy result reports isSupport, its result is returned instead of running
            // the body. The same guard opens most methods and listeners in this file and is not
            // restated below.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, patchRedirect, true, "e201d584", new Class[]{String.class}, LoginMethod.class);
            if (result.isSupport) {
                return (LoginMethod) result.result;
            }
            LoginMethod[] methods = values();
            for (LoginMethod lm : methods) {
                if (TextUtils.equals(lm.name, name)) {
                    return lm;
                }
            }
            return PHONE_CAPTCHA;
        }

        /**
         * Maps a method to its "_login_type" value: PHONE_PWD gives "3", NICK_PWD gives "2", and
         * PHONE_CAPTCHA falls to the default "7". A switch on a null enum throws
         * NullPointerException, so callers must pass a non-null method.
         */
        public static String converToDotType(LoginMethod method) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{method}, null, patchRedirect, true, "5403dd54", new Class[]{LoginMethod.class}, String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            switch (method) {
                case PHONE_PWD:
                    return "3";
                case NICK_PWD:
                    return "2";
                default:
                    return "7";
            }
        }
    }

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on these two values
     * after forwarding every result to the third-party case and the processor.
     */
    public interface RequestCode {
        PatchRedirect patchRedirect = null;
        int FIND_PWD_REQUEST_CODE = 256;
        int AREA_CODE_REQUEST_CODE = 257;
    }

    /**
     * Turns bare digits into the label text, e.g. "86" becomes "+86". getAreaCodeDigits reverses
     * it by dropping the first character, so the label must always keep exactly one leading
     * character before the digits.
     */
    public static final String AREA_CODE_PREFIX_FORMAT = "+%s";
    /**
     * Builds the international prefix sent with phone requests, e.g. digits "86" give "0086".
     */
    public static final String FULL_PHONE_PREFIX_FORMAT = "00%s";

    /**
     * Current mode. It starts as PHONE_CAPTCHA but its UI is only applied in onPostCreate.
     * Listeners read it at event time, so it must change only through switchLoginMethod to stay in
     * step with the visible views.
     */
    public LoginMethod loginMethod = LoginMethod.PHONE_CAPTCHA;
    /**
     * Set by showLoadingDialog and nulled by dismissLoadingDialog, so a non-null value means a
     * dialog was shown and not yet dismissed.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created on first use by getOrCreateLoginProcessor. It stays null until a commit or captcha
     * action, which is why onActivityResult and onDestroy check it before use.
     */
    public DouyuLoginProcessor loginProcessor;
    /**
     * Released and set to null in onDestroy, so later callers such as onActivityResult must
     * null-check it.
     */
    public ThirdPartLoginCase thirdPartLoginCase = new ThirdPartLoginCase();

    public TextView areaCodeView;
    public ZpPhoneEditText phoneEdit;
    public EditText pwdEdit;
    public TextView pwdErrorView;
    public TextView commitButton;
    public CheckBox seePwdCheckBox;
    public CheckBox agreementCheckBox;
    public View weixinLoginView;
    public View weiboLoginView;
    public View qqLoginView;
    public View closeView;
    public View tipsView;
    public TextView changeMethod1View;
    public TextView changeMethod2View;
    public View pwdLayout;
    public View forgetPwdView;
    public View registerNotifyView;
    public NewLoginCaptchaView captchaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires every view and listener, then records a page dot. Views are looked up only after
        // setContentView. pwdEdit is assigned after the show-password listener is registered,
        // which works because that listener only runs on a later user toggle.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "7ea2bea9", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window, keeping typed
        // credentials out of captures.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // If the Umeng SDK reports it is not initialised, the event is logged as an error and
        // sharing is initialised here, before any third-party button can be tapped.
        if (!UMConfigure.getInitStatus()) {
            DYBuglyUtil.logError("友盟授权登陆", new Exception("NewLoginActivity授权登陆发现第三方没有初始化完成！").toString());
            DYShareInitUtils.initShare(DYEnvConfig.application);
        }
        // Must come before every findViewById below; each lookup returns null without the inflated
        // layout.
        setContentView(R.layout.login_activity_login_new);

        ((ImageView) findViewById(R.id.iv_logo)).setImageResource(BaseThemeUtils.isDarkMode() ? R.drawable.login_ic_new_login_logo_dark : R.drawable.login_ic_new_login_logo);
        // Agreement reminder. Commit and third-party taps show it while the agreement is
        // unchecked, and checking the box hides it.
        tipsView = findViewById(R.id.tv_tips);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "dc516f9b", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
            }
        });

        areaCodeView = findViewById(R.id.tv_area_code);
        areaCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, BaseThemeUtils.isDarkMode() ? R.drawable.login_dark_ic_new_login_more_code_dark : R.drawable.login_ic_new_login_more_code, 0);
        // Opens the country picker. The chosen digits come back through onActivityResult under
        // AREA_CODE_REQUEST_CODE and replace this label's text.
        areaCodeView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "1fbbdc05", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                startActivityForResult(new Intent(NewLoginActivity.this, CountryChooseActivity.class), RequestCode.AREA_CODE_REQUEST_CODE);
            }
        });

        phoneEdit = findViewById(R.id.edit_phone);
        // Any phone edit recomputes commit validity for the current mode, so the button tracks the
        // text without a separate check.
        phoneEdit.addTextChangedListener(new TextWatcherAdapter() {
            public static PatchRedirect patchRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "b01aca98", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                updateCommitButtonState(loginMethod);
            }
        });
        // Records one dot each time the field gains focus, with the dot id chosen by the current
        // mode. Losing focus records nothing.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "04ed48e4", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (!hasFocus) {
                    return;
                }
                DotExt dotExt = DotExt.obtain();
                switch (loginMethod) {
                    case PHONE_CAPTCHA:
                        dotExt.putExt("_login_type", "7");
                        DYPointManager.getInstance().addDot("110202R03001.1.1", dotExt);
                        break;
                    case PHONE_PWD:
                        dotExt.putExt("_login_type", "3");
                        DYPointManager.getInstance().addDot("110202R04001.1.1", dotExt);
                        break;
                    case NICK_PWD:
                        dotExt.putExt("_login_type", "2");
                        DYPointManager.getInstance().addDot("110202R05001.1.1", dotExt);
                        break;
                }
            }
        });

        pwdLayout = findViewById(R.id.ll_input_pwd);
        seePwdCheckBox = findViewById(R.id.cb_see_pwd);
        seePwdCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(BaseThemeUtils.isDarkMode() ? R.drawable.login_new_login_see_pwd_checkbox_dark : R.drawable.login_new_login_see_pwd_checkbox), null, null, null);
        // Swaps the password field between visible and masked input types. Changing the input type
        // moves the cursor, so the selection is put back at the end of the text.
        seePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5d02b9b3", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (isChecked) {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwdEdit.setSelection(pwdEdit.getText().length());
            }
        });
        // Error line for the password-error code; handleErrorCode fills it and makes it visible.
        pwdErrorView = findViewById(R.id.tv_pwd_error);
        pwdEdit = findViewById(R.id.edit_password);
        pwdEdit.addTextChangedListener(new TextWatcherAdapter() {
            public static PatchRedirect patchRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "435f4105", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The show-password toggle appears only while the password has text. The commit
                // state is recomputed because the password-based modes require a non-empty
                // password.
                seePwdCheckBox.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                updateCommitButtonState(loginMethod);
            }
        });
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7e7f5d12", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (!hasFocus) {
                    return;
                }
                DotExt dotExt = DotExt.obtain();
                // Only the two password modes record a dot here; in PHONE_CAPTCHA the password row
                // is hidden and the switch has no matching case.
                switch (loginMethod) {
                    case PHONE_PWD:
                        dotExt.putExt("_login_type", "3");
                        DYPointManager.getInstance().addDot("110202R04002.1.1", dotExt);
                        break;
                    case NICK_PWD:
                        dotExt.putExt("_login_type", "2");
                        DYPointManager.getInstance().addDot("110202R05002.1.1", dotExt);
                        break;
                }
            }
        });

        commitButton = findViewById(R.id.btn_commmit);
        // Submits the form for the current mode, then records a commit dot. The early returns for
        // fast clicks, an unselected button or empty fields skip the dot, so a dot marks a request
        // that was actually sent.
        commitButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "759e630d", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Debounces repeated taps before any request is started.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                // Selected means updateCommitButtonState found valid input and a checked
                // agreement. An unselected tap only reacts when the agreement is unchecked, by
                // hiding the keyboard and showing the tip. With the agreement checked and invalid
                // input, it returns silently.
                if (!v.isSelected()) {
                    if (!agreementCheckBox.isChecked()) {
                        DYKeyboardUtils.hideKeyboard(getPhoneHostActivity(NewLoginActivity.this));
                        tipsView.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                switch (loginMethod) {
                    // Captcha mode asks the processor to send a code rather than logging in.
                    // Example: label "+86" gives the prefix "0086" plus the raw phone text. The
                    // processor's onCaptchaStarted callback then opens the captcha view.
                    case PHONE_CAPTCHA:
                        if (TextUtils.isEmpty(phoneEdit.getPhoneText())) {
                            ToastUtils.showToast("手机号为空");
                            return;
                        }
                        getLoginProcessor(NewLoginActivity.this).startCaptcha(getFullPhoneNumber(NewLoginActivity.this), phoneEdit.getPhoneText());
                        break;
                    case PHONE_PWD:
                        if (TextUtils.isEmpty(phoneEdit.getPhoneText())) {
                            ToastUtils.showToast("手机号为空");
                            return;
                        }
                        if (TextUtils.isEmpty(pwdEdit.getText())) {
                            ToastUtils.showToast("密码为空");
                            return;
                        }
                        // Phone login sends the "00digits" prefix, the phone text and the password
                        // as one bundle.
                        DouyuLoginProcessor.DouyuLoginBundle accountBundle =
                                DouyuLoginProcessor.DouyuLoginBundle.createPhoneBundle(getFullPhoneNumber(NewLoginActivity.this)
                                        , phoneEdit.getPhoneText(), pwdEdit.getText().toString());
                        getLoginProcessor(NewLoginActivity.this).startLogin(accountBundle);
                        break;
                    case NICK_PWD:
                        if (TextUtils.isEmpty(phoneEdit.getPhoneText())) {
                            ToastUtils.showToast("昵称为空");
                            return;
                        }
                        if (TextUtils.isEmpty(pwdEdit.getText())) {
                            ToastUtils.showToast("密码为空");
                            return;
                        }
                        // Nickname login reads the nickname from the phone field, which NICK_PWD
                        // switches to text input, and sends no area prefix.
                        DouyuLoginProcessor.DouyuLoginBundle nicknameBundle =
                                DouyuLoginProcessor.DouyuLoginBundle.createAccountBundle(phoneEdit.getPhoneText(), pwdEdit.getText().toString());
                        getLoginProcessor(NewLoginActivity.this).startLogin(nicknameBundle);
                        break;
                }
                // Uses the repository's shared dot extras plus this mode's type. Both password
                // modes record the same dot id and differ only in "_login_type".
                DotExt msgDot = LoginRepository.INSTANCE.getLoginSuperDotExt();
                String loginType = LoginMethod.converToDotType(loginMethod);
                msgDot.putExt("_login_type", loginType);
                switch (loginMethod) {
                    case PHONE_CAPTCHA:
                        DYPointManager.getInstance().addDot("110202R03002.1.1", msgDot);
                        break;
                    case PHONE_PWD:
                        DYPointManager.getInstance().addDot("110202R09005.1.1", msgDot);
                        break;
                    case NICK_PWD:
                        DYPointManager.getInstance().addDot("110202R09005.1.1", msgDot);
                        break;
                }
            }
        });

        changeMethod1View = findViewById(R.id.tv_change_login_method_1);
        // Switches to the method named by choice1. The dot carries the old method's type, while
        // the new method picks the dot id.
        changeMethod1View.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "fbd44f3f", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Example: in PHONE_CAPTCHA, choice1 names PHONE_PWD. The result is a dot tagged
                // "7" with the PHONE_PWD id, then the switch to PHONE_PWD.
                LoginMethod newMethod = LoginMethod.matchByName(loginMethod.choice1);
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("_login_type", LoginMethod.converToDotType(loginMethod));
                switch (newMethod) {
                    case PHONE_CAPTCHA:
                        DYPointManager.getInstance().addDot("110202R09001.1.1", dotExt);
                        break;
                    case PHONE_PWD:
                        DYPointManager.getInstance().addDot("110202R09002.1.1", dotExt);
                        break;
                    case NICK_PWD:
                        DYPointManager.getInstance().addDot("110202R09003.1.1", dotExt);
                        break;
                }
                switchLoginMethod(newMethod);
            }
        });
        changeMethod2View = findViewById(R.id.tv_change_login_method_2);
        // Same as the first switch link, but follows choice2, e.g. from PHONE_CAPTCHA it moves to
        // NICK_PWD.
        changeMethod2View.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "0d6ef974", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                LoginMethod newMethod = LoginMethod.matchByName(loginMethod.choice2);
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("_login_type", LoginMethod.converToDotType(loginMethod));
                switch (newMethod) {
                    case PHONE_CAPTCHA:
                        DYPointManager.getInstance().addDot("110202R09001.1.1", dotExt);
                        break;
                    case PHONE_PWD:
                        DYPointManager.getInstance().addDot("110202R09002.1.1", dotExt);
                        break;
                    case NICK_PWD:
                        DYPointManager.getInstance().addDot("110202R09003.1.1", dotExt);
                        break;
                }
                switchLoginMethod(newMethod);
            }
        });

        // Auto-register notice; only switchLoginMethod changes its visibility, through
        // showAutoRegTip.
        registerNotifyView = findViewById(R.id.tv_register_notify);

        forgetPwdView = findViewById(R.id.tv_forget_pwd);
        // Records a dot tagged with the current method's type when the forgot-password link is
        // tapped.
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "80cca854", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("_login_type", LoginMethod.converToDotType(loginMethod));
                DYPointManager.getInstance().addDot("110202R09004.1.1", dotExt);
            }
        });

        qqLoginView = findViewById(R.id.iv_login_qq);
        // Each third-party button checks the agreement first, showing the tip and stopping when it
        // is unchecked. Unlike the commit button, the keyboard is left open. On success it starts
        // the flow with a host activity and records a dot with a fixed type.
        qqLoginView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "539344dc", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                if (!agreementCheckBox.isChecked()) {
                    tipsView.setVisibility(View.VISIBLE);
                    return;
                }
                thirdPartLoginCase.loginWithThirdParty(getQqHostActivity(NewLoginActivity.this), ThirdLoginProcessor.ThirdParty.QQ);
                sendLoginDot("4", "110202R08001.1.1");
            }
        });
        weixinLoginView = findViewById(R.id.iv_login_weixin);
        // The second third-party button takes the same path with its own party, type "5" and dot
        // id.
        weixinLoginView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "fa6670c5", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                if (!agreementCheckBox.isChecked()) {
                    tipsView.setVisibility(View.VISIBLE);
                    return;
                }
                thirdPartLoginCase.loginWithThirdParty(getWeixinHostActivity(NewLoginActivity.this), ThirdLoginProcessor.ThirdParty.WEIXIN);
                sendLoginDot("5", "110202R08002.1.1");
            }
        });
        weiboLoginView = findViewById(R.id.iv_login_weibo);
        // The third third-party button takes the same path with type "6" and its own dot id.
        weiboLoginView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "50d31817", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                if (!agreementCheckBox.isChecked()) {
                    tipsView.setVisibility(View.VISIBLE);
                    return;
                }
                thirdPartLoginCase.loginWithThirdParty(getWeiboHostActivity(NewLoginActivity.this), ThirdLoginProcessor.ThirdParty.WEIBO);
                sendLoginDot("6", "110202R08003.1.1");
            }
        });

        agreementCheckBox = findViewById(R.id.cb_agreements);
        agreementCheckBox.setCompoundDrawablesWithIntrinsicBounds(BaseThemeUtils.isDarkMode() ? R.drawable.login_selector_ic_protocol_dark : R.drawable.login_selector_ic_protocol,
                0, 0, 0);
        // LinkMovementMethod lets the link spans inside the agreement text receive taps, and the
        // transparent highlight stops the tapped span from being tinted.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setHighlightColor(getResources().getColor(R.color.transparent));
        // The spans are built with this activity; onDestroy clears the text, dropping them.
        agreementCheckBox.setText(RulesLinkSpanUtil.createAgreementText(getFragmentActivity()));
        // Checking hides the tip, while unchecking leaves it as it was. Both directions recompute
        // the commit state, because every mode requires the agreement.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d567dd4c", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (isChecked) {
                    tipsView.setVisibility(View.GONE);
                }
                updateCommitButtonState(loginMethod);
            }
        });

        captchaView = findViewById(R.id.NewLoginCaptchaView);
        // Connects the captcha view to the processor. The view reads the phone and digits through
        // this callback, and its submit, dismiss and resend actions drive the processor.
        captchaView.setCallback(new NewLoginCaptchaView.Callback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSubmit(String captcha) {
                if (PatchProxy.proxy(new Object[]{captcha}, this, patchRedirect, false, "ee89eaa8", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Logs in with the entered code, using the same "00digits" prefix and phone text
                // that requested it. A phone or area-code change after requesting would send the
                // new values.
                DouyuLoginProcessor.DouyuLoginBundle ssoBundle = DouyuLoginProcessor.DouyuLoginBundle.createSsoBundle(getFullPhoneNumber(NewLoginActivity.this), phoneEdit.getPhoneText(), captcha);
                getLoginProcessor(NewLoginActivity.this).startLogin(ssoBundle);
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("_login_type", LoginMethod.converToDotType(loginMethod));
                DYPointManager.getInstance().addDot("110202R03003.1.1", dotExt);
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e04f817c", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Closing the captcha view stops the resend countdown, so ticks stop updating a
                // hidden view.
                getLoginProcessor(NewLoginActivity.this).stopCaptchaTimer();
            }

            @Override
            public void onResend() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "adc03bc5", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Resend reuses the commit path, so it re-validates, calls startCaptcha again and
                // records another commit dot. If the button is not selected, resend does nothing.
                commitButton.performClick();
            }

            @Override
            public String getPhone() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4e6a3c90", new Class[0], String.class);
                if (result.isSupport) {
                    return (String) result.result;
                }
                return phoneEdit.getPhoneText();
            }

            @Override
            public String onCountryCode() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "acc654bd", new Class[0], String.class);
                if (result.isSupport) {
                    return (String) result.result;
                }
                // Returns digits without the "+", e.g. "+852" gives "852".
                return getAreaCodeDigits();
            }
        });
        // Page dot. "_rid" is the bound mobile, or "-1" when it is empty. If no user provider is
        // routed, the dot is sent without "_rid".
        DotExt msgDot = DotExt.obtain();
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            String bindMobile = userProvider.getBindMobile();
            msgDot.putExt("_rid", TextUtils.isEmpty(bindMobile) ? "-1" : bindMobile);
        }
        DYPointManager.getInstance().addDot("200202R0E.2.1", msgDot);
    }

    /**
     * Lazily builds one processor for this activity with an empty Bundle and the progress
     * callbacks below. Later calls return the same instance. Some callbacks are left empty, so
     * those stages change nothing on screen.
     */
    private DouyuLoginProcessor getOrCreateLoginProcessor() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "50dc92c9", new Class[0], DouyuLoginProcessor.class);
        if (patchResult.isSupport) {
            return (DouyuLoginProcessor) patchResult.result;
        }
        if (loginProcessor == null) {
            loginProcessor = new DouyuLoginProcessor(this, new Bundle(), new DouyuLoginProcessor.DouyuLoginProgress() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onLoginProgress(String message) {
                }

                @Override
                public void onVerifyStarted() {
                }

                @Override
                public void onVerifyPassed(boolean byCaptcha) {
                }

                // Hides the loading dialog whether verification passed or failed.
                @Override
                public void onVerifyResult(boolean verifyPass) {
                    if (PatchProxy.proxy(new Object[]{new Byte(verifyPass ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d3943a13", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    dismissLoading(NewLoginActivity.this);
                }

                // Hides the loading dialog before opening the captcha view, so the two never
                // overlap.
                @Override
                public void onCaptchaStarted() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e237d5d4", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    dismissLoading(NewLoginActivity.this);
                    captchaView.show2();
                }

                // Shows the wait dialog while the captcha request is in flight; onCaptchaStarted
                // or a failure callback hides it.
                @Override
                public void onCaptchaRequest() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "94622202", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    showLoading(NewLoginActivity.this, "请稍候");
                }

                // Countdown end re-enables resending; onCaptchaTick feeds the remaining seconds
                // into the view until then.
                @Override
                public void onCaptchaFinished() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3462890d", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    captchaView.resetResendButton();
                }

                @Override
                public void onCaptchaTick(long secondsLeftToResend) {
                    if (PatchProxy.proxy(new Object[]{new Long(secondsLeftToResend)}, this, patchRedirect, false, "b358bf1e", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    captchaView.updateResendCountdown(secondsLeftToResend);
                }

                @Override
                public void onRetryCaptcha() {
                }

                @Override
                public void showCaptchaTip(String message) {
                }

                // Hides the loading dialog and shows the server message as a toast; no dot is
                // recorded on this path.
                @Override
                public void onSignFailed(String code, String message) {
                    if (PatchProxy.proxy(new Object[]{code, message}, this, patchRedirect, false, "b5f8cb78", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    dismissLoading(NewLoginActivity.this);
                    ToastUtils.showToast(message);
                }

                @Override
                public void onLoginStart() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "68bac655", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    showLoading(NewLoginActivity.this, getString(R.string.m_user_logining));
                }

                // The String parameter shadows the activity's loginMethod field, so the enum is
                // read through getLoginMethod. Order: hide loading, save the user and possibly
                // finish, finish the remember and one-key cases, then record the result. finish
                // only schedules closing, so the calls after it still run.
                @Override
                public void onLoginSucceeded(UserBean userBean, String loginMethod) {
                    if (PatchProxy.proxy(new Object[]{userBean, loginMethod}, this, patchRedirect, false, "e6668671", new Class[]{UserBean.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    dismissLoading(NewLoginActivity.this);
                    dispatchLoginSuccess(NewLoginActivity.this, userBean);
                    RememberLoginCase.INSTANCE.finish();
                    OneKeyLoginCase.INSTANCE.finish();
                    // Example: a successful nickname login gives "2". The remember case and the
                    // success dot both receive that value.
                    String loginType = LoginMethod.converToDotType(getLoginMethod(NewLoginActivity.this));
                    RememberLoginCase.INSTANCE.onLoginSuccess(loginType);
                    DotExt msgDot = LoginRepository.INSTANCE.getLoginSuperDotExt();
                    msgDot.putExt("_login_type", loginType);
                    IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                    if (userProvider != null) {
                        String bindMobile = userProvider.getBindMobile();
                        msgDot.putExt("_rid", TextUtils.isEmpty(bindMobile) ? "-1" : bindMobile);
                    }
                    DYPointManager.getInstance().addDot("110202R06.2.1", msgDot);
                }

                // Routes the code to handleErrorCode only, with no failure dot and no event.
                // handleLoginError records both.
                @Override
                public void onLoginFailed(int errCode, String errMsg, String toastTip) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg, toastTip}, this, patchRedirect, false, "c31d77cd", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleLoginFailure(NewLoginActivity.this, errCode, errMsg);
                }

                // Records a failure dot unless the code is 81 or 130014, runs the shared error
                // handling, and always posts LoginFailedMsgEvent. Example: code 130009 records a
                // dot, fills the password error line and returns false. Only code 31 returns true.
                @Override
                public boolean handleLoginError(int errCode, String errMsg) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, "53aa8d52", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
                    if (result.isSupport) {
                        return (Boolean) result.result;
                    }
                    if (!(errCode == 81 || errCode == 130014)) {
                        DotExt msgDot = LoginRepository.INSTANCE.getLoginSuperDotExt();
                        msgDot.putExt("_em", errMsg);
                        msgDot.putExt("_login_type", LoginMethod.converToDotType(getLoginMethod(NewLoginActivity.this)));
                        DYPointManager.getInstance().addDot("110202R07.2.1", msgDot);
                    }
                    boolean handled = handleLoginFailure(NewLoginActivity.this, errCode, errMsg);
                    EventBus.getDefault().post(new LoginFailedMsgEvent());
                    return handled;
                }

                @Override
                public void onDialogDismissed() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "044e3e41", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    dismissLoading(NewLoginActivity.this);
                }

                // The no-argument cancel only hides loading, leaving any open captcha view in
                // place.
                @Override
                public void onLoginCancelled() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a094a3c6", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    dismissLoading(NewLoginActivity.this);
                }

                // This variant also closes the captcha view; the silentLogin flag does not change
                // what it does.
                @Override
                public void onLoginCancelled(boolean silentLogin) {
                    if (PatchProxy.proxy(new Object[]{new Byte(silentLogin ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "71767dff", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    captchaView.dismiss();
                    dismissLoading(NewLoginActivity.this);
                }
            });
        }
        return loginProcessor;
    }

    /**
     * Applies the initial method only after onCreate has created every view switchLoginMethod
     * touches. On first run the old and new method are both PHONE_CAPTCHA, so no focus or text
     * change happens.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "aed7d4ab", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onPostCreate(savedInstanceState);
        switchLoginMethod(loginMethod);
    }

    @Override
    public void initToolBar(int type) {

    }

    /**
     * Pads the root view by the status bar height because the fullscreen layout flag lets content
     * draw under the bar. Tapping empty space on the root hides the keyboard.
     */
    @Override
    public void initToolbarViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "606bf33a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int statusBarHeight = DYStatusBarUtil.getStatusBarHeight(this);
        View contentView = findViewById(R.id.root_layout);
        if (contentView != null) {
            contentView.setPadding(0, statusBarHeight, 0, 0);
            contentView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "98498769", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    DYKeyboardUtils.hideKeyboard(NewLoginActivity.this);
                }
            });
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. LAYOUT_FULLSCREEN is what makes the
        // padding above necessary.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); //状态栏使用黑色字体
        }
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    /**
     * Every route out through finish, such as the close button, posts LoginCanceledMsgEvent
     * whenever UserBox reports no logged-in user at that moment. The event is posted after
     * super.finish.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e05bafaa", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.finish();
        DYLogSdk.info("path", "NewLoginActivity finished");
        if (!UserBox.getInstance().isLogin()) {
            EventBus.getDefault().post(new LoginCanceledMsgEvent());
        }
    }

    /**
     * Clears the span text, releases and nulls the third-party case, and stops the captcha timer
     * so processor ticks stop updating the destroyed captcha view. The keyboard is hidden after
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c93c4eb", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (agreementCheckBox != null) {
            agreementCheckBox.setText("");
        }
        if (thirdPartLoginCase != null) {
            thirdPartLoginCase.release();
            thirdPartLoginCase = null;
        }
        if (loginProcessor != null) {
            loginProcessor.stopCaptchaTimer();
        }
        super.onDestroy();
        DYKeyboardUtils.hideKeyboard(this);
    }

    /**
     * The parameter shadows the field, so this.loginMethod still holds the old method until the
     * assignment below. Transition rules: captcha to phone-password with a valid phone focuses the
     * password; leaving nickname mode clears the field, since a nickname is not a phone;
     * phone-password to captcha refocuses the phone field.
     */
    private void switchLoginMethod(@NonNull LoginMethod loginMethod) {
        if (PatchProxy.proxy(new Object[]{loginMethod}, this, patchRedirect, false, "5d278ffa", new Class[]{LoginMethod.class}, Void.TYPE).isSupport) {
            return;
        }
        if (this.loginMethod == LoginMethod.PHONE_CAPTCHA) {
            if (loginMethod == LoginMethod.PHONE_PWD
                    && Utils.isPhoneValid(getAreaCodeDigits(), phoneEdit.getPhoneText())) {
                pwdEdit.requestFocus();
            }
        } else if (this.loginMethod == LoginMethod.NICK_PWD) {
            if (loginMethod != LoginMethod.NICK_PWD) {
                phoneEdit.setText("");
            }
        } else if (this.loginMethod == LoginMethod.PHONE_PWD) {
            if (loginMethod == LoginMethod.PHONE_CAPTCHA) {
                phoneEdit.requestFocus();
            }
        }

        // Must precede the view updates and the final validity check, and listeners read this
        // field as soon as the new views respond.
        this.loginMethod = loginMethod;
        commitButton.setText(loginMethod.textCommit);
        changeMethod1View.setText(loginMethod.choice1);
        changeMethod2View.setText(loginMethod.choice2);

        pwdLayout.setVisibility(loginMethod.showInputPwd ? View.VISIBLE : View.GONE);
        forgetPwdView.setVisibility(loginMethod.showForgetPwd ? View.VISIBLE : View.GONE);
        registerNotifyView.setVisibility(loginMethod.showAutoRegTip ? View.VISIBLE : View.GONE);
        areaCodeView.setVisibility(loginMethod.showAreaNumber ? View.VISIBLE : View.GONE);

        // Phone modes set number input and pass whether the area code counts as China to the
        // field. Nickname mode switches to text input, clears the field and focuses it.
        switch (loginMethod) {
            case PHONE_CAPTCHA:
            case PHONE_PWD:
                phoneEdit.setLoginMethod(loginMethod, Utils.isChinaAreaCode(getAreaCodeDigits()));
                phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                phoneEdit.setHint(R.string.logint_text_hint_input_phone);
                break;
            case NICK_PWD:
                phoneEdit.setLoginMethod(loginMethod, false);
                phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                phoneEdit.setText("");
                phoneEdit.setHint(R.string.logint_text_hint_input_nick);
                phoneEdit.requestFocus();
                break;
        }

        // Recomputed because the mode change may have cleared text or changed which inputs count.
        updateCommitButtonState(this.loginMethod);
    }

    /**
     * Stores validity in the button's selected state rather than disabling it, so taps still reach
     * the handler. Captcha mode ignores the password. Nickname mode checks the raw text instead of
     * getPhoneText. Example: PHONE_PWD with a valid phone and empty password gives false.
     */
    private void updateCommitButtonState(LoginMethod loginMethod) {
        if (PatchProxy.proxy(new Object[]{loginMethod}, this, patchRedirect, false, "946c23f7", new Class[]{LoginMethod.class}, Void.TYPE).isSupport) {
            return;
        }

        boolean selected;
        switch (loginMethod) {
            case PHONE_CAPTCHA:
                selected = Utils.isPhoneValid(getAreaCodeDigits(), phoneEdit.getPhoneText())
                        && agreementCheckBox.isChecked();
                break;
            case PHONE_PWD:
                selected = Utils.isPhoneValid(getAreaCodeDigits(), phoneEdit.getPhoneText())
                        && !TextUtils.isEmpty(pwdEdit.getText())
                        && agreementCheckBox.isChecked();
                break;
            case NICK_PWD:
                selected = !TextUtils.isEmpty(phoneEdit.getText().toString())
                        && !pwdEdit.getText().toString().isEmpty()
                        && agreementCheckBox.isChecked();
                break;
            // Unreachable for non-null input, since the three cases cover every constant.
            default:
                selected = false;
        }

        commitButton.setSelected(selected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "2c1c6066", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdPartLoginCase != null) {
            thirdPartLoginCase.onActivityResult(requestCode, resultCode, data);
        }
        if (loginProcessor != null) {
            loginProcessor.onBindResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case RequestCode.FIND_PWD_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(getString(R.string.m_user_find_pwd_success));
                }
                break;
            case RequestCode.AREA_CODE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Stores the picked digits as "+digits", e.g. "852" gives "+852", so
                    // getAreaCodeDigits and buildFullPhoneNumber see the new code at once.
                    String digits = data.getStringExtra("mobile_area_code");
                    String text = String.format(AREA_CODE_PREFIX_FORMAT, digits);
                    areaCodeView.setText(text);
                    // Phone modes re-apply the area flag to the field and set the text again,
                    // which runs the phone text watcher with the new code. Nickname mode only
                    // updates the hidden label.
                    if (loginMethod == LoginMethod.PHONE_PWD || loginMethod == LoginMethod.PHONE_CAPTCHA) {
                        phoneEdit.setLoginMethod(loginMethod, Utils.isChinaAreaCode(getAreaCodeDigits()));
                        phoneEdit.setText(phoneEdit.getPhoneText());
                    }
                    updateCommitButtonState(loginMethod);
                }
                break;
        }
    }

    /**
     * Skipped while finishing. Any existing dialog is dismissed first, which nulls the field, so
     * each call builds a new LoadingDialog that the user can cancel.
     */
    private void showLoadingDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "f8f2b6ac", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!isFinishing()) {
            dismissLoadingDialog();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.showMessageCancelable(message, true);
        }
    }

    /**
     * Clears the reference after dismissing, so a non-null field always means a dialog that is
     * still open.
     */
    private void dismissLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "69069fe7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Utils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    /**
     * Logs the bean or its absence, saves it and hides the keyboard. The screen closes unless an
     * existing processor is marked silentLogin; with no processor it always closes.
     */
    private void handleLoginSuccess(UserBean userBean) {
        if (PatchProxy.proxy(new Object[]{userBean}, this, patchRedirect, false, "eb9d170a", new Class[]{UserBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (userBean != null) {
            DYLogSdk.error("ramboCheck", "NewLoginActivity.successLogin, UserBean: " + userBean);
        } else {
            DYLogSdk.error("ramboCheck", "NewLoginActivity.successLogin, UserBean is null");
        }
        UserInfoUtils.saveUserInfo(userBean);
        DYKeyboardUtils.hideKeyboard(this);
        if (loginProcessor == null || !loginProcessor.silentLogin) {
            finish();
        }
    }

    /**
     * Hides the loading dialog first, then returns true only for code 31. The ban dialog is
     * skipped while finishing or destroyed, but the code still counts as handled. Any code other
     * than 31 and 130009 clears the captcha input and shows a toast.
     */
    private boolean handleErrorCode(int code, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "67068539", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        boolean handled = false;
        dismissLoadingDialog();
        switch (code) {
            case 31://已封号
                if (!isFinishing() && !isDestroyed()) {
                    new BannedTimeToastDialog(this, message).show();
                }
                handled = true;
                break;
            case 130009://密码错误
                pwdErrorView.setText(message);
                pwdErrorView.setVisibility(View.VISIBLE);
                break;
            default:
                captchaView.clearCaptchaInput();
                ToastUtils.showToast(message);
                break;
        }
        return handled;
    }

    /**
     * 按登录方式更新登录按钮的可用状态
     */
    public static void updateCommitButton(NewLoginActivity activity, LoginMethod loginMethod) {
        if (PatchProxy.proxy(new Object[]{activity, loginMethod}, null, patchRedirect, true, "095b9810", new Class[]{NewLoginActivity.class, NewLoginActivity.LoginMethod.class}, Void.TYPE).isSupport) {
            return;
        }
        // Public entry to the private validity check; the result lands in the commit button's
        // selected state.
        activity.updateCommitButtonState(loginMethod);
    }

    /**
     * 切换登录方式
     */
    public static void changeLoginMethod(NewLoginActivity activity, LoginMethod loginMethod) {
        if (PatchProxy.proxy(new Object[]{activity, loginMethod}, null, patchRedirect, true, "10b5ae59", new Class[]{NewLoginActivity.class, NewLoginActivity.LoginMethod.class}, Void.TYPE).isSupport) {
            return;
        }
        // Public entry to switchLoginMethod; it applies the same transition rules as the switch
        // links.
        activity.switchLoginMethod(loginMethod);
    }

    /**
     * QQ登录方式宿主
     */
    public static FragmentActivity getQqHostActivity(NewLoginActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "fb42ecda", new Class[]{NewLoginActivity.class}, FragmentActivity.class);
        if (result.isSupport) {
            return (FragmentActivity) result.result;
        }
        // All four host helpers return the same FragmentActivity. Separate helpers let each login
        // route get its own proxy hook.
        return activity.getFragmentActivity();
    }

    /**
     * 微信登录方式宿主
     */
    public static FragmentActivity getWeixinHostActivity(NewLoginActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "2f3f2f73", new Class[]{NewLoginActivity.class}, FragmentActivity.class);
        if (result.isSupport) {
            return (FragmentActivity) result.result;
        }
        return activity.getFragmentActivity();
    }

    /**
     * 微博登录方式宿主
     */
    public static FragmentActivity getWeiboHostActivity(NewLoginActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "e63a6b97", new Class[]{NewLoginActivity.class}, FragmentActivity.class);
        if (result.isSupport) {
            return (FragmentActivity) result.result;
        }
        return activity.getFragmentActivity();
    }

    /**
     * 手机号登录方式宿主
     */
    public static FragmentActivity getPhoneHostActivity(NewLoginActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "533545e6", new Class[]{NewLoginActivity.class}, FragmentActivity.class);
        if (result.isSupport) {
            return (FragmentActivity) result.result;
        }
        return activity.getFragmentActivity();
    }

    /**
     * 当前登录方式
     */
    public static NewLoginActivity.LoginMethod getLoginMethod(NewLoginActivity activity) {
        // Plain field read with no proxy check, as with the other view getters below.
        return activity.loginMethod;
    }

    /**
     * 密码输入控件
     */
    public static EditText getPwdEdit(NewLoginActivity activity) {
        return activity.pwdEdit;
    }

    /**
     * 显示密码开关
     */
    public static CheckBox getSeePwdCheckBox(NewLoginActivity activity) {
        return activity.seePwdCheckBox;
    }

    /**
     * 登录协议勾选框
     */
    public static CheckBox getAgreementCheckBox(NewLoginActivity activity) {
        return activity.agreementCheckBox;
    }

    /**
     * 提示信息
     */
    public static View getTipsView(NewLoginActivity activity) {
        return activity.tipsView;
    }

    /**
     * 手机号码输入控件
     */
    public static ZpPhoneEditText getPhoneEdit(NewLoginActivity activity) {
        return activity.phoneEdit;
    }

    /**
     * 登录按钮
     */
    public static TextView getCommitButton(NewLoginActivity activity) {
        return activity.commitButton;
    }

    /**
     * 获取或创建斗鱼登录控制器
     */
    public static DouyuLoginProcessor getLoginProcessor(NewLoginActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "73c87b11", new Class[]{NewLoginActivity.class}, DouyuLoginProcessor.class);
        if (result.isSupport) {
            return (DouyuLoginProcessor) result.result;
        }
        // Callers always receive the single lazily created processor, never a fresh one.
        return activity.getOrCreateLoginProcessor();
    }

    /**
     * 验证码输入控件
     */
    public static NewLoginCaptchaView getCaptchaView(NewLoginActivity activity) {
        return activity.captchaView;
    }

    /**
     * 显示加载状态提示
     */
    public static void showLoading(NewLoginActivity activity, String message) {
        if (PatchProxy.proxy(new Object[]{activity, message}, null, patchRedirect, true, "645cee62", new Class[]{NewLoginActivity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Shows the loading dialog only while the activity is not finishing.
        activity.showLoadingDialog(message);
    }

    /**
     * 取消加载状态提示
     */
    public static void dismissLoading(NewLoginActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "962f66ba", new Class[]{NewLoginActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.dismissLoadingDialog();
    }

    /**
     * 登录成功处理
     */
    public static void dispatchLoginSuccess(NewLoginActivity activity, UserBean userBean) {
        if (PatchProxy.proxy(new Object[]{activity, userBean}, null, patchRedirect, true, "a3933a6c", new Class[]{NewLoginActivity.class, UserBean.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.handleLoginSuccess(userBean);
    }

    /**
     * 登录失败处理
     */
    public static boolean handleLoginFailure(NewLoginActivity activity, int code, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(code), message}, null, patchRedirect, true, "a5c2f4f7", new Class[]{NewLoginActivity.class, Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returns true only when the error was fully handled here, which for the shown codes means
        // code 31.
        return activity.handleErrorCode(code, message);
    }

    /**
     * 带区号的手机号前缀
     */
    public static String getFullPhoneNumber(NewLoginActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "74ecea09", new Class[]{NewLoginActivity.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Example: label "+86" gives "0086".
        return activity.buildFullPhoneNumber();
    }

    /**
     * 登录区域码
     */
    public static String getAreaCode(NewLoginActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "15124caa", new Class[]{NewLoginActivity.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return activity.getAreaCodeDigits();
    }

    /**
     * 第三方登录
     */
    public static ThirdPartLoginCase getThirdPartLoginCase(NewLoginActivity activity) {
        return activity.thirdPartLoginCase;
    }

    /**
     * The result is the prefix only, "00" plus the digits, and never includes the phone number
     * itself.
     */
    @NonNull
    private String buildFullPhoneNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "33be47d8", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return String.format(FULL_PHONE_PREFIX_FORMAT, getAreaCodeDigits());
    }

    /**
     * Reads the digits back from the label that onActivityResult writes with "+%s". Example:
     * "+852" gives "852".
     */
    private String getAreaCodeDigits() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0c0d25d4", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // 去掉开头的 "+"
        return areaCodeView.getText().toString().substring(1);
    }

    /**
     * 上报第三方登录点击打点
     *
     * @param loginMethod 登录类型
     * @param type        打点编号
     */
    public static void sendLoginDot(String loginMethod, String type) {
        // The first argument becomes "_login_type" and the second is the dot id. Example: the
        // first third-party button passes "4" and its own id. The repository's shared extras are
        // used, not a fresh DotExt.
        if (PatchProxy.proxy(new Object[]{loginMethod, type}, null, patchRedirect, true, "669ec5a3", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
        dotExt.putExt("_login_type", loginMethod);
        DYPointManager.getInstance().addDot(type, dotExt);
    }
}
