/*
 * Lets ChangeMobileFragmentPresenter push the current number to ChangeMobileFragment, which
 * implements it.
 */
package com.evmeto.module.user.p.login.changemobile;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

/**
 * 选择更换手机fragment 界面接口
 */
public interface IChangeMobileFragmentView extends MvpView {
    PatchRedirect patchRedirect = null;

    void showMobile(String name);
}
