/*
 * Callbacks a binding screen exposes: finish or report an error, receive login tokens, start a
 * countdown of a given length, show a message as a toast or otherwise, toggle the verify action,
 * and close loading.
 */
package com.evmeto.module.user.p.login.binder.views;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;

public interface IView extends MvpView {
    public static PatchRedirect patchRedirect = null;

    public void finishBinding();

    public void onError (int code,String info);

    void onLoginSuccess (SsoTokenBeans ssoTokenBeans);

    void startCountdown(long time);

    void showMessage(CharSequence message, boolean isToast);

    public Activity getHostActivity();

    void setVerifyEnabled(boolean enable);

    void dismissLoading();

}
