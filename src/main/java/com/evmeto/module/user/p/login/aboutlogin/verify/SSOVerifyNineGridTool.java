/*
 * Runs nine-grid verification by opening an H5 fragment through the H5 provider. parseVerifyResult
 * accepts only status 81 replies whose code_type is "3". startNineGridVerify opens the fragment
 * with a fresh key, a My9GridProxy and outside-touch cancel turned off, then schedules a task that
 * locks its dialog against cancelling. My9GridProxy is the signing callback given to the fragment:
 * it fetches the page with code_token, asks the caller to sign an order key, and passes success,
 * failure and cancel on to the caller's Simple9GridCallback.
 */
package com.evmeto.module.user.p.login.aboutlogin.verify;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.user.callback.SignCallBackEx;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.controller.VerifyCheckBean;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;

public class SSOVerifyNineGridTool {
    public static PatchRedirect patchRedirect;
    /**
     * Must be a FragmentActivity, because it is cast to one both for openH5Fragment and in the
     * delayed task; any other Activity type throws ClassCastException.
     */
    public final Activity activity;

    public SSOVerifyNineGridTool(Activity activity) {
        this.activity = activity;
    }

    public void startNineGridVerify(VerifyCheckBean verifyCheckBean, Simple9GridCallback callback) {
        if (PatchProxy.proxy(new Object[]{verifyCheckBean, callback}, this, patchRedirect, false, "6ad47e5c", new Class[]{VerifyCheckBean.class, Simple9GridCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        // Without a registered provider nothing is opened and the callback is never called.
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (provider == null) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        // Each call puts a newly created UUID under "KEYMD5".
        data.put("KEYMD5", DYUUIDUtils.createUuid());
        // The proxy carries this call's bean and callback; the signing flow calls back into it.
        data.put("SIGNCALLBACK", new My9GridProxy(verifyCheckBean, callback));
        data.put("CANCEL_OUTSIDE", false);

        provider.openH5Fragment((FragmentActivity) activity, data);

        // The try only covers scheduling; an exception thrown later inside run is not caught here.
        try {
            // 延时300毫秒后，将验证弹窗设为不可取消
            new Handler().postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a96eab14", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    // The dialog is looked up by the tag "SignVerificationFragment"; if no such
                    // fragment exists when the task runs, nothing is changed and the dialog keeps
                    // its own cancel settings.
                    DialogFragment signVerificationFragment = (DialogFragment) ((FragmentActivity) getActivity(SSOVerifyNineGridTool.this)).getSupportFragmentManager().findFragmentByTag("SignVerificationFragment");
                    if (signVerificationFragment != null) {
                        signVerificationFragment.getDialog().setCancelable(false);
                        signVerificationFragment.getDialog().setCanceledOnTouchOutside(false);
                    }

                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signing callback handed to the H5 fragment; it turns the fragment's requests into calls on
     * the stored Simple9GridCallback and builds the page request from the stored bean.
     */
    public class My9GridProxy extends SignCallBackEx {
        public static PatchRedirect patchRedirect;

        public VerifyCheckBean mVerifyCheckBean;
        public Simple9GridCallback mCallback;

        public My9GridProxy(VerifyCheckBean verifyCheckBean, Simple9GridCallback callback) {
            this.mVerifyCheckBean = verifyCheckBean;
            this.mCallback = callback;
        }

        @Override
        public Observable onSign(HashMap hashMap) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hashMap}, this, patchRedirect, false, "85aa785e", new Class[]{HashMap.class}, Observable.class);
            if (proxy.isSupport) {
                return (Observable) proxy.result;
            }

            // The order key is read from the "ORDERKEY" map entry, and the caller's requestSign
            // Observable is returned as is; a non-String value under that key throws
            // ClassCastException.
            String orderKey = (String) hashMap.get("ORDERKEY");
            return mCallback.requestSign(orderKey);
        }

        @Override
        public Call<ResponseBody> getSignOperationBuilder() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "e5600cb4", new Class[]{}, Call.class);
            if (proxy.isSupport) {
                return (Call<ResponseBody>) proxy.result;
            }

            // The page request is built from code_token, which parseVerifyResult sets to "" when
            // the reply has none.
            return MUserAPIHelper.fetchHtml(mVerifyCheckBean.code_token);
        }

        @Override
        public void signDone() {
        }

        @Override
        public void signDone(Object o) {
            if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "3e259136", new Class[]{Object.class}, Void.TYPE).isSupport) {
                return;
            }

