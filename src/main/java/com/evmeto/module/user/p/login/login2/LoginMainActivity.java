/*
 * Hosts the login screen with two panels: a one-key panel that uses the carrier-detected phone
 * number, and a phone-plus-captcha panel with WeChat and QQ buttons. onCreate wires the views and
 * the captcha callback, shows the phone panel with the protocol box unchecked, then pre-fetches a
 * one-key token; if that succeeds, the screen switches to the one-key panel. Every login action is
 * gated on the protocol checkbox. Phone login goes through a lazily created DouyuLoginProcessor,
 * whose progress callbacks drive the loading dialog and the captcha view. On success the user is
 * saved, an event is posted, and finishWithResult may open a page named in the launch bundle
 * before finishing.
 */
package com.evmeto.module.user.p.login.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.api.home.IModuleHomeProvider;
import com.evmeto.api.user.event.LoginFailedMsgEvent;
import com.evmeto.api.user.event.LoginSuccesMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.launch.DYShareInitUtils;
import com.evmeto.module.base.utils.DYBuglyUtil;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.controller.DouyuLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.controller.ThirdLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.aboutlogin.quicklogin.OneLoginUtils;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.login2.misc.Utils;
import com.evmeto.module.user.p.login.login2.onekey.OneKeyLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.login2.third.ThirdPartLoginCase;
import com.evmeto.module.user.p.login.login2.widget.NewLoginCaptchaView;
import com.evmeto.module.user.p.login.login2.widget.RulesLinkSpanUtil;
import com.evmeto.module.user.p.login.login2.widget.TextWatcherAdapter;
import com.evmeto.module.user.p.login.login2.widget.ZpPhoneEditText;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import tv.douyu.lib.ui.dialog.LoadingDialog;

/**
 * 登录主页：一键登录、手机验证码登录与第三方登录
 */
public class LoginMainActivity extends SoraActivity implements View.OnClickListener, OneKeyLoginCase.OneKeyLoginWindow {
    /**
     * Request code for the country picker, matched in onActivityResult, where the chosen area code
     * is read back.
     */
    public static final int COUNTRY_CHOOSE_REQUEST_CODE = 0x101;
    /**
     * Display format for the area code view, e.g. "86" becomes "+86"; getAreaCodeDigits strips
     * that leading character again.
     */
    public static final String PLUS_AREA_CODE_FORMAT = "+%s";
    /**
     * Format for the area code sent to the login processor, e.g. "86" becomes "0086".
     */
    public static final String DOUBLE_ZERO_AREA_CODE_FORMAT = "00%s";
    /**
     * Intent extra key for the optional Bundle passed to launch; finishWithResult reads its
     * "change_tab" and "jump_url" entries.
     */
    public static final String TARGET_BUNDLE_KEY = "target_bundle";
    /**
     * The two panels are toggled together by showOneKeyLogin and openLoginActivity, so that one is
     * VISIBLE and the other GONE.
     */
    public View layoutPhone;
    public View layoutOneKey;
    public TextView oneKeyContentView;
    public TextView oneKeyLoginButton;
    /**
     * Both listeners are supplied by OneKeyLoginCase through the window interface and stay null
     * until it sets them, so onClick checks them before use.
     */
    public View.OnClickListener oneKeyLoginClickListener;
    public View.OnClickListener otherLoginClickListener;
    public TextView areaCodeView;
    public ZpPhoneEditText phoneEdit;
    public TextView phoneLoginButton;
    public ImageView protocolCheckView;
    public TextView protocolView;
    public NewLoginCaptchaView captchaView;

    /**
     * Null until the first phone login or captcha action, because getOrCreateLoginProcessor
     * creates it on demand; onActivityResult and onDestroy check for null.
     */
    public DouyuLoginProcessor loginProcessor;
    /**
     * Released and set to null in onDestroy.
     */
    public ThirdPartLoginCase thirdPartLoginCase = new ThirdPartLoginCase();
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    public LoadingDialog loadingDialog;

    public OneLoginUtils oneLoginUtils;

