/*
 * View contract for the identity card page, typed to IdentityCardInfoBean and adding no methods to
 * the base view.
 */
package com.evmeto.module.user.p.login.identitycardbind.activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvpextends.BaseContract;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;

public interface IdentityCardView extends BaseContract.IBaseView<IdentityCardInfoBean> {

    public static PatchRedirect patchRedirect156 = null;

}
