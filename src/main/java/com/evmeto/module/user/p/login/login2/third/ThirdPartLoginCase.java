/*
 * Runs a third-party login from a login screen and reacts to each stage it reports.
 * loginWithThirdParty builds one ThirdLoginProcessor on first use, with an anonymous callback
 * object, and starts it. Later stages come back through that callback: it shows, relabels or
 * closes the shared loadingDialog, shows toasts or error dialogs, opens phone binding, and on
 * success records a point event with the login type. onActivityResult must be forwarded to the
 * processor, and release() drops the processor and dialog so the next login builds them again.
 */
package com.evmeto.module.user.p.login.login2.third;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.login.aboutlogin.controller.ThirdLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.binder.PhoneBinder;
import com.evmeto.module.user.p.login.login2.LoginMainActivity;
import com.evmeto.module.user.p.login.login2.LoginRepository;
import com.evmeto.module.user.p.login.login2.onekey.OneKeyLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginRepository;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.utils.SocializeUtils;

import tv.douyu.lib.ui.dialog.LoadingDialog;

/**
 * Holds one processor and one loading dialog per instance; every callback reads and writes these
 * same two fields.
 */
public class ThirdPartLoginCase {
    /**
     * Every method first asks PatchProxy with this redirect; when the result has isSupport set,
     * the method returns at once and its own body is skipped.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Created lazily in onLoginCancelled, relabelled in onThirdLoginSuccess and closed by the
     * failure, success and start callbacks; a null dialog here just skips those steps.
     */
    public LoadingDialog loadingDialog;
    // 三方登录代理
    public ThirdLoginProcessor thirdLoginProcessor;