    /**
     * Creates the one-login helper once, then asks it for a token. Only a result whose status is
     * 200 stores the number and operator in the OneKeyLoginCase singleton and switches to the
     * one-key panel; any other status leaves the phone panel showing.
     */
    private void initOneLogin() {
        if (oneLoginUtils == null) {
            oneLoginUtils = new OneLoginUtils();
            oneLoginUtils.init2(LoginMainActivity.this);
        }
        oneLoginUtils.preGetToken2(new OneLoginUtils.OneLoginCallback() {
            @Override
            public void onTokenResult(JSONObject object) {
                if (object == null) return;
                try {
                    int status = object.getInt("status");
                    if (status == 200) {//成功
                        MasterLog.info("OneLogin", "app init pre get phone num: " + object);
                        // A missing "number" or "operatorType" key makes the JSON getter throw;
                        // the catch below swallows it, so the panel is not switched.
                        OneKeyLoginCase.INSTANCE.savePhoneNum(object.getString("number"));
                        OneKeyLoginCase.INSTANCE.saveOperator(object.getString("operatorType"));
                        showOneKeyLogin();
                    }
                } catch (Exception exception) {
                    DYLogSdk.info("OneLogin", "PreGetToken Exception");
                } finally {
                    // Runs after both the success path and a caught exception, so the helper is
                    // released once the token result is handled.
                    oneLoginUtils.release();
                }
            }
        }, false);
    }

