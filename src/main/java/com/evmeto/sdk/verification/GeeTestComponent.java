/*
 * Runs a GeeTest captcha for a verification request and sends its result to the server to finish
 * the check. startVerify parses the request's verifyData into a GeeTestBean. startGeeTest then
 * shows a loading dialog and hands the bean to a GeeTest3Manager kept per Activity, and that
 * manager calls back into the delegate methods here. On onValidateSuccess the challenge, validate
 * and seccode go to the server with the request's verifyCert, and a successful reply fires the
 * stored callback once. Every error path goes through reportError, which logs the message and
 * drops the callback without notifying it.
 */
package com.evmeto.sdk.verification;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.sdk.verification.geetest.model.GeeTestBean;
import com.evmeto.sdk.verification.model.VerificationBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.lib.ui.dialog.LoadingDialog;

public class GeeTestComponent implements IVerificationComponent, GeeTest3Manager.GeeTest3Delegate {
    /**
     * Every method here first calls PatchProxy.proxy with this field and a method key. When the
     * result has isSupport set, the method returns early, or returns the proxied result, and skips
     * its own body.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Holds at most one manager per Activity, keyed by Activity.hashCode(). getOrCreateManager,
     * releaseManager and suspendManager synchronize on this array. startGeeTest and
     * startGeeTestForDelegate first do a plain lookup and fall back to getOrCreateManager.
     */
    public final SparseArray<GeeTest3Manager> managers = new SparseArray<>();
    /**
     * Only the most recent dialog is tracked; showProgressDialog dismisses the old one before
     * making a new one.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set by startVerify. It is cleared after a success or by any reportError, so it is called at
     * most once and never for a failure.
     */
    public DYVerification.Callback callback;
    /**
     * Both values are read later in onValidateSuccess; if either is null, the captcha result is
     * not submitted.
     */
    public VerificationBean verification;
    public GeeTestBean geeTestBean;

