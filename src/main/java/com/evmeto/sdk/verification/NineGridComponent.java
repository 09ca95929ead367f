/*
 * Runs a nine-grid verification by showing a NineGridDialogFragment over the current
 * FragmentActivity. startVerify parses verifyData into a NineGridBean on an IO thread. Back on the
 * main thread it checks the Activity and shows the dialog with this component as its callback, and
 * the dialog reports back through onSuccess or onError. showNineGridDialog is a second entry point
 * that shows the same dialog for an outside ExtCallback. Both paths refuse to add a dialog while a
 * fragment tagged "NineGridFragment" is already attached.
 */
package com.evmeto.sdk.verification;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.verification.grid.NineGridDialogFragment;
import com.evmeto.sdk.verification.grid.model.NineGridBean;
import com.evmeto.sdk.verification.model.VerificationBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NineGridComponent implements IVerificationComponent, NineGridDialogFragment.Callback {
    /**
     * Each method first calls PatchProxy.proxy with this field and returns early when the result
     * has isSupport set.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "NineGridComponent";
    /**
     * Stored by startVerify; onError clears it, onSuccess does not.
     */
    public DYVerification.Callback callback;

    @Override
    public int getType() {
        // Fixed type code returned for this component.
        return 311;
    }

    @Override
    public void startVerify(final VerificationBean verification, DYVerification.Callback callback) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{verification, callback}, this, redirect, false, "5a17bea5", new Class[]{VerificationBean.class, DYVerification.Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        this.callback = callback;
        Observable.just(verification)
                .subscribeOn(Schedulers.io())
                .map(new Func1<VerificationBean, NineGridBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public NineGridBean call(VerificationBean bean) {
                        PatchRedirect redirect = patchRedirect;
                        NineGridBean nineGridBean;
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, this, redirect, false, "e2aa8f06", new Class[]{VerificationBean.class}, NineGridBean.class);
                        if (!result.isSupport) {
                            nineGridBean = JSON.parseObject(bean.verifyData, NineGridBean.class);
                            return nineGridBean;
                        }
                        return (NineGridBean) result.result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NineGridBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call(NineGridBean bean) {
                        PatchRedirect redirect = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{bean}, this, redirect, false, "7c7ce854", new Class[]{NineGridBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        Activity activity = ComponentHelper.getInstance().getActivity();
                        // A null Activity also fails instanceof, so a missing Activity is reported
                        // here with "null" in the message.
                        if (!(activity instanceof FragmentActivity)) {
                            onError("NineGridComponent, the Activity must be  FragmentActivity :" + activity);
                            return;
                        } else if (activity.isFinishing()) {
                            onError("NineGridComponent, the Activity is Finishing:" + activity);
                            return;
                        } else {
                            // verifyCert comes from the request passed to startVerify, not from
                            // the parsed bean.
                            showDialog((FragmentActivity) activity, verification.verifyCert, bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        PatchRedirect redirect = patchRedirect;
                        if (PatchProxy.proxy(new Object[]{throwable}, this, redirect, false, "3c3a135b", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        String message = "NineGridComponent, startVerify failed, msg :" + throwable.getMessage();
                        onError(message);
                    }
                });
    }

    /**
     * Shows the dialog with an outside ExtCallback instead of this component. Its errors still go
     * through onError, which also clears the callback stored by startVerify.
     */
    public void showNineGridDialog(String verifyCert, NineGridBean nineGridBean, NineGridDialogFragment.ExtCallback callback) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{verifyCert, nineGridBean, callback}, this, redirect, false, "204aabcb", new Class[]{String.class, NineGridBean.class, NineGridDialogFragment.ExtCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = ComponentHelper.getInstance().getActivity();
        if (!(activity instanceof FragmentActivity)) {
            onError("NineGridComponent, the Activity must be  FragmentActivity :" + activity);
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        if (activity.isFinishing()) {
            onError("NineGridComponent, the Activity is Finishing:" + activity);
            return;
        }
        // Only one dialog per tag is allowed; a second request is reported as an error and
        // ignored.
        Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag("NineGridFragment");
        if (fragment != null) {
            onError("NineGridComponent, already add NineGridDialogFragment");
            return;
        }
        NineGridDialogFragment dialogFragment = NineGridDialogFragment.newInstance(ComponentHelper.getInstance().getToken(), verifyCert, nineGridBean);
        // The outside callback is set with setExtCallback, while showDialog uses
        // setCallback(this); the dialog gets only one of the two.
        dialogFragment.setExtCallback(callback);
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "NineGridFragment");
    }


    private void showDialog(FragmentActivity activity, String verifyCert, NineGridBean nineGridBean) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, verifyCert, nineGridBean}, this, redirect, false, "41b69401", new Class[]{FragmentActivity.class, String.class, NineGridBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same duplicate check as showNineGridDialog, so a repeated startVerify does not stack
        // dialogs.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("NineGridFragment");
        if (fragment != null) {
            onError("NineGridComponent, already add NineGridDialogFragment");
            return;
        }
        NineGridDialogFragment dialogFragment = NineGridDialogFragment.newInstance(ComponentHelper.getInstance().getToken(), verifyCert, nineGridBean);
        // This component gets the results through onSuccess and onError.
        dialogFragment.setCallback(this);
        dialogFragment.show(activity.getSupportFragmentManager(), "NineGridFragment");
    }

    @Override
    public void onSuccess() {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "748b5df8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The callback is not cleared here, so each later onSuccess call notifies it again.
        if (callback != null) {
            callback.onSucceed();
        }
    }

    @Override
    public void onError(String msg) {
        PatchRedirect redirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{msg}, this, redirect, false, "36e53f0b", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same prefix as GeeTestComponent, for example "DYVerification: NineGridComponent, already
        // add NineGridDialogFragment".
        msg = "DYVerification: " + msg;
        ComponentHelper.getInstance().reportMessage(msg);
        // The callback is dropped without notice, so the caller never hears of the failure.
        if (callback != null) {
            callback = null;
        }
    }
}