    /**
     * Forwards activity results to the processor; before the first loginWithThirdParty call, or
     * after release(), the processor is null and the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "5672ddd2", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (thirdLoginProcessor != null) {
            thirdLoginProcessor.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The callbacks capture the activity from the first call only; later calls reuse the same
     * processor and callbacks, so they still act on that first activity until release() clears it.
     */
    public void loginWithThirdParty(final Activity activity, ThirdLoginProcessor.ThirdParty thirdParty) {
        if (PatchProxy.proxy(new Object[]{activity, thirdParty}, this, patchRedirect, false, "5c072315", new Class[]{Activity.class, ThirdLoginProcessor.ThirdParty.class}, Void.TYPE).isSupport) {
            return;
        }

        if (thirdLoginProcessor == null) {
            Bundle bundle = new Bundle();
            // The Bundle is always new and empty here.
            thirdLoginProcessor = new ThirdLoginProcessor(activity, bundle, new ThirdLoginProcessor.ThirdBaseLoginProgress() {
                public static PatchRedirect patchRedirect;

                // Only relabels an existing dialog to "Logging in..." and makes it non-cancelable,
                // so the user can no longer back out; it never creates or shows the dialog.
                @Override
                public void onThirdLoginSuccess(ThirdLoginProcessor.ThirdParty thirdParty) {
                    if (PatchProxy.proxy(new Object[]{thirdParty}, this, patchRedirect, false, "8022915a", new Class[]{ThirdLoginProcessor.ThirdParty.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    MasterLog.info("bod", "ThirdLoginProcessor.onLoginThirdAuthSuccess, thirdParty: " + thirdParty.getUIName());
                    DYLogSdk.info("LoginCallback", "onLoginThirdAuthSuccess");
                    if (loadingDialog != null) {
                        loadingDialog.setCancelable(false);
                        loadingDialog.setMessage("登录中...");
                    }
                    StepLog.log("3rdLogin", "onLoginThirdAuthSuccess, thirdParty: " + thirdParty.getUIName());

                }

                // Logs the registration flag it receives and changes no state.
                @Override
                public void onLoginProgress(String isSSOReg) {
                    if (PatchProxy.proxy(new Object[]{isSSOReg}, this, patchRedirect, false, "977903b4", new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    StepLog.log("3rdLogin", "onSSOLoginSuccess, isAutoReg: " + isSSOReg);
                    MasterLog.info("bod", "ThirdLoginProcessor.onSSOLoginSuccess, isAutoReg: " + isSSOReg);
                    DYLogSdk.info("LoginCallback", "onSSOLoginSuccess");
                }

                // Despite the name, this callback shows the loading dialog with the text
                // "Verifying..." and logs it as beforeLogin.
                @Override
                public void onLoginCancelled() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "caf0df2f", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    DYLogSdk.info("LoginCallback", "beforeLogin");

                    // The dialog and its cancel listener are built once and reused on later calls,
                    // so the listener stays tied to the captured activity.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "4172e8a6", new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                                    return;
                                }
                                // Cancelling the dialog, which is cancelable at this stage, closes
                                // the whole login activity.
                                activity.finish();
                            }
                        });
                    }
                    // Reset to cancelable on each call, because onThirdLoginSuccess may have
                    // turned cancelling off on an earlier attempt.
                    loadingDialog.setCancelable(true);
                    SocializeUtils.safeShowDialog(loadingDialog);
                    loadingDialog.showContentView();
                    loadingDialog.setMessage("验证中...");
                    StepLog.log("3rdLogin", "beforeLogin");
                }

                // Closes the dialog, dismisses a LoginMainActivity, finishes the remember and
                // one-key login cases, stores the current avatar and nickname for later remembered
                // logins, then records the success point.
                @Override
                public void onLoginSucceeded(UserBean data, String isSSORegOnUMeng) {
                    if (PatchProxy.proxy(new Object[]{data, isSSORegOnUMeng}, this, patchRedirect, false, "9f1e4535", new Class[]{UserBean.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    DYLogSdk.info("LoginCallback", "onLoginFullySuccess");
                    MasterLog.info("bod", "ThirdLoginProcessor.onLoginFullySuccess, data: " + data.toString());
                    StepLog.log("3rdLogin", "onLoginFullySuccess, data: " + data + ", isAutoReg: " + isSSORegOnUMeng);
                    // The dialog is closed only while the activity is alive; this check is
                    // repeated in every callback that closes it.
                    if (!(activity.isFinishing() || activity.isDestroyed())) {
                        SocializeUtils.safeCloseDialog(loadingDialog);
                    }
                    if (activity instanceof LoginMainActivity) {
                        ((LoginMainActivity) activity).dismiss();
                    }

                    // Both other login cases are finished before the profile is saved, so neither
                    // stays open after this login succeeds.
                    RememberLoginCase.INSTANCE.finish();
                    OneKeyLoginCase.INSTANCE.finish();
                    RememberLoginRepository.INSTANCE.saveAvatar(UserInfoManger.getInstance().getAvatar());
                    RememberLoginRepository.INSTANCE.saveNickname(UserInfoManger.getInstance().getNickname());

                    // The login type is read here and written into the shared DotExt from
                    // LoginRepository before the event is sent.
                    String type = LoginRepository.INSTANCE.getLoginType();
                    DotExt ext = LoginRepository.INSTANCE.getLoginSuperDotExt();
                    ext.putExt("_login_type", type);
                    IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                    // The router may return no provider; then _rid is left out. An empty bound
                    // mobile is sent as "-1".
                    if (moduleUserProvider != null) {
                        String rid = moduleUserProvider.getBindMobile();
                        ext.putExt("_rid", TextUtils.isEmpty(rid) ? "-1" : rid);
                    }
                    DYPointManager.getInstance().addDot("110202R06.2.1", ext);
                }

                // Maps codes 1, 2 and 3 to "Authorization failed", "Login failed" and
                // "Authorization cancelled"; any other code leaves message null before the toast
                // and the point event.
                @Override
                public void onThirdLoginFailed(ThirdLoginProcessor.ThirdParty thirdParty, int code) {
                    if (PatchProxy.proxy(new Object[]{thirdParty, new Integer(code)}, this, patchRedirect, false, "bb732c60", new Class[]{ThirdLoginProcessor.ThirdParty.class, Integer.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    StepLog.log("3rdLogin", "onLoginFailedOnUMeng, thirdParty: " + thirdParty.getUIName() + ", errorCode: " + code);
                    MasterLog.info("bod", "ThirdLoginProcessor.onLoginFailedOnUMeng, thirdParty: " + thirdParty.getUIName() + ", errorCode: " + code);
                    DYLogSdk.info("LoginCallback", "onLoginFailedOnUMeng");
                    if (!(activity.isFinishing() || activity.isDestroyed())) {
                        SocializeUtils.safeCloseDialog(loadingDialog);
                    }
                    String message = null;
                    if (code == 1) {
                        message = "授权失败";
                    } else if (code == 2) {
                        message = "登录失败";
                    } else if (code == 3) {
                        message = "授权取消";
                    }
                    ToastUtils.show(message);

                    // Codes 81 and 130014 skip the failure point event; every other code records
                    // it with the message and login type.
                    if (code != 81 && code != 130014) {
                        DotExt ext = LoginRepository.INSTANCE.getLoginSuperDotExt();
                        ext.putExt("_em", message);
                        ext.putExt("_login_type",LoginRepository.INSTANCE.getLoginType());
                        DYPointManager.getInstance().addDot("110202R07.2.1", ext);
                    }
                }

                // Past the proxy check, every branch returns false, so the return value never
                // differs; the code only changes which side effects run.
                @Override
                public boolean handleLoginError(int errorCode, String errorMsg) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, patchRedirect, false, "bee4479e", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
                    if (result.isSupport) {
                        return (Boolean) result.result;
                    }
                    MasterLog.info("bod", "ThirdLoginProcessor.onLoginFailedOnSSO, errorCode: " + errorCode + ", msg: " + errorMsg);
                    DYLogSdk.info("LoginCallback", "onLoginFailedOnSSO");
                    StepLog.log("3rdLogin", "onLoginFailedOnSSO, errorCode: " + errorCode + ", msg: " + errorMsg);
                    // For the two binding codes, the method returns before closing the loading
                    // dialog, so it stays up while the bind screen opens.
                    if (errorCode == 130026) {
                        //去绑定手机
                        PhoneBinder.startPhoneBind(activity, errorMsg);
                        return false;
                    }
                    if (errorCode == 131011) {
                        //强制绑定
                        PhoneBinder.startForcedPhoneBind(activity, errorMsg);
                        return false;
                    }
                    // Reached by every other code, so the dialog is closed before the special-case
                    // return and the error display below.
                    if (!(activity.isFinishing() || activity.isDestroyed())) {
                        SocializeUtils.safeCloseDialog(loadingDialog);
                    }


                    // For this code the dialog is closed but no message is shown and no point
                    // event is sent.
                    if (errorCode == 1310112) {
                        return false;
                    }

                    showLoginError(errorCode, errorMsg);
                    // Same exclusion as in onThirdLoginFailed: 81 and 130014 are not recorded, and
                    // any other error is recorded with its message.
                    if (errorCode != 81 && errorCode != 130014) {
                        DotExt ext = LoginRepository.INSTANCE.getLoginSuperDotExt();
                        ext.putExt("_em", errorMsg);
                        ext.putExt("_login_type",LoginRepository.INSTANCE.getLoginType());
                        DYPointManager.getInstance().addDot("110202R07.2.1", ext);
                    }
                    return false;
                }

                // Closes the dialog and shows the error, but unlike handleLoginError it sends no
                // point event and has no binding branches.
                @Override
                public void onLoginFailed(int errorCode, String errorMsg, String isSSORegOnUMeng) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg, isSSORegOnUMeng}, this, patchRedirect, false, "9a443da4", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    MasterLog.info("bod", "ThirdLoginProcessor.onLoginFailedOnUserInfo, errorCode: " + errorCode + ", msg: " + errorMsg + ", newReg: " + isSSORegOnUMeng);
                    DYLogSdk.info("LoginCallback", "onLoginFailedOnUserInfo");
                    StepLog.log("3rdLogin", "onLoginFailedOnUserInfo, errorCode: " + errorCode + ", msg: " + errorMsg + ", newReg: " + isSSORegOnUMeng);
                    if (!(activity.isFinishing() || activity.isDestroyed())) {
                        SocializeUtils.safeCloseDialog(loadingDialog);
                    }
                    showLoginError(errorCode, errorMsg);
                }

                // Only closes the loading dialog if the activity is alive.
                @Override
                public void onLoginStart() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7e5183f9", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    if (!(activity.isFinishing() || activity.isDestroyed())) {
                        SocializeUtils.safeCloseDialog(loadingDialog);
                    }
                }
            });
        }
        // Runs on every call, including the first one that just built the processor.
        thirdLoginProcessor.startLogin(thirdParty);
    }

    /**
     * Shows an error as a toast, or as a dialog for one code; an empty message becomes "Login
     * failed" first.
     */
    private void showLoginError(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, patchRedirect, false, "142603e9", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(errorMsg)) errorMsg = "登录失败";
        // For code 31 the dialog goes on the current top activity from DYActivityManager rather
        // than the captured one; if there is no top activity, or it is finishing or destroyed,
        // nothing is shown.
        if (errorCode == 31) {
            Activity activity = DYActivityManager.getInstance().getTopActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                BannedTimeToastDialog dialog = new BannedTimeToastDialog(activity, errorMsg);
                dialog.show();
            }

        } else {
            ToastUtils.show(errorMsg);
        }
    }

    /**
     * Call when the owning screen goes away; the next loginWithThirdParty then builds a new
     * processor bound to the activity it is given.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fd2e8b23", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (thirdLoginProcessor != null) {
            thirdLoginProcessor.releaseShareApi();
            // The processor releases its share API before its reference is dropped.
            thirdLoginProcessor = null;
        }
        loadingDialog = null;
    }
}
