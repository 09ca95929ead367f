/*
 * Declares the host activity's side of the phone-change flow: swapping in each step's fragment,
 * setting the title from an int, showing messages and dismissing progress.
 */
package com.evmeto.module.user.p.login.changemobile;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

/**
 * 换绑手机act view 接口
 */
public interface IChangeMobileActView extends MvpView {
    PatchRedirect patchRedirect = null;

    void dismissProgress();

    void showFragment(Fragment fragment);

    void showMessage(String message);

    void setTitle(int title);

}
