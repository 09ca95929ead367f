/*
 * Fetches the current user's identity card record. loadData builds the API service, requests the
 * info with the mobile API host and the logged-in user's token, and sends the outcome to the
 * caller's LoadDataCallback. The parameters map is never read, so the request depends only on the
 * host and the token. The subscription is registered through addSubscription, which leaves its
 * lifetime to BaseModel.
 */
package com.evmeto.module.user.p.login.identitycardbind.activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.mvpextends.BaseModel;
import com.evmeto.module.base.mvpextends.LoadDataCallback;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.p.login.identitycardbind.api.IdentityCardApi;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;

import java.util.Map;

public class IdentityCardModel extends BaseModel<IdentityCardInfoBean> {

    public static PatchRedirect patchRedirect158;

    @Override
    public void loadData(Map<String, String> parameters, final LoadDataCallback<IdentityCardInfoBean> callback) {
        if (PatchProxy.proxy(new Object[]{parameters, callback}, this, patchRedirect158, false, "42442d28", new Class[]{Map.class, LoadDataCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A new service object is built on every call instead of being kept.
        IdentityCardApi identityCardApi = ServiceGenerator.createService(IdentityCardApi.class);
        // The token is read when the request is made, not when the model is created.
        addSubscription(identityCardApi.getIdentityCardInfo(DYHostAPI.mobileApiHost, UserBox.getUserInfoApi().getToken()).subscribe(new APISubscriber2<IdentityCardInfoBean>() {

            public static PatchRedirect patchRedirect;

            public void onDataLoaded(IdentityCardInfoBean identityCardInfoBean) {
                if (PatchProxy.proxy(new Object[]{identityCardInfoBean}, this, patchRedirect, false, "d4227e5f", new Class[]{IdentityCardInfoBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The bean is passed on unchanged; whether it holds data is judged later by the
                // presenter's getDataCount.
                callback.onSuccess(identityCardInfoBean);
            }

            @Override
            public void onNext(IdentityCardInfoBean identityCardInfoBean) {
                if (PatchProxy.proxy(new Object[]{identityCardInfoBean}, this, patchRedirect, false, "3c5afd32", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Routes through onDataLoaded, which makes its own proxy check before reaching the
                // callback.
                onDataLoaded(identityCardInfoBean);
            }

            @Override
            public void onServerError(int errorCode, String msg, String errorData) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, errorData}, this, patchRedirect, false, "ebe3a06d", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Server errors pass through with their code, message and raw error data; nothing
                // is retried or mapped here.
                callback.onError(errorCode, msg, errorData);
            }
        }));
    }
}
