/*
 * Runs a one-tap login: OneLoginUtils fetches a token, the token is exchanged at the oauth host
 * for SSO tokens, and the result goes to an SSOLoginCallback, which reports back through the
 * LoginProcessor overrides at the end of the class. Each outcome reaches the UI through
 * IQuickLoginCallback. Error code 130014 leads to a verification dialog instead, and a success
 * from that dialog rejoins the same SSOLoginCallback path. Most methods begin with a
 * PatchProxy.proxy check and return at once, or return the patch's result, when isSupport is set.
 * release() drops the OneLoginUtils session and the activity reference, so a later remote-login
 * error shows no dialog.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog;
import com.evmeto.module.user.p.login.aboutlogin.quicklogin.OneLoginUtils;
import com.evmeto.module.user.p.login.aboutlogin.quicklogin.QuickLoginConfirmActivity;
import com.evmeto.module.user.p.login.common.MUserNetApi;
import com.evmeto.module.user.p.login.login2.LoginRepository;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;

import org.json.JSONObject;

/**
 * Uses the activity kept by LoginProcessor for dialogs and state checks, and overrides its error
 * and result hooks to forward them to the callback.
 */
public class QuickLoginProcessor extends LoginProcessor {
    public static PatchRedirect patchRedirect;
    /**
     * May be null. Most uses check it, but handleOneLoginResult does not, because it is only
     * reached after onTokenResult has checked it.
     */
    public final IQuickLoginCallback callback;
    /**
     * Created lazily on the first startOneLogin and reused by later calls until release().
     */
    public OneLoginUtils oneLoginUtils;
    // Error code returned when the login needs remote-login verification
    public static final int remoteLoginCode = 130014;

    /**
     * dismissDlg is used when a dialog takes over or the base class handled an error. The
     * two-argument result reports token failures and success, and the four-argument form also
     * carries an error code and reason.
     */
    public interface IQuickLoginCallback {
        PatchRedirect patchRedirect = null;

        void dismissDlg();

        void onLoginAuthResult(boolean isSuccess, String msg);

        void onLoginAuthResult(boolean isSuccess, String msg, int code, String codeMsg);
    }

    public QuickLoginProcessor(Activity activity, Bundle bundle, IQuickLoginCallback callback) {
        super(activity, bundle);
        this.callback = callback;
    }

