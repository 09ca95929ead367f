/*
 * Runs the combined ("polymerization") verification step: it turns the JSON in a VerificationBean
 * into a PolymerizationBean and shows it in a PolymerizationDialogFragment on the current
 * activity. startVerify feeds the bean through an RxJava chain. That chain parses verifyData,
 * checks that ComponentHelper's activity is a live FragmentActivity, then calls showDialog. The
 * dialog reports back through onVerifyResult, which passes the result string to ComponentHelper.
 * Any step that cannot go on writes a tagged message through logMessage and stops.
 */
package com.evmeto.sdk.verification;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.verification.model.VerificationBean;
import com.evmeto.sdk.verification.polymerization.PolymerizationDialogFragment;
import com.evmeto.sdk.verification.polymerization.model.PolymerizationBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PolymerizationComponent implements IVerificationComponent, PolymerizationDialogFragment.Callback {

    /**
     * Hook shared by every method in this class: each one first passes its arguments to
     * PatchProxy.proxy, and when the result has isSupport set, the method returns at once and its
     * own body does not run.
     */
    public static PatchRedirect patchRedirect;

    @Override
    public int getType() {
        return VerificationConst.Code.codePolymerization;
    }

    @Override
    public void startVerify(VerificationBean verificationBean, DYVerification.Callback callback) {
        if (PatchProxy.proxy(new Object[]{verificationBean, callback}, this, patchRedirect, false, "aa7ae138", new Class[]{VerificationBean.class, DYVerification.Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // subscribeOn(io) only moves the emission of the already-built value, and
        // observeOn(mainThread) comes before map, so both the JSON parse and the subscriber run on
        // the main thread, where the fragment transaction in showDialog must happen.
        Observable.just(verificationBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<VerificationBean, PolymerizationBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public PolymerizationBean call(VerificationBean verificationBean) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{verificationBean}, this, patchRedirect, false, "e6271f7f", new Class[]{VerificationBean.class}, PolymerizationBean.class);
                        if (proxyResult.isSupport) {
                            // When the hook takes over, its result becomes the mapped value and no
                            // parsing takes place.
                            return (PolymerizationBean) proxyResult.result;
                        }
                        // An empty or null verifyData maps to null; in RxJava 1 the null still
                        // reaches the subscriber, which logs it and stops. A parse exception
                        // instead goes to the error action.
                        if (!TextUtils.isEmpty(verificationBean.verifyData)) {
                            return JSON.parseObject(verificationBean.verifyData, PolymerizationBean.class);
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<PolymerizationBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call(PolymerizationBean polymerizationBean) {
                        if (PatchProxy.proxy(new Object[]{polymerizationBean}, this, patchRedirect, false, "c3a756e9", new Class[]{PolymerizationBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Reached when verifyData was empty or the JSON parsed to null.
                        if (polymerizationBean == null) {
                            logMessage("PolymerizationComponent, startVerify failed, polymerizationBean is null");
                            return;
                        }
                        Activity activity = ComponentHelper.getInstance().getActivity();
                        // instanceof is false for null too, so a missing activity is also logged
                        // here and no dialog is shown.
                        if (!(activity instanceof FragmentActivity)) {
                            logMessage("PolymerizationComponent, the Activity must be  FragmentActivity :" + activity);
                            return;
                        }
                        // Adding a fragment to a finishing activity would be pointless, since the
                        // dialog would be torn down with it.
                        if (activity.isFinishing()) {
                            logMessage("PolymerizationComponent, the Activity is Finishing:" + activity);
                            return;
                        }
                        final FragmentActivity fragmentActivity = ((FragmentActivity) activity);
                        showDialog(fragmentActivity, polymerizationBean);
                    }
                }, new Action1<Throwable>() {
                    // Receives any exception thrown in map, such as malformed JSON or a null
                    // verificationBean. It only logs, so the failure is never surfaced to the
                    // caller.
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "89ee301b", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        logMessage("PolymerizationComponent, startVerify failed, msg :" + throwable.getMessage());
                    }
                });
    }

    private void showDialog(FragmentActivity fragmentActivity, PolymerizationBean polymerizationBean) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, polymerizationBean}, this, patchRedirect, false, "cd276a2d", new Class[]{FragmentActivity.class, PolymerizationBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // The tag lookup stops a second startVerify from stacking a duplicate dialog while one is
        // still attached.
        if (fragmentActivity.getSupportFragmentManager().findFragmentByTag("PolymerizationDialogFragment") != null) {
            logMessage("PolymerizationComponent, already add PolymerizationDialogFragment");
            return;
        }
        PolymerizationDialogFragment dialogFragment = PolymerizationDialogFragment.newInstance(polymerizationBean);
        // Registering this component means the dialog's result comes back through onVerifyResult
        // below.
        dialogFragment.setCallback(this);
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "PolymerizationDialogFragment");
    }

    private void logMessage(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "f8ae0460", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Every message is prefixed with the shared VerificationConst.TAG, then handed to
        // ComponentHelper's reporter instead of a local log.
        String s = VerificationConst.TAG + ": " + msg;
        ComponentHelper.getInstance().reportMessage(s);
    }

    @Override
    public void onVerifyResult(Activity activity, String result) {
        if (PatchProxy.proxy(new Object[]{activity, result}, this, patchRedirect, false, "1b196712", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Forwards the dialog's raw result string unchanged, together with the activity it came
        // from, to ComponentHelper.
        ComponentHelper.getInstance().notifyActivityMessage(activity, result);
    }
}
