/*
 * Declares the two outcomes VerifyBindFragment can show: binding finished, or the lost-phone
 * notice.
 */
package com.evmeto.module.user.p.login.changemobile;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

/**
 * 最后绑定完成界面接口 ，丢手机这里也是
 */
public interface IVerifyBindView extends MvpView {
    PatchRedirect patchRedirect = null;

    void showBindSuccess();//绑定完成

    void showLostMobile();//丢手机

}
