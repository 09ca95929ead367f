/*
 * Checks the user's current mobile number with a verification code before moving on to binding a
 * new one. initFromBundle must run first. It stores the mobile number and business id from the
 * arguments and pushes the number to the view. bindMobile later sends that stored bizId, the
 * session token and a URL built from the code. The ChangeMobileApi service is created once on
 * first use and reused; a successful reply hands control to the JumpToBindMobile callback, while a
 * failure only shows the server message.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.content.Context;
import android.os.Bundle;

import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;

public class VerifyLoseMobilePresenter extends MvpRxPresenter<IVerifyMobileView> {
    public String mobile;
    public String bizId;
    /**
     * Each method first offers its call to PatchProxy with this redirect. When the result reports
     * isSupport, the method returns that result and skips its own body.
     */
    public static PatchRedirect patchRedirect;

    public void initFromBundle(Context context, Bundle arguments) {
        if (PatchProxy.proxy(new Object[]{context, arguments}, this, patchRedirect, false, "8957ffe1", new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        mobile = arguments.getString("mobile");
        bizId = arguments.getString("biz_id");
        getView().showPhoneNumber(mobile);
        // When the user's email is not verified, the view is told the code counts as sent.
        // VerifyMobileFragment reacts to this by hiding its email option.
        if (!UserInfoManger.getInstance().isEmailVerified()) {
            getView().showVerifyCodeSent();
        }
    }

    public ChangeMobileApi api;

    private ChangeMobileApi getApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6ac7c863", new Class[0], ChangeMobileApi.class);
        if (result.isSupport) {
            return (ChangeMobileApi) result.result;
        }
        // The service is created lazily and cached in api, so later requests reuse the same
        // instance.
        if (api == null) api = ServiceGenerator.createService(ChangeMobileApi.class);
        return api;
    }

    public void bindMobile(Context context, String code, final ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        if (PatchProxy.proxy(new Object[]{context, code, jumpToBindMobile}, this, patchRedirect, false, "5492968d", new Class[]{Context.class, String.class, ChangeMobileActPresenter.JumpToBindMobile.class}, Void.TYPE).isSupport) {
            return;
        }
        APISubscriber<String> subscriber = new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect, false, "7b62dde5", new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Failure only surfaces the server message as a toast; the callback is not
                // invoked, so the user stays on this step.
                ToastUtils.showToast(msg);
            }

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "0454aca7", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                jumpToBindMobile.next();
            }
        };
        // bizId is whatever initFromBundle stored, and is null if it was never called. The
        // subscriber is subscribed first and then registered with the presenter through
        // addSubscriber.
        getApi().checkOldPhone(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), bizId, makeUrl(context, code)).subscribe(subscriber);
        addSubscriber(subscriber);
    }

    private String makeUrl(Context context, String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, code}, this, patchRedirect, false, "ca6609d4", new Class[]{Context.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return MakeUrlClient.getInstance().makeUrl(context, code, 0, 0);
    }

}
