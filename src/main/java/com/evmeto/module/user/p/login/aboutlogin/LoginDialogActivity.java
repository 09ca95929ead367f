/*
 * Shows a login-choice dialog over this activity and sends the user's pick to one of several
 * paths: carrier quick login through OneLoginUtils, the register screen, the account login screen,
 * or a third-party login run by a ThirdLoginProcessor that is built on first use. The launch
 * extras (fromActivityName, fac, regTranBean, loginType) are read before the dialog appears and
 * are passed on to whichever screen or processor comes next. The loggingIn flag is set and cleared
 * by the processor's callbacks, and it decides whether the dialog or the progress dialog may close
 * the activity. Activity results are forwarded to the processor, and when the dialog is dismissed
 * the activity finishes.
 */
package com.evmeto.module.user.p.login.aboutlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evmeto.api.user.event.LoginCanceledMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.eventbus.BaseEvent;
import com.evmeto.module.base.launch.DYShareInitUtils;
import com.evmeto.module.base.utils.DYBuglyUtil;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.login.aboutlogin.controller.ThirdLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.aboutlogin.dialog.LoginChoiceDialog;
import com.evmeto.module.user.p.login.aboutlogin.quicklogin.OneLoginUtils;
import com.evmeto.module.user.p.login.aboutlogin.quicklogin.QuickLoginConfirmActivity;
import com.evmeto.module.user.p.login.common.IntentKeys;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.module.user.p.login.login2.NewLoginActivity;
import com.evmeto.module.user.p.login.register.RegisterActivity;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import tv.douyu.dialog.SweetAlertDialog;

public class LoginDialogActivity extends SoraActivity implements IntentKeys {
    /**
     * showLoginError compares the error code with this value to choose a blocking dialog instead
     * of a toast.
     */
    public static final int BANNED_RESULT_CODE = 31; // 封号的错误码 31
    /**
     * Null until the first third-party login. After that it is reused, and it is the only receiver
     * of forwarded activity results.
     */
    public ThirdLoginProcessor thirdLoginProcessor;
    /**
     * Filled from the quick-login pre-token result together with operatorType. Both must be
     * non-empty before quick login is offered, and both are passed to QuickLoginConfirmActivity.
     */
    public String number;
    public OneLoginUtils oneLoginUtils;
    public String operatorType;
    public LoginChoiceDialog loginChoiceDialog;
    public SweetAlertDialog progressDialog;
    public String fromActivityName;
    public String fac;
    /**
     * Set true by the onLoginCancelled callback and reset by the success and failure callbacks.
     * While it is true, onCancel refuses to close, and cancelling the progress dialog does not
     * finish the activity.
     */
    public boolean loggingIn;
    public RegTranBean regTranBean;
    /**
     * Starts at 0 and is overwritten from the "key_login_type" extra, which also defaults to 0. It
     * is forwarded to every next screen and to the processor bundle.
     */
    public int loginType = 0;