    @Override
    public void initToolbarViews() {
        // Padding the root by the status bar height keeps content below the bar, because the
        // LAYOUT_FULLSCREEN flag set below lets the layout draw under it.
        int notchHeight = DYStatusBarUtil.getStatusBarHeight(this);
        View rootView = findViewById(R.id.root_layout);
        if (rootView != null) {
            rootView.setPadding(0, notchHeight, 0, 0);
            // Tapping any blank area of the root hides the soft keyboard.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DYKeyboardUtils.hideKeyboard(LoginMainActivity.this);
                }
            });
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is why it is applied only
        // from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void dismiss() {
        // Called by OneKeyLoginCase; it leaves through the same path as the back button, so a
        // target page in the launch bundle is still opened.
        finishWithResult();
    }

    @Override
    public void setLoginBtText(CharSequence text) {

    }

    public void setLoginStyle(int style) {

    }

    @Override
    public View getView() {
        // The root layout is the view handed to OneKeyLoginCase.
        return findViewById(R.id.root_layout);
    }

    @Override
    public void showLoading() {
        // Uses the same dialog as the phone-login processor, so one dismissLoadingDialog call
        // hides either.
        showLoadingDialog(getResources().getString(R.string.m_user_logining));
    }

    @Override
    public void setOnLoginClickListener(View.OnClickListener listener) {
        oneKeyLoginClickListener = listener;
    }

    @Override
    public void setOnOtherClickListener(View.OnClickListener listener) {
        otherLoginClickListener = listener;
    }

    @Override
    public void setBackVisible(boolean visible) {

    }

    @Override
    public void setPhoneNum(CharSequence text) {
        oneKeyContentView.setText(text);
    }

    @Override
    public void setProtocol(CharSequence spannableStringBuilder) {
        protocolView.setText(spannableStringBuilder);
    }

    @Override
    public void showOneKeyLogin() {
        setBackVisible(false);
        layoutOneKey.setVisibility(View.VISIBLE);
        layoutPhone.setVisibility(View.GONE);
        // handleUi lets the singleton fill the panel back through setPhoneNum, setProtocol and the
        // two listener setters.
        OneKeyLoginCase.INSTANCE.handleUi(this);
    }

    @Override
    public void openLoginActivity() {
        // The back control is tied to whether one-key login is available, matching the back
        // handling in onClick.
        setBackVisible(OneKeyLoginCase.INSTANCE.canOneKeyLogin());
        layoutPhone.setVisibility(View.VISIBLE);
        layoutOneKey.setVisibility(View.GONE);
        // Builds the protocol line as a prefix followed by two in-app page links and one URL link;
        // the LinkMovementMethod set in onCreate makes these spans clickable.
        SpannableStringBuilder sb = RulesLinkSpanUtil.createProtocolPrefix();
        sb = RulesLinkSpanUtil.appendPageLink(getContext(), sb, DYResUtils.getString(R.string.login_protocol_register), WebPageType.REGISTRATION_AGREEMENT);
        sb = RulesLinkSpanUtil.appendPageLink(getContext(), sb, DYResUtils.getString(R.string.login_protocol_privacy), WebPageType.PRIVACY_AGREEMENT);
        sb = RulesLinkSpanUtil.appendUrlLink(getContext(), sb, DYResUtils.getString(R.string.login_protocol_shop), "https://www.liveapp.example/cms/detail/18147.shtml");
        protocolView.setText(sb);
    }

    public static void launch(Context context) {
        launch(context, null);
    }

    /**
     * open new login
     *
     * @param context launch
     * @param bundle  for return
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The bundle may be null; finishWithResult then only finishes.
        intent.putExtra(TARGET_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //disable screen shoot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // If UMeng has not finished initializing, the error is logged and sharing is initialized
        // here, before the WeChat or QQ buttons can be used.
        if (!UMConfigure.getInitStatus()) {
            DYBuglyUtil.logError("友盟授权登陆", new Exception("NewLoginActivity授权登陆发现第三方没有初始化完成！").toString());
            DYShareInitUtils.initShare(DYEnvConfig.application);
        }

        setContentView(R.layout.login_activity_login_main);
        findViewById(R.id.iv_back).setOnClickListener(this);
        layoutPhone = findViewById(R.id.layout_phone);
        layoutOneKey = findViewById(R.id.layout_one_key);
        oneKeyContentView = findViewById(R.id.tv_one_key_content);
        oneKeyLoginButton = findViewById(R.id.tv_commit_one_key_login);
        oneKeyLoginButton.setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);

        areaCodeView = findViewById(R.id.tv_area_code);
        areaCodeView.setOnClickListener(this);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each edit recomputes the phone login button's selected state, because that state depends
        // on the phone being valid as well as on the protocol box.
        phoneEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                setProtocolSelected(protocolCheckView.isSelected());
            }
        });
        phoneLoginButton = findViewById(R.id.tv_commit_phone_login);
        phoneLoginButton.setOnClickListener(this);
        protocolCheckView = findViewById(R.id.iv_protocol_check);
        protocolCheckView.setOnClickListener(this);
        protocolView = findViewById(R.id.tv_protocol);
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the pressed link span from flashing a background color.
        protocolView.setHighlightColor(getContext().getResources().getColor(R.color.transparent));

        findViewById(R.id.iv_wechat_login).setOnClickListener(this);
        findViewById(R.id.iv_qq_login).setOnClickListener(this);

        captchaView = findViewById(R.id.NewLoginCaptchaView);
        // onSubmit builds an SSO bundle from the "00" area code, the phone and the typed captcha
        // and starts the login; onDismiss stops the resend countdown; the remaining methods supply
        // the phone and area code to the view.
        captchaView.setCallback(new NewLoginCaptchaView.Callback() {
            @Override
            public void onSubmit(String captcha) {
                DouyuLoginProcessor.DouyuLoginBundle bundle = DouyuLoginProcessor.DouyuLoginBundle.createSsoBundle(buildFullPhoneNumber(), phoneEdit.getPhoneText(), captcha);
                getOrCreateLoginProcessor().startLogin(bundle);
            }

            @Override
            public String getPhone() {
                return phoneEdit.getPhoneText();
            }

            @Override
            public String onCountryCode() {
                return getAreaCodeDigits();
            }

            @Override
            public void onDismiss() {
                getOrCreateLoginProcessor().stopCaptchaTimer();
            }

            @Override
            public void onResend() {
                // Resending goes through onClick, so a new captcha is requested only while the
                // protocol is checked and the phone is valid.
                phoneLoginButton.performClick();
            }
        });

        // These calls must follow the findViewById assignments, because setProtocolSelected reads
        // protocolCheckView, oneKeyLoginButton, phoneLoginButton, phoneEdit and areaCodeView.
        // initOneLogin comes last and may switch to the one-key panel later, when its callback
        // runs.
        openLoginActivity();
        setProtocolSelected(false);

        initOneLogin();
    }

    /**
     * Nothing is shown while the activity is finishing. Otherwise one dialog is reused: if it
     * already exists, it is dismissed and shown again with the new cancelable message. The cast
     * assumes getContext() is this Activity.
     */
    private void showLoadingDialog(String message) {
        if (!((Activity) getContext()).isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            } else {
                dismissLoadingDialog();
            }
            loadingDialog.showMessageCancelable(message, true);
        }
    }

    private void dismissLoadingDialog() {
        // Dismisses only a dialog that exists and is showing, and never while the activity is
        // finishing.
        if (loadingDialog != null && loadingDialog.isShowing()
                && !((Activity) getContext()).isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * A null bean is logged but still passed on to saveUserInfo. The keyboard is then hidden,
     * LoginSuccesMsgEvent is posted, and the screen closes through finishWithResult.
     */
    private void handleLoginSuccess(UserBean bean) {
        if (bean != null) {
            DYLogSdk.error("traceCheck", "NewLoginActivity.successLogin, UserBean: " + bean);
        } else {
            DYLogSdk.error("traceCheck", "NewLoginActivity.successLogin, UserBean is null");
        }
        UserInfoUtils.saveUserInfo(bean);
        DYKeyboardUtils.hideKeyboard(this);
        EventBus.getDefault().post(new LoginSuccesMsgEvent("LoginMainActivity"));
        finishWithResult();
    }

    /**
     * A target page is opened only when the launch bundle exists and the user has a nickname. A
     * non-empty "change_tab" wins over "jump_url", and empty values are skipped. The router may
     * return no home provider, in which case nothing opens; finish runs in every case.
     */
    private void finishWithResult() {
        Intent intent = getIntent();
        if (intent != null && UserInfoManger.getInstance().hasNickname()) {
            Bundle bundle = intent.getBundleExtra(TARGET_BUNDLE_KEY);
            if (bundle != null) {
                String homeTabJumpUrl = bundle.getString("change_tab");
                if (!TextUtils.isEmpty(homeTabJumpUrl)) {
                    IModuleHomeProvider service = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
                    if (service != null) {
                        service.openPage(this, homeTabJumpUrl);
                    }
                } else {
                    String targetLoginPage = bundle.getString("jump_url");
                    if (!TextUtils.isEmpty(targetLoginPage)) {
                        IModuleHomeProvider service = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
                        if (service != null) {
                            service.openPageWithFlag(this, targetLoginPage, false);
                        }
                    }
                }
            }
        }
        finish();
    }

    /**
     * Returns true only for error 31, after showing a BannedTimeToastDialog; the proxy in
     * getOrCreateLoginProcessor passes that flag back to the processor. Any other code clears the
     * captcha input, shows a toast and returns false. An empty message falls back to the localized
     * retry text.
     */
    private boolean handleLoginError(int error, String message) {
        dismissLoadingDialog();
        String msg = TextUtils.isEmpty(message) ? getString(R.string.m_user_login_failed_retry) : message;
        if (error == 31) { //登录被禁言处理
            // Showing a dialog on a finishing or destroyed activity would fail to attach its
            // window, so the dialog is skipped and the error still counts as handled.
            if (!isFinishing() && !isDestroyed()) {
                new BannedTimeToastDialog(this, msg).show();
            }
            return true;
        } else {
            captchaView.clearCaptchaInput();
            ToastUtils.showToast(msg);
            return false;
        }
    }

    /**
     * @return 以 00 开头的区号，如 0086
     */
    @NonNull
    private String buildFullPhoneNumber() {
        // Example: "+86" in the view gives "86", then "0086".
        return String.format(DOUBLE_ZERO_AREA_CODE_FORMAT, getAreaCodeDigits());
    }

    private String getAreaCodeDigits() {
        // Drops the first character of the displayed code, assuming the "+" prefix from
        // PLUS_AREA_CODE_FORMAT: "+852" gives "852". Empty view text would throw
        // StringIndexOutOfBoundsException.
        return areaCodeView.getText().toString().substring(1);
    }

    /**
     * Builds the processor once, with an empty args Bundle, and maps its events onto this screen:
     * loading start and stop, captcha panel show and countdown, success, and errors.
     */
    private DouyuLoginProcessor getOrCreateLoginProcessor() {
        if (loginProcessor == null) {
            Bundle args = new Bundle();
            loginProcessor = new DouyuLoginProcessor(this, args, new DouyuLoginProcessor.DouyuLoginProgress() {
                @Override
                public void onLoginStart() {
                    showLoadingDialog(LoginMainActivity.this.getString(R.string.m_user_logining));
                }

                @Override
                public void onLoginProgress(String message) {

                }

                @Override
                public void onLoginCancelled() {
                    dismissLoadingDialog();
                }

                @Override
                public void onCaptchaStarted() {
                    // The captcha has been sent, so the loading dialog gives way to the captcha
                    // input panel.
                    dismissLoadingDialog();
                    captchaView.show2();
                }

                @Override
                public void onCaptchaRequest() {
                    showLoadingDialog("请稍候");
                }

                @Override
                public void onCaptchaTick(long millisUntilFinished) {
                    // Drives the resend countdown; onCaptchaFinished below restores the resend
                    // button when it ends.
                    captchaView.updateResendCountdown(millisUntilFinished);
                }

                @Override
                public void onCaptchaFinished() {
                    captchaView.resetResendButton();
                }

                @Override
                public void onRetryCaptcha() {

                }

                @Override
                public void showCaptchaTip(String message) {
                }

                @Override
                public void onLoginCancelled(boolean captchaTimerStop) {
                    // This overload also closes the captcha panel, while the no-argument overload
                    // above only hides the loading dialog.
                    captchaView.dismiss();
                    dismissLoadingDialog();
                }

                @Override
                public void onLoginSucceeded(UserBean bean, String from) {
                    dismissLoadingDialog();
                    handleLoginSuccess(bean);
                    // On success both the remember-login and one-key singletons are finished, in
                    // addition to closing this screen.
                    RememberLoginCase.INSTANCE.finish();
                    OneKeyLoginCase.INSTANCE.finish();
                }

                @Override
                public boolean handleLoginError(int error, String message) {
                    final boolean intercept = LoginMainActivity.this.handleLoginError(error, message);
                    // LoginFailedMsgEvent is posted whether or not the error was intercepted.
                    EventBus.getDefault().post(new LoginFailedMsgEvent());
                    return intercept;
                }

                @Override
                public void onLoginFailed(int error, String mode, String msg) {
                    // Passes mode, not msg, as the message, so the toast text comes from mode or
                    // from the default.
                    LoginMainActivity.this.handleLoginError(error, mode);
                }

                @Override
                public void onVerifyStarted() {

                }

                @Override
                public void onVerifyPassed(boolean isGeetest) {

                }

                @Override
                public void onVerifyResult(boolean passed) {
                    dismissLoadingDialog();
                }

                @Override
                public void onDialogDismissed() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSignFailed(String code, String msg) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(msg);
                }
            });
        }
        return loginProcessor;
    }

    @Override
    public void onClick(View v) {
        // Each login action first checks protocolCheckView. When it is unchecked, a
        // LoginProtocolDialog is shown whose first listener checks the box and then repeats the
        // action; the second listener is null.
        final int id = v.getId();
        if (id == R.id.tv_commit_one_key_login) {
            if (protocolCheckView.isSelected()) {
                if (oneKeyLoginClickListener != null) {
                    oneKeyLoginClickListener.onClick(v);
                }
            } else {
                LoginProtocolDialog dialog = new LoginProtocolDialog(this);
                dialog.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setProtocolSelected(true);
                        if (oneKeyLoginClickListener != null) {
                            oneKeyLoginClickListener.onClick(v);
                        }
                    }
                }, null);
                dialog.show();
            }
            return;
        }
        // The phone-login link on the one-key panel defers to the listener set by OneKeyLoginCase.
        if (id == R.id.tv_phone_login) {
            if (otherLoginClickListener != null) {
                otherLoginClickListener.onClick(v);
            }
            return;
        }
        if (id == R.id.tv_area_code) {
            Intent intent = new Intent(this, CountryChooseActivity.class);
            startActivityForResult(intent, COUNTRY_CHOOSE_REQUEST_CODE);
            return;
        }
        if (id == R.id.iv_back) {
            /**
             * 在手机登陆且可一键登录时，点击头部的返回按钮返回为一键登录界面
             * 否则点击头部的返回离开登录页面
             */
            if (layoutPhone.getVisibility() == View.VISIBLE && OneKeyLoginCase.INSTANCE.canOneKeyLogin()) {
                showOneKeyLogin();
                return;
            }
            finishWithResult();
            return;
        }
        if (id == R.id.iv_protocol_check) {
            setProtocolSelected(!v.isSelected());
            return;
        }
        if (id == R.id.tv_commit_phone_login) {
            if (protocolCheckView.isSelected()) {
                // phoneLoginButton is selected only when the protocol is checked and the phone is
                // valid (see setProtocolSelected), so a captcha is requested only for a valid
                // number.
                if (phoneLoginButton.isSelected()) {
                    getOrCreateLoginProcessor().startCaptcha(buildFullPhoneNumber(), phoneEdit.getPhoneText());
                }
            } else {
                LoginProtocolDialog dialog = new LoginProtocolDialog(LoginMainActivity.this);
                dialog.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setProtocolSelected(true);
                        // setProtocolSelected(true) has just recomputed the button state, so an
                        // invalid number still blocks the captcha request after the user agrees.
                        if (phoneLoginButton.isSelected()) {
                            getOrCreateLoginProcessor().startCaptcha(buildFullPhoneNumber(), phoneEdit.getPhoneText());
                        }
                    }
                }, null);
                dialog.show();
            }
            return;
        }

        if (id == R.id.iv_wechat_login) {
            if (protocolCheckView.isSelected()) {
                // The cast assumes getContext() returns this Activity, which the third-party flow
                // needs.
                thirdPartLoginCase.loginWithThirdParty((Activity) getContext(), ThirdLoginProcessor.ThirdParty.WEIXIN);
            } else {
                LoginProtocolDialog dialog = new LoginProtocolDialog(this);
                dialog.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setProtocolSelected(true);
                        thirdPartLoginCase.loginWithThirdParty((Activity) getContext(), ThirdLoginProcessor.ThirdParty.WEIXIN);
                    }
                }, null);
                dialog.show();
            }
            return;
        }
        if (id == R.id.iv_qq_login) {
            if (protocolCheckView.isSelected()) {
                thirdPartLoginCase.loginWithThirdParty((Activity) getContext(), ThirdLoginProcessor.ThirdParty.QQ);
            } else {
                LoginProtocolDialog dialog = new LoginProtocolDialog(this);
                dialog.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setProtocolSelected(true);
                        thirdPartLoginCase.loginWithThirdParty((Activity) getContext(), ThirdLoginProcessor.ThirdParty.QQ);
                    }
                }, null);
                dialog.show();
            }
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI, the third-party case and the processor's bind
        // handling, whatever the request code; only the country result is handled here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (thirdPartLoginCase != null) {
            thirdPartLoginCase.onActivityResult(requestCode, resultCode, data);
        }
        if (loginProcessor != null) {
            loginProcessor.onBindResult(requestCode, resultCode, data);
        }
        // The country result shows the new code as "+code" and switches the phone input's
        // formatting by whether the code is the China area code. It then re-sets the text so the
        // new formatting applies, and recomputes the button state for the new area code.
        if (requestCode == COUNTRY_CHOOSE_REQUEST_CODE && resultCode == RESULT_OK) {
            String changedAreaCode = data.getStringExtra("mobile_area_code");
            areaCodeView.setText(String.format(PLUS_AREA_CODE_FORMAT, changedAreaCode));
            phoneEdit.setLoginMethod(NewLoginActivity.LoginMethod.PHONE_CAPTCHA, Utils.isChinaAreaCode(getAreaCodeDigits()));
            phoneEdit.setText(phoneEdit.getPhoneText());
            setProtocolSelected(protocolCheckView.isSelected());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Along with stopping the captcha countdown, this releases the one-key singleton's hold on
        // the screen.
        dismissLoadingDialog();
        OneKeyLoginCase.INSTANCE.release();

        if (loginProcessor != null) {
            loginProcessor.stopCaptchaTimer();
        }
        if (thirdPartLoginCase != null) {
            thirdPartLoginCase.release();
            // Setting the field to null makes later null checks, such as the one in
            // onActivityResult, skip the released case.
            thirdPartLoginCase = null;
        }
    }

    /**
     * One-key login needs only the protocol; phone login also needs a valid number. Example:
     * checked with a too-short phone leaves oneKeyLoginButton selected and phoneLoginButton
     * unselected.
     */
    private void setProtocolSelected(boolean selected) {
        protocolCheckView.setSelected(selected);
        oneKeyLoginButton.setSelected(selected);
        phoneLoginButton.setSelected(selected && Utils.isPhoneValid(getAreaCodeDigits(), phoneEdit.getPhoneText()));
    }

    @Override
    public void onLoginError(int error, String message) {
        dismissLoadingDialog();
        ToastUtils.showToast(TextUtils.isEmpty(message) ? "登录失败" : (CharSequence) message);
    }
}