    public GeeTestComponent() {

        // Without an Application no lifecycle callback is registered, so managers stay in the map
        // until releaseManager is called directly.
        Application app = ComponentHelper.getInstance().getApplication();
        if (app == null) {
            return;
        }
        // Drop the manager of an Activity once it is destroyed
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "dd0cff29", new Class[]{Activity.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Stops and removes the destroyed Activity's manager so the map does not keep it.
                releaseManager(activity);
            }
        });


    }

    private GeeTest3Manager getOrCreateManager(final Activity activity) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, redirect, false, "03f0fc30", new Class[]{Activity.class}, GeeTest3Manager.class);
        if (result.isSupport) {
            return (GeeTest3Manager) result.result;
        }
        GeeTest3Manager gt3Manager;
        synchronized (managers) {
            // The same Activity always maps to the same manager, so repeated calls reuse it
            // instead of making a new one.
            gt3Manager = managers.get(activity.hashCode());
            if (gt3Manager == null) {
                gt3Manager = new GeeTest3Manager(activity);
                managers.put(activity.hashCode(), gt3Manager);
            }
        }
        return gt3Manager;
    }

    private void showProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "071ccc62", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        // A finishing Activity cannot host a dialog, so the failure is reported and no dialog is
        // shown.
        if (activity == null || activity.isFinishing()) {
            reportError("SmsComponent showProgressDialog, the Activity is Null or Finishing");
            return;
        }
        // Dismissing first keeps an earlier dialog from staying on screen once its reference is
        // overwritten.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(activity);
        // Passing true lets the user cancel the loading dialog.
        loadingDialog.showMessageResCancelable(R.string.verification_loading, true);

    }

    public void releaseManager(Activity activity) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity}, this, redirect, false, "d08db732", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (managers) {
            GeeTest3Manager manager = managers.get(activity.hashCode());
            if (manager != null) {
                // The manager is stopped before it is removed; an unknown Activity is ignored.
                manager.stopGeeTest(false);
                managers.remove(activity.hashCode());
            }
        }
    }

    public void prepareManager(Activity activity) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity}, this, redirect, false, "fa55e221", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        getOrCreateManager(activity);
    }

    @Override
    public void onCancel() {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "a7d73820", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        reportError("GeeTestComponent, GeeTest onCancel");
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c6a8ccfe", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void suspendManager(Activity activity) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity}, this, redirect, false, "512b0549", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (managers) {
            GeeTest3Manager manager = managers.get(activity.hashCode());
            if (manager != null) {
                // Only acts on a manager that already exists; unlike getOrCreateManager it never
                // creates one.
                manager.changeDialogLayout();
            }
        }
    }

    private void notifyCallbackSucceed() {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "2bb9a8e2", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (callback != null) {
            callback.onSucceed();
            // Clearing after the call means a second success cannot notify the same callback
            // again.
            callback = null;
        }
    }

    @Override
    public int getType() {
        // Fixed type code returned for this component.
        return 301;
    }

    @Override
    public void startVerify(VerificationBean verification, final DYVerification.Callback callback) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{verification, callback}, this, redirect, false, "4ac84b2b", new Class[]{VerificationBean.class, DYVerification.Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stored before the async chain starts, because onValidateSuccess and reportError read
        // these fields later.
        this.verification = verification;
        this.callback = callback;
        Observable.just(verification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<VerificationBean, GeeTestBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public GeeTestBean call(VerificationBean bean) {
                        PatchRedirect redirect = patchRedirect;
                        GeeTestBean geeTestBean;
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, this, redirect, false, "a2a71a74", new Class[]{VerificationBean.class}, GeeTestBean.class);
                        if (!result.isSupport) {
                            // Empty or null verifyData becomes a null bean, which the subscriber
                            // reports as an error. A JSON parse exception goes to the error action
                            // instead.
                            if (TextUtils.isEmpty(bean.verifyData)) {
                                geeTestBean = null;
                            } else {
                                geeTestBean = JSON.parseObject(bean.verifyData, GeeTestBean.class);
                            }
                            return geeTestBean;
                        }
                        return (GeeTestBean) result.result;
                    }
                })
                .subscribe(new Action1<GeeTestBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call(GeeTestBean bean) {
                        PatchRedirect redirect = patchRedirect;
                        if (!PatchProxy.proxy(new Object[]{bean}, this, redirect, false, "457c0ec1", new Class[]{GeeTestBean.class}, Void.TYPE).isSupport) {
                            if (bean != null) {
                                startGeeTest(bean);
                                return;
                            }
                            // The callback is dropped here and no captcha is shown.
                            reportError("GeeTestComponent, startVerify failed, geeTestBean is null");
                            return;
                        }
                        return;
                    }
                }, new Action1<Throwable>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        PatchRedirect redirect = patchRedirect;
                        if (!PatchProxy.proxy(new Object[]{throwable}, this, redirect, false, "2b1c4650", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            // Only the throwable's message is logged, with the same prefix as
                            // every other error.
                            reportError("GeeTestComponent, startVerify failed, msg :" + throwable.getMessage());
                            return;
                        }
                        return;
                    }
                });
    }


    private void startGeeTest(GeeTestBean geeTestBean) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{geeTestBean}, this, redirect, false, "5ec646b5", new Class[]{GeeTestBean.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        if (activity == null) {
            reportError("GeeTestComponent, startGeeTest failed, activity is Null");
            return;
        }
        // Gets the current Activity's manager, creating it if prepareManager was never called for
        // this Activity.
        GeeTest3Manager manager = managers.get(activity.hashCode());
        if (manager == null) {
            manager = getOrCreateManager(activity);
        }
        // The loading dialog stays up until onDialogReady, onVerifyFailed, onCancel or
        // onValidateSuccess dismisses it.
        showProgressDialog();
        // Setting this as delegate replaces any delegate left by startGeeTestForDelegate, so the
        // results come back here.
        manager.setDelegate(this);
        manager.startVerification(geeTestBean);
        // Kept so onValidateSuccess can add its gtVersion to the submitted data.
        this.geeTestBean = geeTestBean;
    }

    /**
     * Starts the captcha on the same per-Activity manager, but the delegate passed in gets the
     * results. No loading dialog is shown, and neither the bean nor this callback is stored. It
     * returns false only when there is no current Activity.
     */
    public boolean startGeeTestForDelegate(GeeTestBean geeTestBean, GeeTest3Manager.GeeTest3Delegate delegate) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{geeTestBean, delegate}, this, redirect, false, "ae74a0b8", new Class[]{GeeTestBean.class, GeeTest3Manager.GeeTest3Delegate.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        if (activity == null) {
            reportError("GeeTestComponent, startGeeTestForOther failed, activity is Null");
            return false;
        }
        GeeTest3Manager manager = managers.get(activity.hashCode());
        if (manager == null) {
            manager = getOrCreateManager(activity);
        }
        manager.setDelegate(delegate);
        manager.startVerification(geeTestBean);
        return true;
    }

    @Override
    public void onVerifyFailed(boolean isGtError) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Byte(isGtError ? (byte) 1 : (byte) 0)}, this, redirect, false, "7baaba45", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        reportError("GeeTestComponent, GeeTest onFail, isGtError :" + isGtError);
        dismissProgressDialog();
        // isGtError picks which of the two failure toasts is shown.
        if (isGtError) {
            ToastUtils.show(R.string.verification_geetest_failed);
        } else {
            ToastUtils.show(R.string.verification_geetest_init_failed);
        }
    }

    @Override
    public void onValidateSuccess(GeeTest3SecondValidateBean geeTest3SecondValidateBean) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{geeTest3SecondValidateBean}, this, redirect, false, "1a2a6128", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        dismissProgressDialog();
        // Submits only when startVerify and startGeeTest have both run; otherwise the result is
        // dropped without a report.
        if (verification != null && geeTestBean != null) {
            // Builds a flat object such as
            // {"gtChallenge":…,"gtValidate":…,"gtSeccode":…,"gtVersion":…}, which is sent as one
            // string together with verifyCert.
            JSONObject json = new JSONObject();
            json.put("gtChallenge", geeTest3SecondValidateBean.challenge);
            json.put("gtValidate", geeTest3SecondValidateBean.validate);
            json.put("gtSeccode", geeTest3SecondValidateBean.seccode);
            json.put("gtVersion", geeTestBean.gtVersion);
            submitValidate(verification.verifyCert, json.toJSONString());
        }
    }

    @Override
    public void onDialogReady() {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "f5481bb4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The captcha dialog is on screen, so the loading dialog is no longer needed.
        dismissProgressDialog();
    }

    private void submitValidate(String verifyCert, String gtValidateData) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{verifyCert, gtValidateData}, this, redirect, false, "53a9a484", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The current user token goes with the request to the mobile API host.
        String token = ComponentHelper.getInstance().getToken();
        ServiceGenerator.createService(VerificationApi.class).doVerify(DYHostAPI.mobileApiHost, token, verifyCert, gtValidateData)
                .subscribe(new APISubscriber2<String>() {
                    public static PatchRedirect patchRedirect;

                    public void onNext(String data) {
                        PatchRedirect redirect = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{data}, this, redirect, false, "c9297067", new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Any successful reply counts as a pass; the body in data is not checked.
                        notifyCallbackSucceed();
                    }

                    @Override
                    public void onServerError(int errorCode, String errorMsg, String errorJsonData) {
                        PatchRedirect redirect = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg, errorJsonData}, this, redirect, false, "76c67e68", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // The server message is shown only when it is non-empty, but it is always
                        // reported.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.show(errorMsg);
                        }
                        reportError(errorMsg);
                    }
                });
    }

    private void reportError(String message) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, redirect, false, "f9c0d4e1", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // For example, "GeeTestComponent, GeeTest onCancel" is reported as "DYVerification:
        // GeeTestComponent, GeeTest onCancel".
        message = "DYVerification: " + message;
        ComponentHelper.getInstance().reportMessage(message);
        // The callback is discarded without being told of the failure, so a caller waiting on it
        // gets no reply.
        if (callback != null) {
            callback = null;
        }
    }
}
