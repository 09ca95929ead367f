/*
 * Handles SMS verification, where verifyType in the VerificationBean chooses a bind-phone notice,
 * a downstream dialog (user enters a received code) or an upstream dialog (user sends a message).
 * startVerify stores the caller's callback, parses verifyData into the matching bean, and shows
 * one dialog fragment. The dialog then calls back here. It can ask for a GeeTest or nine-grid
 * challenge before re-requesting a code, it reports success through onVerified, and it reports
 * errors through onFailed. Later steps find the dialog again through the fragment tag
 * "DownstreamSmsDialogFragment". A loading dialog field is shared between the GeeTest steps.
 */
package com.evmeto.sdk.verification;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.sdk.verification.geetest.model.GeeTestBean;
import com.evmeto.sdk.verification.grid.NineGridDialogFragment;
import com.evmeto.sdk.verification.grid.model.NineGridBean;
import com.evmeto.sdk.verification.model.VerificationBean;
import com.evmeto.sdk.verification.sms.DownstreamSmsDialogFragment;
import com.evmeto.sdk.verification.sms.UpstreamSmsDialogFragment;
import com.evmeto.sdk.verification.sms.model.DownstreamSmsBean;
import com.evmeto.sdk.verification.sms.model.UpstreamSmsBean;

import tv.douyu.lib.ui.dialog.LoadingDialog;

public class SmsComponent implements IVerificationComponent, UpstreamSmsDialogFragment.Callback, DownstreamSmsDialogFragment.Callback {

    /**
     * Same early-return hook pattern as the other components: when PatchProxy reports isSupport,
     * the method body is skipped.
     */
    public static PatchRedirect patchRedirect257;

    public static final String TAG = "SmsComponent";
    /**
     * Progress dialog shown while a GeeTest challenge loads. It is replaced on each
     * showProgressDialog and only dismissed, not cleared, by dismissProgressDialog.
     */
    public LoadingDialog loadingDialog;
    /**
     * Caller's result listener. It is set per startVerify and cleared by onFailed, so after any
     * failure onVerified no longer calls onSucceed.
     */
    public DYVerification.Callback callback;

    @Override
    public int getType() {
        return VerificationConst.Code.codeSms;
    }