    /**
     * Reads the launch extras into fields and, if "fullScreen" is true, sets the window flag. It
     * must run before the dialog is shown, because every listener callback reads these fields.
     */
    private void applyDarkStyle() {
        Intent intent = getIntent();
        if (intent != null) {
            fromActivityName = intent.getStringExtra("fromActivityName");
            fac = intent.getStringExtra("fac");
            regTranBean = (RegTranBean)intent.getSerializableExtra("reg_tran_bean");
            loginType = intent.getIntExtra("key_login_type",0);
            if(intent.getBooleanExtra("fullScreen",false)){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int r, Intent data) {
        super.onActivityResult(requestCode, r, data);
        // The processor exists only after a third-party login has started. Results arriving before
        // that are handled by the superclass alone.
        if (thirdLoginProcessor != null) {
            thirdLoginProcessor.onActivityResult(requestCode, r, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the share SDK has not finished initialising, logs the condition and initialises it
        // with the application. This happens before any third-party login can be chosen.
        if(!UMConfigure.getInitStatus()) {
            DYBuglyUtil.logError("友盟授权登陆", new Exception("NewLoginActivity授权登陆发现第三方没有初始化完成！").toString());
            DYShareInitUtils.initShare(DYEnvConfig.application);
        }
        applyDarkStyle();
        loginChoiceDialog = new LoginChoiceDialog();
        // The listener is attached before show so that the dialog's first callbacks reach this
        // activity.
        loginChoiceDialog.setDialogListener(new MyDialogListener());
        loginChoiceDialog.show(getSupportFragmentManager(), "LoginDialog");
    }

    @Override
    public void onDestroy() {
        // Detaches the listener before dismissing, so the dialog's callbacks no longer reach an
        // activity that is being destroyed.
        if (loginChoiceDialog != null) {
            loginChoiceDialog.setDialogListener(null);
            loginChoiceDialog.dismiss();
            loginChoiceDialog = null;
        }
        super.onDestroy();
        // releaseInstance is only available from API 21. Any exception it throws is logged in
        // debug builds and otherwise ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                releaseInstance();
            } catch (Exception e) {
                if (MasterLog.isDebug()) MasterLog.error("error", e.getMessage());
            }
        }
        // Releases the share SDK and, if quick login was prepared, the one-login helper.
        UMShareAPI.get(this).release();
        if (oneLoginUtils != null) oneLoginUtils.release();
    }

    /**
     * Turns the dialog's events into tracking dots and navigation. The constructor is private, so
     * only this activity creates instances.
     */
    public class MyDialogListener implements LoginChoiceDialog.DialogListener {
        private MyDialogListener() {}

        @Override
        public void onPrepareQuickLogin(Context context) {
            // The helper is created once and reused, but init2 runs on every prepare call.
            if (oneLoginUtils == null) oneLoginUtils = new OneLoginUtils();
            oneLoginUtils.init2(LoginDialogActivity.this);
            oneLoginUtils.preGetToken2(new OneLoginUtils.OneLoginCallback() {
                @Override
                public void onTokenResult(JSONObject data) {
                    // A null result is ignored, which leaves quick login unavailable.
                    if (data == null) return;
                    try {
                        // number and operatorType are stored even when status is not 200, and only
                        // 200 enables quick login. If a key is missing, a JSONException is thrown,
                        // caught and logged, and the fields may be left partly updated.
                        int status = data.getInt("status");
                        number = data.getString("number");
                        operatorType = data.getString("operatorType");
                        if (status == 200) {
                            // The dialog is changed on the UI thread, and only after a final
                            // check. For example, status 200 with number "" leaves quick login
                            // disabled.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // loginChoiceDialog may have been cleared by onDestroy before
                                    // this runnable runs.
                                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(operatorType) && loginChoiceDialog != null) {
                                        loginChoiceDialog.setQuickLoginAvailable(true);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        DYLogSdk.info("OneLogin", "PreGetToken Exception");
                    }
                }
            }, false);
        }

        @Override
        public void onQuickLogin(Context context) {
            // Relies on the number and operatorType captured by the pre-token call.
            QuickLoginConfirmActivity.start(context, number, fromActivityName, fac, loginType, regTranBean, operatorType);
            if (loginChoiceDialog != null) {
                loginChoiceDialog.dismiss();
            }
        }

        @Override
        public boolean isLoggingIn() {
            return loggingIn;
        }

        @Override
        public boolean onCancel() {
            // Returning false keeps the dialog open while a third-party login is in progress.
            // Otherwise it posts both cancel events, records a close dot with fac, and returns
            // true.
            if (loggingIn) return false;
            EventBus.getDefault().post(new LoginCanceledMsgEvent());
            EventBus.getDefault().post(new BaseEvent(13));
            PointManager.getInstance().sendDotWithExtraAsync("click_login_close|com_module|1", DYDotUtils.pairsToJson("fac", fac));
            return true;
        }

        @Override
        public void onDismiss() {
            // The activity lives only as long as the choice dialog.
            finish();
        }

        @Override
        public void onResume() {
            PointManager.getInstance().sendDotWithExtraAsync("show_login|com_module|1", DYDotUtils.pairsToJson("fac", fac));
        }

        @Override
        public void onRegister() {
            PointManager.getInstance().sendDotWithExtraAsync("click_sign_fast|com_module|1", DYDotUtils.pairsToJson("fac", fac));
            // Forwards the same four context values that the login screens receive.
            Intent intent = new Intent(LoginDialogActivity.this, RegisterActivity.class);
            intent.putExtra("fromActivityName", fromActivityName);
            intent.putExtra("fac", fac);
            intent.putExtra("reg_tran_bean",regTranBean);
            intent.putExtra("key_login_type",loginType);
            startActivity(intent);
            loginChoiceDialog.dismiss();
        }

        @Override
        public void onDouyuLogin() {
            String imei = DYDeviceUtils.getImei();
            // Creates a transfer bean when none was passed in, then stamps it with fac and the
            // device IMEI before forwarding it with jump_type "1".
            if(regTranBean == null){
                regTranBean = new RegTranBean();
            }
            regTranBean.fac = fac;
            regTranBean.imei = imei;
            PointManager.getInstance().sendDotWithExtraAsync("click_login_dy|com_module|1", DYDotUtils.pairsToJson("fac", fac));
            Intent intent = new Intent(getFragmentActivity(), NewLoginActivity.class);
            intent.putExtra("fromActivityName", fromActivityName);
            intent.putExtra("fac", fac);
            intent.putExtra("reg_tran_bean",regTranBean);
            intent.putExtra("key_login_type",loginType);
            intent.putExtra("jump_type","1");
            startActivity(intent);
            loginChoiceDialog.dismiss();
        }

        @Override
        public void onThirdLogin(final ThirdLoginProcessor.ThirdParty type) {
            // Records which party was chosen before the login starts.
            PointManager.getInstance().sendDotWithExtraAsync("click_login_other|com_module|1",
                    DYDotUtils.pairsToJson("type", type.getDotName(), "fac", fac));
            startThirdLogin(type);
        }
    }

    /**
     * Stamps regTranBean the same way onDouyuLogin does, then starts the login. The processor is
     * built once, so its bundle keeps the fromActivityName and loginType from that first call.
     */
    private void startThirdLogin(final ThirdLoginProcessor.ThirdParty type) {
        String imei = DYDeviceUtils.getImei();
        if(regTranBean == null){
            regTranBean = new RegTranBean();
        }
        regTranBean.fac = fac;
        regTranBean.imei = imei;
        // The callbacks below capture the activity fields and are shared by all later logins.
        if (thirdLoginProcessor == null) {
            Bundle bundle = new Bundle();
            bundle.putString("key_from_activity_name", fromActivityName);
            bundle.putInt("key_login_type",loginType);
            thirdLoginProcessor = new ThirdLoginProcessor(getFragmentActivity(), bundle, new ThirdLoginProcessor.ThirdBaseLoginProgress() {
                @Override
                public void onLoginStart() {
                    SocializeUtils.safeCloseDialog(progressDialog);
                }

                @Override
                public void onThirdLoginSuccess(ThirdLoginProcessor.ThirdParty thirdParty) {

                    DYLogSdk.info("LoginCallback", "onLoginThirdAuthSuccess");
                    // After third-party authorisation succeeds, the progress dialog is made
                    // non-cancellable, and a success dot is sent with device info, fac and the
                    // party name.
                    progressDialog.setCancelable(false);
                    progressDialog.d("登录中...");

                    PointManager.getInstance().sendDotWithExtraAsync("show_sign_other_succ|com_module",
                            DYDotUtils.deviceInfoJson(DYEnvConfig.application,
                                    "fac", fac,
                                    "type", thirdParty.getDotName()));
                }

                @Override
                public void onLoginProgress(String unionid) {
                    DYLogSdk.info("LoginCallback", "onSSOLoginSuccess");
                }

                @Override
                public void onLoginCancelled() {
                    DYLogSdk.info("LoginCallback", "beforeLogin");
                    // The flag is raised here, which blocks onCancel. The progress dialog is built
                    // lazily, only once, together with its cancel listener.
                    loggingIn = true;
                    if (progressDialog == null) {
                        progressDialog = new SweetAlertDialog(getFragmentActivity(), 5);
                        progressDialog.f().a(Color.parseColor("#A5DC86"));
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                // Because loggingIn is set just before the dialog is shown,
                                // cancelling it during this phase does not finish the activity.
                                // Cancelling does finish it once the flag is false.
                                if (!loggingIn) {
                                    finish();
                                }
                            }
                        });
                    }
                    // Cancellable during this phase, and made non-cancellable later in
                    // onThirdLoginSuccess.
                    progressDialog.setCancelable(true);
                    progressDialog.d("验证中...");
                    SocializeUtils.safeShowDialog(progressDialog);
                }

                @Override
                public void onLoginSucceeded(UserBean userBean, String remindInfo) {
                    DYLogSdk.info("LoginCallback", "onLoginFullySuccess");

                    // Clears the flag and both dialogs before the success dot is sent.
                    loggingIn = false;
                    SocializeUtils.safeCloseDialog(progressDialog);

                    loginChoiceDialog.dismiss();
                    // A remindInfo of "1" is reported as "sign". Anything else, including null, is
                    // reported as "login".
                    String stype = TextUtils.equals(remindInfo, "1") ? "sign" : "login";
                    PointManager.getInstance().sendDotWithExtraAsync("show_login_other_succ|com_module",
                            DYDotUtils.pairsToJson(
                                    "type", thirdLoginProcessor.getThirdParty().getDotName(),
                                    "stat", "0",
                                    "fac", fac,
                                    "level", userBean.nobleLevel,
                                    "s_type", stype));
                }

                @Override
                public boolean handleLoginError(int errorCode, String msg) {
                    DYLogSdk.info("LoginCallback", "onLoginFailedOnSSO");
                    SocializeUtils.safeCloseDialog(progressDialog);

                    loggingIn = false;

                    showLoginError(errorCode, msg);

                    PointManager.getInstance().sendDotWithExtraAsync("show_login_other_fail|com_module",
                            DYDotUtils.pairsToJson(
                                    "type", thirdLoginProcessor.getThirdParty().getDotName(),
                                    "em", msg,
                                    "fac", fac));
                    return false;
                }

                @Override
                public void onLoginFailed(int errorCode, String errorMsg, String unionid) {
                    DYLogSdk.info("LoginCallback", "onLoginFailedOnUserInfo");
                    SocializeUtils.safeCloseDialog(progressDialog);

                    loggingIn = false;
                    showLoginError(errorCode, errorMsg);

                }

                @Override
                public void onThirdLoginFailed(ThirdLoginProcessor.ThirdParty thirdParty, int error) {
                    DYLogSdk.info("LoginCallback", "onLoginFailedOnUMeng");
                    SocializeUtils.safeCloseDialog(progressDialog);

                    loggingIn = false;

                    // Error 1 and error 2 only show a toast, while error 3 also records a cancel
                    // dot. Any other value just clears the flag and the dialog and shows nothing.
                    switch (error) {
                        case 1:
                            ToastUtils.show("授权失败");
                            break;
                        case 2:
                            ToastUtils.show(thirdParty.getUIName() + "登录失败");
                            break;
                        case 3:
                            ToastUtils.show("授权取消");
                            PointManager.getInstance().sendDotWithExtraAsync("show_login_other_fail|com_module",
                                    DYDotUtils.pairsToJson(
                                            "type", thirdParty.getDotName(),
                                            "em", "取消",
                                            "fac", fac));
                            break;
                    }
                }
            });
        }
        // Set on every call because the bean may have just been created or re-stamped above.
        thirdLoginProcessor.regTranBean = regTranBean;
        // Logs the party name and whether the call is running on the main thread.
        DYLogSdk.info("友盟授权登录", type.getUIName() + "登陆 当前线程:" + Thread.currentThread() + " ,是否主线程:" + (Looper.myLooper() == Looper.getMainLooper()));
        thirdLoginProcessor.startLogin(type);
    }

    /**
     * An empty or null message becomes the default text. For example, code 31 with msg null shows
     * the ban dialog with the default text, while code 5 with "" shows a toast of the default
     * text.
     */
    private void showLoginError(int errorCode, String msgError) {
        if (TextUtils.isEmpty(msgError)) msgError = "登录失败";
        if (errorCode == BANNED_RESULT_CODE) {
            // The ban dialog is shown only while the activity is alive. If the activity is
            // finishing or destroyed, the error is dropped without a toast.
            if (!isFinishing() && !isDestroyed())
                new BannedTimeToastDialog(LoginDialogActivity.this, msgError).show();
        } else {
            ToastUtils.show(msgError);
        }
    }
}
