/*
 * Serves the identity-card bean handed in through setIdentityCardInfo instead of fetching
 * anything, and loadData ignores its request parameters and answers the callback at once.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.showfragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.mvpextends.BaseModel;
import com.evmeto.module.base.mvpextends.LoadDataCallback;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;

import java.util.Map;

public class IdCardShowFragmentModel extends BaseModel<IdentityCardInfoBean> {
    public static PatchRedirect patchRedirect;
    public IdentityCardInfoBean identityCardInfo;

    public void setIdentityCardInfo(IdentityCardInfoBean identityCardInfo) {
        this.identityCardInfo=identityCardInfo;
    }

    @Override
    public void loadData( Map<String, String> requestParams,  LoadDataCallback<IdentityCardInfoBean> callback) {
        if(PatchProxy.proxy(new Object[]{requestParams, callback}, this, patchRedirect, false, "b9cd3da2",
                new Class[]{Map.class, LoadDataCallback.class}, Void.TYPE).isSupport){
            return;
        }
        // With no bean stored, the callback gets error code 0, an empty second argument and a
        // fixed message, so setIdentityCardInfo must run before any load.
        if(identityCardInfo!=null) {
            callback.onSuccess(identityCardInfo);
        } else {
            callback.onError(0, "", "无法获取数据");
        }
    }
}