    /**
     * Asynchronous: nothing is returned, and the outcome arrives later through onTokenResult.
     */
    public void startOneLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b48171d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.oneLoginUtils == null) {
            this.oneLoginUtils = new OneLoginUtils();
        }
        this.oneLoginUtils.fetchToken(new OneLoginUtils.OneLoginCallback() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.module.user.p.login.aboutlogin.quicklogin.OneLoginUtils.OneLoginCallback
            public void onTokenResult(JSONObject jSONObject) {
                // A null callback makes the token result be dropped silently.
                if (PatchProxy.proxy(new Object[]{jSONObject}, this, patchRedirect, false, "d33b78e5", new Class[]{JSONObject.class}, Void.TYPE).isSupport || QuickLoginProcessor.this.callback == null) {
                    return;
                }
                QuickLoginProcessor.this.handleOneLoginResult(jSONObject);
            }
        });
    }

    /**
     * Only clears the reference, so code that still holds the activity is unaffected, while later
     * activity checks in this class see null.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "648d62c4", new Class[0], Void.TYPE).isSupport) {
            if (this.oneLoginUtils != null) {
                this.oneLoginUtils.release();
            }
            if (this.activity != null) {
                this.activity = null;
            }
        }
    }

    /**
     * Continues only when status is 200. For example, {"status":200,"token":"t","process_id":"p"}
     * leads to requestQuickLogin("t", "p", ""), because optString gives "" for a missing authcode.
     * {"status":500} reports failure with an empty message.
     */
    private void handleOneLoginResult(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "d960f7de", new Class[]{JSONObject.class}, Void.TYPE).isSupport) {
            return;
        }
        if (data == null) {
            this.callback.onLoginAuthResult(false, "");
            return;
        }
        try {
            if (data.getInt("status") == 200) {
                // getString throws JSONException when token or process_id is missing, which the
                // catch below turns into a failure result.
                String token = data.getString("token");
                String processId = data.getString("process_id");
                String authCode = data.optString("authcode");
                requestQuickLogin(token, processId, authCode);
                return;
            }
            this.callback.onLoginAuthResult(false, "");
        } catch (Exception e) {
            this.callback.onLoginAuthResult(false, "");
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    private void requestQuickLogin(String token, String processId, String authCode) {
        if (PatchProxy.proxy(new Object[]{token, processId, authCode}, this, patchRedirect, false, "c40100d2", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passes an empty string in the third slot and a literal 1 after the auth code, plus the
        // device id and model. The SSO tokens arrive in the subscriber below.
        ServiceGenerator.createService(MUserNetApi.class).quickLogin(DYHostAPI.oauthHost, DYHostAPI.appChannelId, "", token, processId, authCode, 1, DYDeviceUtils.getDeviceId(), DYDeviceUtils.getDeviceModel()).subscribe(new APISubscriber<SsoTokenBeans>() {
            public static PatchRedirect patchRedirect;

            public void onSuccess(SsoTokenBeans ssoTokenBeans) {
                if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "2a5368dc", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                    return;
                }
                new SSOLoginCallback().onSuccess(ssoTokenBeans);
            }

            // Each emitted item goes through onSuccess, which hands it to a fresh
            // SSOLoginCallback.
            @Override
            public void onNext(SsoTokenBeans ssoTokenBeans) {
                if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "041138f6", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onSuccess(ssoTokenBeans);
            }

            @Override // com.evmeto.sdk.net.callback.APISubscriber
            public void onError(int i, String str, Throwable th) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str, th}, this, patchRedirect, false, "ab5ae0bb", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // For 130014, the error message str is treated as a JSON payload for the dialog.
                // Any other code goes to onFailure with the code as text, e.g. 130015 becomes
                // "130015".
                if (i == QuickLoginProcessor.remoteLoginCode) {
                    QuickLoginProcessor.this.showRemoteLoginDialog(str);
                } else {
                    new SSOLoginCallback().onFailure(String.valueOf(i), str);
                }
            }
        });
    }

    /**
     * Fills an OffsideLoginBean from the error payload. On a parse error the exception is only
     * logged, the bean keeps whatever fields were set before it, and the dialog is still shown.
     */
    private void showRemoteLoginDialog(String dataResult) {
        if (PatchProxy.proxy(new Object[]{dataResult}, this, patchRedirect, false, "205515c0", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        OffsideLoginBean offsideLoginBean = new OffsideLoginBean();
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(dataResult);
            offsideLoginBean.isForeignTel = jsonObject.getString("isForeignTel");
            offsideLoginBean.hidePhone = jsonObject.getString("hidePhone");
            offsideLoginBean.hideEmail = jsonObject.getString("hideEmail");
            offsideLoginBean.code = jsonObject.getString("code");
            Object tempQuiz = jsonObject.get("securityQuiz");
            // An object is mapped to a Quiz. Any other value, such as a plain string, becomes a
            // Quiz with only securityMsg set to its text.
            if (tempQuiz != null) {
                if (tempQuiz instanceof com.alibaba.fastjson.JSONObject) {
                    offsideLoginBean.securityQuiz = JSON.parseObject(tempQuiz.toString(), OffsideLoginBean.Quiz.class);
                } else {
                    offsideLoginBean.securityQuiz = new OffsideLoginBean.Quiz();
                    offsideLoginBean.securityQuiz.securityMsg = tempQuiz.toString();
                }
            }
        } catch (Exception e) {
            DYLogSdk.error("OneLogin", "Onelogin RemoteLogin Exception");
        }
        // Returning here also skips hiding the loading indicator and calling dismissDlg below.
        if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        new RemoteLoginVerifyDialog(this.activity, offsideLoginBean, new RemoteLoginVerifyDialog.LoginSuccListener() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog.LoginSuccListener
            public void dismiss() {
            }

            @Override // com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog.LoginSuccListener
            public void onLoginSuccess(SsoTokenBeans data) {
                if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "20987802", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                    return;
                }
                new SSOLoginCallback().onSuccess(data);
            }
        }).show();
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // The loading indicator is hidden only when the host is QuickLoginConfirmActivity.
            if (this.activity instanceof QuickLoginConfirmActivity) {
                ((QuickLoginConfirmActivity) this.activity).dismissLoading();
            }
        }
        if (this.callback != null) {
            this.callback.dismissDlg();
        }
    }

    @Override // com.evmeto.module.user.p.login.aboutlogin.controller.LoginProcessor
    public boolean handleLoginError(int errorCode, String errorMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, patchRedirect, false, "d8ddae7d", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (super.handleLoginError(errorCode, errorMessage)) {
            if (this.callback != null) {
                this.callback.dismissDlg();
            }
            return true;
        } else {
            if (this.callback != null) {
                this.callback.onLoginAuthResult(false, "", errorCode, errorMessage);
            }
            return false;
        }
    }

    @Override // com.evmeto.module.user.p.login.aboutlogin.controller.LoginProcessor
    public void onLoginMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "ff527288", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.info("quickLogin", "onSSOLoginSuccess", message);
    }

    @Override // com.evmeto.module.user.p.login.aboutlogin.controller.LoginProcessor
    public void onLoginFailed(int errorCode, String errorReason, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorReason, errorMessage}, this, patchRedirect, false, "dda42b12", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.debug("quickLogin", "onLoginFailedOnUserInfo");
        if (this.callback != null) {
            this.callback.onLoginAuthResult(false, errorMessage, errorCode, errorReason);
        }
    }

    @Override // com.evmeto.module.user.p.login.aboutlogin.controller.LoginProcessor
    public void onLoginSucceeded(UserBean userBean, String message) {
        if (PatchProxy.proxy(new Object[]{userBean, message}, this, patchRedirect, false, "c92c7768", new Class[]{UserBean.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.debug("quickLogin", "onLoginFullySuccess");
        if (this.callback != null) {
            this.callback.onLoginAuthResult(true, message);
        }
        RememberLoginCase.INSTANCE.onLoginSuccess("8");
        DotExt dot = LoginRepository.INSTANCE.getLoginSuperDotExt();
        dot.putExt("_login_type", "8");
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // _rid is added only when the provider resolves. An empty bound mobile is recorded as
        // "-1".
        if (userProvider != null) {
            String bindRid = userProvider.getBindMobile();
            dot.putExt("_rid", TextUtils.isEmpty(bindRid) ? "-1" : bindRid);
        }
        DYPointManager.getInstance().addDot("110202R06.2.1", dot);
    }
}
