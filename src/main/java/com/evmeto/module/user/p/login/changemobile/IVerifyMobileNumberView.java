/*
 * Declares one view callback that receives a phone number string to display.
 */
package com.evmeto.module.user.p.login.changemobile;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

public interface IVerifyMobileNumberView extends MvpView {
    PatchRedirect patchRedirect = null;

    void showMobileNumber(String mobileNumber);
}
