/*
 * Shows a dialog that runs a GeeTest check and then submits the result to the server. show stores
 * the verification data and the resource label and sends a show event. Tapping the GeeTest image
 * starts GeeTest3Manager with that data and shows a loading dialog. The manager's delegate closes
 * the loading dialog and sends a success or fail event. On success, submitSecondValidate passes
 * the challenge, validate and seccode to MUserAPIHelper.verifyGeetestCode, whose reply is shown as
 * a toast, and the dialog closes only when that call succeeds.
 */
package com.evmeto.module.user.p.login.safety;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.ConsumeVerifyInfoBean;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraDialogFragment;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.callback.APISubscriber;

import tv.douyu.lib.ui.dialog.LoadingDialog;

public class SafetyDialogGeetestFragment extends SoraDialogFragment implements View.OnClickListener {
    /**
     * Replaced on each startGeeTest call and dismissed by whichever delegate callback runs. It is
     * null until the first check starts, hence the null checks.
     */
    public LoadingDialog loadingDialog;

    public static PatchRedirect patchRedirect;
    /**
     * Label stored by show. It is sent with each tracking event and as the second argument to
     * verifyGeetestCode.
     */
    public String resource;

    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "40b90150", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.iv_geetest).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "0cae4417", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_geetest) {
            // A tap before show has stored verifyInfo, or after show was given null, does nothing.
            if (verifyInfo != null) {
                startGeeTest(verifyInfo);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "418e0e10", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyDialogNoSpeakInfoStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "4bb39ff8", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupport) {
            return (View) proxyResult.result;
        }
        // Passes null in place of savedInstanceState and returns the inherited rootView field as
        // the dialog's view.
        createView(inflater, container, null, R.layout.login_dialog_safety_geetest);
        return rootView;
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void show(FragmentManager fragmentManager, String tag, String resource, ConsumeVerifyInfoBean verifyInfo) {
        if (PatchProxy.proxy(new Object[]{fragmentManager, tag, resource, verifyInfo}, this, patchRedirect, false, "a97afcd8", new Class[]{FragmentManager.class, String.class, String.class, ConsumeVerifyInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // super.show only queues the fragment transaction, so resource and verifyInfo are set
        // before the user can tap the dialog.
        super.show(fragmentManager, tag);
        this.resource = resource;
        this.verifyInfo = verifyInfo;
        PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_geetest|com_module", DYDotUtils.pairsToJson("resouce", this.resource));
    }

    public ConsumeVerifyInfoBean verifyInfo;

    /**
     * The delegate is set before startVerification starts the check. A new LoadingDialog is made
     * on each call and stored in loadingDialog, and every delegate callback dismisses it.
     */
    public void startGeeTest(ConsumeVerifyInfoBean settingChatBean) {
        if (PatchProxy.proxy(new Object[]{settingChatBean}, this, patchRedirect, false, "7b438613", new Class[]{ConsumeVerifyInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        GeeTest3Manager geeTest3Manager = new GeeTest3Manager(getContext());
        geeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "867dd7c9", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The server submission starts before the loading dialog closes, and the dialog
                // does not wait for the reply.
                submitSecondValidate(result);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_geetest_succ|com_module", DYDotUtils.pairsToJson("resouce", resource));
            }

            @Override
            public void onVerifyFailed(boolean success) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cccd435c", new Class[]{boolean.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_geetest_fail|com_module", DYDotUtils.pairsToJson("resouce", resource));
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "35403a81", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        geeTest3Manager.startVerification(settingChatBean);
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.showLoading();
    }

    /**
     * The first and third arguments to verifyGeetestCode are null, and the other three values come
     * from the GeeTest result. An error only shows its message and leaves the dialog open, so the
     * image can be tapped again. Success shows the returned message and dismisses the dialog.
     */
    public void submitSecondValidate(GeeTest3SecondValidateBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "fc82eee8", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        MUserAPIHelper.verifyGeetestCode(null, resource, null, result.getChallenge(), result.getValidate(), result.getSeccode(), new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String msg, Throwable e) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, e}, this, patchRedirect, false, "d0d45891", new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onNext(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "e5628d73", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(msg);
                dismiss();
            }
        });
    }
}