    @Override
    public void startVerify(VerificationBean verificationBean, DYVerification.Callback callback) {
        if (PatchProxy.proxy(new Object[]{verificationBean, callback}, this, patchRedirect257, false, "508eeb45", new Class[]{VerificationBean.class, DYVerification.Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stored before any check, so a failure below can clear it through onFailed.
        this.callback = callback;
        int verifyType = DYNumberUtils.toInt(verificationBean.verifyType);

        // Bind-phone is not handled in-component: it is reported as a failure, which drops the
        // callback, and ComponentHelper is told to notify the activity instead.
        if (verifyType == VerificationConst.Type.typeBindPhone) {
            onFailed("SmsComponent, startBindPhone");
            ComponentHelper.getInstance().notifyActivity();
            return;
        }

        Activity activity = ComponentHelper.getInstance().getActivity();
        // Also rejects a null activity, since instanceof is false for null.
        if (!(activity instanceof FragmentActivity)) {
            onFailed("SmsComponent, the Activity must be  FragmentActivity :" + activity);
            return;
        }
        if (activity.isFinishing()) {
            onFailed("SmsComponent, the Activity is Finishing:" + activity);
            return;
        }
        final FragmentActivity fragmentActivity = ((FragmentActivity) activity);
        // Example: verifyType "6001" parses to 6001 and shows the downstream dialog, "6002" shows
        // the upstream one, and any other value ends in onFailed.
        if (verifyType == VerificationConst.Type.typeDownstreamSms) {
            DownstreamSmsBean downstreamSmsBean =
                    JSON.parseObject(verificationBean.verifyData, DownstreamSmsBean.class);
            showDownstreamDialog(fragmentActivity, verificationBean.verifyCert, downstreamSmsBean);
        } else if (verifyType == VerificationConst.Type.typeUpstreamSms) {
            UpstreamSmsBean upstreamSmsBean =
                    JSON.parseObject(verificationBean.verifyData, UpstreamSmsBean.class);
            showUpstreamDialog(fragmentActivity, verificationBean.verifyCert, upstreamSmsBean);
        } else {
            onFailed("SmsComponent, unknown verifyType :" + verifyType);
        }
    }

    private void showDownstreamDialog(FragmentActivity fragmentActivity, String verifyCert,
                                      DownstreamSmsBean downstreamSmsBean) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, verifyCert, downstreamSmsBean}, this, patchRedirect257, false, "9b0ba14d", new Class[]{FragmentActivity.class, String.class, DownstreamSmsBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Guards against stacking a second SMS dialog. A failure here also drops the callback.
        if (fragmentActivity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment") != null) {
            onFailed("SmsComponent, already add DownstreamSmsDialogFragment");
            return;
        }
        // Argument order here is token, phone, cert; the upstream factory below takes cert before
        // phone.
        DownstreamSmsDialogFragment dialogFragment =
                DownstreamSmsDialogFragment.newInstance(ComponentHelper.getInstance().getToken(), downstreamSmsBean.phone,
                        verifyCert);
        dialogFragment.setCallback(this);
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "DownstreamSmsDialogFragment");
    }

    private void showUpstreamDialog(FragmentActivity fragmentActivity, String verifyCert,
                                    UpstreamSmsBean upstreamSmsBean) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, verifyCert, upstreamSmsBean}, this, patchRedirect257, false, "6b9a3ea1", new Class[]{FragmentActivity.class, String.class, UpstreamSmsBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // The upstream dialog shares the downstream dialog's fragment tag
        if (fragmentActivity.getSupportFragmentManager().findFragmentByTag("DownstreamSmsDialogFragment") != null) {
            onFailed("SmsComponent, already add UpstreamSmsDialogFragment");
            return;
        }
        // Passes the phone, target and content from the parsed UpstreamSmsBean alongside the token
        // and cert.
        UpstreamSmsDialogFragment dialogFragment = UpstreamSmsDialogFragment.newInstance(ComponentHelper.getInstance().getToken(),
                verifyCert, upstreamSmsBean.phone, upstreamSmsBean.target, upstreamSmsBean.content);
        dialogFragment.setCallback(this);
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "DownstreamSmsDialogFragment");
    }

    @Override
    public void onGeeTestRequired(final GeeTestBean geeTestBean) {
        if (PatchProxy.proxy(new Object[]{geeTestBean}, this, patchRedirect257, false, "4cce5940", new Class[]{GeeTestBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Looks up the registered GeeTest component by its code and casts it, so that component
        // must be registered under codeGeeTest. The return value tells whether a challenge
        // actually started.
        boolean started = ((GeeTestComponent) ComponentHelper.getInstance().getComponent(VerificationConst.Code.codeGeeTest)).startGeeTestForDelegate(geeTestBean,
                new GeeTest3Manager.GeeTest3Delegate() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onValidateSuccess(GeeTest3SecondValidateBean result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "f0ac48e8", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        dismissProgressDialog();
                        // Packs the three GeeTest results plus the version from the original
                        // request into one JSON string. That string is sent back through the
                        // dialog's requestCaptcha.
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("gtChallenge", result.challenge);
                        jsonData.put("gtValidate", result.validate);
                        jsonData.put("gtSeccode", result.seccode);
                        jsonData.put("gtVersion", geeTestBean.gtVersion);
                        getCaptchaAgain(jsonData.toJSONString());
                    }

                    @Override
                    public void onDialogReady() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "048c0c23", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onVerifyFailed(boolean success) {
                        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "26760e91", new Class[]{boolean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        dismissProgressDialog();
                        enableGetCaptchaBtn();
                        if (success) {
                            ToastUtils.show(R.string.verification_geetest_failed);
                        } else {
                            ToastUtils.show(R.string.verification_geetest_init_failed);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "61c85b23", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        dismissProgressDialog();
                        enableGetCaptchaBtn();
                    }
                });
        // The loading dialog is shown only when a challenge really began. onDialogReady or any end
        // state then dismisses it.
        if (started) {
            showProgressDialog();
        }
    }

    @Override
    public void onNineGridRequired(String url, NineGridBean nineGridBean) {
        if (PatchProxy.proxy(new Object[]{url, nineGridBean}, this, patchRedirect257, false, "125ef39b", new Class[]{String.class, NineGridBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Like the GeeTest path, this depends on a NineGridComponent being registered under
        // codeNineGrid.
        NineGridComponent nineGridComponent =
                (NineGridComponent) ComponentHelper.getInstance().getComponent(VerificationConst.Code.codeNineGrid);
        nineGridComponent.showNineGridDialog(url, nineGridBean, new NineGridDialogFragment.ExtCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d38cecae", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // A solved nine-grid closes the downstream SMS dialog rather than requesting a new
                // code.
                dismissDownstreamSmsDialog();
            }

            @Override
            public void onCancel3() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0da3f0b3", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                enableGetCaptchaBtn();
            }

            @Override
            public void onError(String captcha) {
                if (PatchProxy.proxy(new Object[]{captcha}, this, patchRedirect, false, "4b448539", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The captcha string is wrapped as {"captcha": ...} and used to request the SMS
                // code again.
                JSONObject jsonData = new JSONObject();
                jsonData.put("captcha", captcha);
                getCaptchaAgain(jsonData.toJSONString());
            }
        });
    }

    @Override
    public void onVerified() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect257, false, "4be683ef", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Null when a prior onFailed already cleared it, in which case success is silently not
        // reported.
        if (callback != null) {
            callback.onSucceed();
        }
    }

    @Override
    public void onFailed(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect257, false, "d45cfe57", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reports the tagged message through ComponentHelper and then drops the callback, so one
        // failure ends the caller's notifications for this run.
        String s = VerificationConst.TAG + ": " + msg;
        ComponentHelper.getInstance().reportMessage(s);
        if (callback != null) {
            callback = null;
        }
    }

    private void showProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect257, false, "3d382c70", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        // A missing or finishing activity counts as a failure and clears the callback, even though
        // only the spinner was affected.
        if (activity == null || activity.isFinishing()) {
            onFailed("SmsComponent showProgressDialog, the Activity is Null or Finishing");
            return;
        }
        // Any earlier spinner is closed first, so at most one LoadingDialog belongs to this
        // component at a time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(activity);
        // Shown as cancelable, so the user can close it without a GeeTest callback arriving.
        loadingDialog.showMessageResCancelable(R.string.verification_loading, true);
    }

    private void dismissProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect257, false, "28f64f9f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The reference is kept after dismissal; the next showProgressDialog replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void dismissDownstreamSmsDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect257, false, "77061c92", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        if (!(activity instanceof FragmentActivity)) {
            onFailed("SmsComponent dismissDownstreamSmsDialog, the Activity must be  FragmentActivity :" + activity);
            return;
        }
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(
                "DownstreamSmsDialogFragment");
        // Only a DownstreamSmsDialogFragment is dismissed. Because the upstream dialog uses the
        // same tag, this check makes the call a no-op while the upstream dialog is showing.
        if (fragment instanceof DownstreamSmsDialogFragment) {
            ((DownstreamSmsDialogFragment) fragment).dismiss();
        }
    }

    private void getCaptchaAgain(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, patchRedirect257, false, "be97e9ec", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        if (!(activity instanceof FragmentActivity)) {
            onFailed("SmsComponent getCaptchaAgain, the Activity must be  FragmentActivity :" + activity);
            return;
        }
        // Finds the open SMS dialog by tag and asks it to request a code with the challenge data.
        // Nothing happens if the fragment under that tag is not a DownstreamSmsDialogFragment.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(
                "DownstreamSmsDialogFragment");
        if (fragment instanceof DownstreamSmsDialogFragment) {
            ((DownstreamSmsDialogFragment) fragment).requestCaptcha(param);
        }
    }

    private void enableGetCaptchaBtn() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect257, false, "9d259da3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        if (!(activity instanceof FragmentActivity)) {
            onFailed("SmsComponent enableGetCaptchaBtn, the Activity must be  FragmentActivity :" + activity);
            return;
        }
        // Re-enables the dialog's request-code button after a cancelled or failed challenge, and
        // does nothing when no downstream dialog is attached.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(
                "DownstreamSmsDialogFragment");
        if (fragment instanceof DownstreamSmsDialogFragment) {
            ((DownstreamSmsDialogFragment) fragment).enableCaptchaButton();
        }
    }
}
