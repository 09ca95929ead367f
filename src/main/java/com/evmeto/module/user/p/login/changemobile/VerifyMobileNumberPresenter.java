/*
 * Validates the user's current mobile number against a typed code and, on success, moves the flow
 * on to email verification. initFromBundle stores mobile and biz_id and shows the number on the
 * view. verifyMobile rejects an empty code, then calls validateOldPhone with the stored bizId, the
 * session token and a URL built from the code. The ChangeMobileApi is created once and cached, and
 * results are reported through toasts, the JumpToVerifyEmail callback and tracking dots.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;

public class VerifyMobileNumberPresenter extends MvpRxPresenter<IVerifyMobileNumberView> {
    public String mobile;
    public String bizId;
    public static PatchRedirect patchRedirect;

    public void initFromBundle(Context context, Bundle arguments) {
        if (PatchProxy.proxy(new Object[]{context, arguments}, this, patchRedirect, false, "a7745669", new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        mobile = arguments.getString("mobile");
        bizId = arguments.getString("biz_id");
        getView().showMobileNumber(mobile);
    }

    public ChangeMobileApi api;

    private ChangeMobileApi getApi() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8ede888f", new Class[0], ChangeMobileApi.class);
        if (result.isSupport) {
            return (ChangeMobileApi) result.result;
        }
        // The service is created on the first request and reused after that.
        if (api == null) api = ServiceGenerator.createService(ChangeMobileApi.class);
        return api;
    }

    public void verifyMobile(Context context, String code, final ChangeMobileActPresenter.JumpToVerifyEmail jumpToVerifyEmail) {

        if (PatchProxy.proxy(new Object[]{context, code, jumpToVerifyEmail}, this, patchRedirect, false, "2db62f24", new Class[]{Context.class, String.class, ChangeMobileActPresenter.JumpToVerifyEmail.class}, Void.TYPE).isSupport) {
            return;
        }
        // For a null or empty code, a toast is shown and neither the click dot nor the request is
        // sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastRes(R.string.empty_phone_toast);
            return;
        }
        PointManager.getInstance().sendDotAsync("click_pchange_next|page_phmailver");
        APISubscriber<String> subscriber = new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect, false, "51eaef67", new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.showToast(msg);
                // The failure dot carries extra JSON built from the pairs v_type and em, with the
                // server message as the em value.
                PointManager.getInstance().sendDotWithExtraAsync("show_verify_fail|page_phver", DYDotUtils.pairsToJson("v_type", "mes", "em", msg));
            }

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "7a52571c", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The flow moves on through the callback before the success dot is queued.
                jumpToVerifyEmail.next();
                PointManager.getInstance().sendDotAsync("show_verify_succ|page_phver");
            }
        };
        // bizId is only set by initFromBundle, so the page must be initialised before this
        // request. The subscriber is subscribed first and then registered through addSubscriber.
        getApi().validateOldPhone(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), bizId, makeUrl(context, code)).subscribe(subscriber);
        addSubscriber(subscriber);

    }

    private String makeUrl(Context context, String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, code}, this, patchRedirect, false, "97e7a7ab", new Class[]{Context.class, String.class}, String.class);
        if (result.isSupport)
            return (String) result.result;
        // The code goes to MakeUrlClient along with two zero arguments. The returned string
        // becomes the last parameter of validateOldPhone.
        return MakeUrlClient.getInstance().makeUrl(context, code, 0, 0);
    }

}
