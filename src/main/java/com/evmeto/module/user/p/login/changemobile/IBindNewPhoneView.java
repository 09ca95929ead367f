/*
 * Declares what the new-phone binding screen offers its presenter: showing the area code and
 * number, toggling progress, reporting errors, closing, and exposing a FragmentManager.
 */
package com.evmeto.module.user.p.login.changemobile;

import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

/**
 * 换绑新手机界面
 */
public interface IBindNewPhoneView extends MvpView {
    PatchRedirect patchRedirect = null;

    /**
     * Shared key strings, reachable by any class that implements or references this view.
     */
    String LOST_TYPE_KEY = "key_lost_type";
    String SOURCE_TYPE_KEY = "key_source_type";
    String IDENT_CODE_KEY = "key_ident_code";

    void showNewPhoneInfo(String areaCode, String mobile);

    void showProgress(boolean on);

    void showError(String message);

    void finish();

    FragmentManager getFragmentManager();
}
