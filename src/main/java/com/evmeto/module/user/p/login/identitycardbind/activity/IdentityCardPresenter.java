/*
 * Links IdentityCardView to IdentityCardModel for a single card record. createModel supplies the
 * model, getRequestParams supplies no parameters, and getDataCount tells the base presenter
 * whether a response holds data.
 */
package com.evmeto.module.user.p.login.identitycardbind.activity;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvpextends.BasePresenter;
import com.evmeto.module.base.mvpextends.params.PageParams;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;

import java.util.Map;

public class IdentityCardPresenter extends BasePresenter<IdentityCardView, IdentityCardModel, IdentityCardInfoBean> {

    public static PatchRedirect patchRedirect159;

    public IdentityCardPresenter(PageParams params) {
        super(params);
    }

    @Override
    public int getDataCount(IdentityCardInfoBean data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, patchRedirect159, false, "2e4f5d7e", new Class[]{Object.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Gives 1 for any non-null bean and 0 for null, so the base class treats the card as a
        // one-item result; for example, a bean whose fields are all empty still counts as 1.
        return validateCardInfo(data);
    }

    public int validateCardInfo(IdentityCardInfoBean data) {
        return (data != null) ? 1 : 0;
    }

    @Override
    @Nullable
    public Map<String, String> getRequestParams () {
        // Returns null rather than an empty map; the model does not read its parameters.
        return null;
    }

    @Override
    public IdentityCardModel createModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect159, false, "720f5a90", new Class[0], IdentityCardModel.class);
        if (result.isSupport) {
            return (IdentityCardModel) result.result;
        }
        return new IdentityCardModel();
    }
}
