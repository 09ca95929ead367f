/*
 * Declares a view that shows a number, enables or disables its next action, reports verification
 * errors and confirms a code was sent.
 */
package com.evmeto.module.user.p.login.changemobile;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

public interface IVerifyMobileView extends MvpView {
    PatchRedirect patchRedirect = null;

    void showPhoneNumber(String number);

    void setNextEnabled(boolean enabled);

    void showVerifyError(String msg);

    void showVerifyCodeSent();
}
