/*
 * Adds nothing to BaseContract.IBaseView except a patchRedirect constant that is fixed at null.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.showfragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvpextends.BaseContract;

public interface IdCardShowFragmentView extends BaseContract.IBaseView {
    PatchRedirect patchRedirect = null;
}