            // The object must be an SsoTokenBeans or null; it is cast and routed to the typed
            // overload, which forwards it to onSignDone.
            signDone((SsoTokenBeans) o);
        }

        public void signDone(SsoTokenBeans node) {
            if (PatchProxy.proxy(new Object[]{node}, this, patchRedirect, false, "1e26941a", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                return;
            }

            mCallback.onSignDone(node);
        }

        @Override
        public boolean signFailed(String errorCode, String json) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errorCode, json}, this, patchRedirect, false, "66606575", new Class[]{String.class, String.class}, Boolean.TYPE);
            if (proxy.isSupport) {
                return (boolean) proxy.result;
            }

            // errorCode is converted with DYNumberUtils.toInt using 1000 as the fallback value,
            // and the raw json is passed along unchanged.
            mCallback.onSignFailed(DYNumberUtils.toInt(errorCode, 1000), json);
            return true;
        }

        @Override
        public void cancel() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4d48d5ed", new Class[0], Void.TYPE).isSupport) {
                return;
            }

            // User cancel is forwarded to the caller without further handling.
            mCallback.onCancel();
        }
    }

    /**
     * Lets the delayed Runnable reach the outer tool's activity.
     */
    public static Activity getActivity(SSOVerifyNineGridTool tool) {
        return tool.activity;
    }

    public static VerifyCheckBean parseVerifyResult(int statusCode, String result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{statusCode, result}, null, patchRedirect, true, "acc71339", new Class[]{int.class, String.class}, VerifyCheckBean.class);
        if (proxy.isSupport) {
            return (VerifyCheckBean) proxy.result;
        }
        // 81：需要进一步验证
        if (statusCode == 81) {
            VerifyCheckBean verifyCheckBean;
            try {
                verifyCheckBean = JSON.parseObject(result, VerifyCheckBean.class);
            } catch (Exception e) {
                verifyCheckBean = new VerifyCheckBean();
            }
            verifyCheckBean.code_type = TextUtils.isEmpty(verifyCheckBean.code_type) ? "1" : verifyCheckBean.code_type;
            verifyCheckBean.code_token = TextUtils.isEmpty(verifyCheckBean.code_token) ? "" : verifyCheckBean.code_token;
            verifyCheckBean.code_data = TextUtils.isEmpty(verifyCheckBean.code_data) ? result : verifyCheckBean.code_data;
            // Only type "3" is returned; a missing code_type defaults to "1", so a reply without
            // code_type, or one that fails to parse, gives null here and is left to
            // SSOVerifyGeeTestTool.
            if ("3".equals(verifyCheckBean.code_type)) {
                return verifyCheckBean;
            }
        }
        return null;
    }

    /**
     * Caller-side hooks that My9GridProxy uses for signing and for reporting the outcome.
     */
    public interface Simple9GridCallback {
        PatchRedirect patchRedirect = null;

        /**
         * The returned Observable is handed back unchanged by My9GridProxy.onSign as the signing
         * result for orderKey.
         */
        Observable<String> requestSign(String orderKey);

        /**
         * 签名成功回调
         *
         * @param ssoToken ssoToken
         */
        void onSignDone(SsoTokenBeans ssoToken);

        /**
         * 签名失败回调
         *
         * @param statusCode 错误码
         * @param json       原始错误信息
         */
        void onSignFailed(int statusCode, String json);

        /**
         * 取消验证
         */
        void onCancel();
    }
}
