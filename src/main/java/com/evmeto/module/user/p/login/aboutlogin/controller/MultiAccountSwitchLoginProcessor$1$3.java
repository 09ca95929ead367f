/*
 * Receives the outcome of the remote-login dialog shown for error code 130014. On success the
 * returned SsoTokenBeans goes to the processor's loginWithToken, as a direct token reply would.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog;

public class MultiAccountSwitchLoginProcessor$1$3 implements RemoteLoginVerifyDialog.LoginSuccListener {
    public final MultiAccountSwitchLoginProcessor$1 subscriber;
    public static PatchRedirect patchRedirect;

    public MultiAccountSwitchLoginProcessor$1$3(MultiAccountSwitchLoginProcessor$1 multiAccountSwitchLoginProcessor$1) {
        this.subscriber = multiAccountSwitchLoginProcessor$1;
    }

    @Override
    public void onLoginSuccess(SsoTokenBeans bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "70bf1543", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        MultiAccountSwitchLoginProcessor.callLoginWithToken(this.subscriber.processor, bean);
    }

    @Override
    public void dismiss() {
    }
}
