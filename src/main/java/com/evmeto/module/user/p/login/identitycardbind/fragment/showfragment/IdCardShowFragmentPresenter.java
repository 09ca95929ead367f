/*
 * Presenter for the identity-card display fragment; it builds an IdCardShowFragmentModel and lets
 * the fragment push a bean into it. createModel delegates to newModel, setModelData casts the
 * inherited model field to that type, and getDataCount reports 1 or 0 depending on whether a bean
 * is present. getRequestParams returns null, which the model's loadData never reads. Most methods
 * first consult PatchProxy and return its result when it reports isSupport.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.showfragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvpextends.BaseContract;
import com.evmeto.module.base.mvpextends.BasePresenter;
import com.evmeto.module.base.mvpextends.params.PageParams;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;

import java.util.Map;

public class IdCardShowFragmentPresenter
        extends BasePresenter
{
    public static PatchRedirect patchRedirect;

    public IdCardShowFragmentPresenter(PageParams pageParams) {
        super(pageParams);
    }

    @Override
    public BaseContract.IBaseModel createModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "743e1bc8",
                new Class[0], BaseContract.IBaseModel.class);
        if(result.isSupport) {
            return (BaseContract.IBaseModel) result.result;
        }
        return newModel();
    }

    public IdCardShowFragmentModel newModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "743e1bc8",
                new Class[0], IdCardShowFragmentModel.class);
        if(result.isSupport) {
            return (IdCardShowFragmentModel) result.result;
        }
        return new IdCardShowFragmentModel();
    }
    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }
    @Override
    public void requestData( boolean showLoadingView,  boolean completelyRefresh) {
        // Both flags are boxed as Byte 1 or 0 for the proxy call; when it does not intercept, the
        // request goes to the base presenter with the flags unchanged.
        if(PatchProxy.proxy(new Object[]{new Byte(showLoadingView ? (byte) 1 : (byte) 0), new Byte(completelyRefresh ? (byte) 1 : (byte) 0)},
                this, patchRedirect, false, "204ac291",
                new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupport){
            return;
        }
        super.requestData(showLoadingView, completelyRefresh);
    }

    /**
     * A null bean counts as 0 records and any bean as 1, so at most one record is ever reported.
     */
    public int checkBean(IdentityCardInfoBean infoBean) {
        return infoBean==null?0:1;
    }

    @Override
    public int getDataCount(Object infoBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{infoBean}, this, patchRedirect, false, "a9c57dbd",
                new Class[]{Object.class}, int.class);
        if(result.isSupport) {
            return (Integer) result.result;
        }
        return checkBean((IdentityCardInfoBean) infoBean);
    }

    public void setModelData(IdentityCardInfoBean data) {
        if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "ceca3a3a",
                new Class[]{IdentityCardInfoBean.class}, Void.TYPE).isSupport){
            return;
        }
        BaseContract.IBaseModel model = this.model;
        // Nothing happens when the model has not been created yet or data is null, so a bean
        // passed too early is dropped rather than kept; the cast relies on the model being an
        // IdCardShowFragmentModel.
        if(model!=null&&data!=null) {
            ((IdCardShowFragmentModel) model).setIdentityCardInfo(data);
        }
    }
}
