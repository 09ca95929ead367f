/*
 * Connects the nine-grid verification, which MultiAccountSwitchLoginProcessor$1.handleError starts
 * for error code 81, to the account-switch login. requestSign builds the login request from the
 * long token, the code_token of the parsed payload and the scene id it is given. A successful
 * result hands the tokens to the processor's loginWithToken. A failure goes back into the outer
 * subscriber's error routing.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.verify.SSOVerifyNineGridTool;
import com.evmeto.module.user.p.login.multiaccount.AccountSwitchApiUtil;

import rx.Observable;

public class MultiAccountSwitchLoginProcessor$1$2 implements SSOVerifyNineGridTool.Simple9GridCallback {
    public static PatchRedirect patchRedirect;
    public final MultiAccountSwitchLoginProcessor$1 subscriber;
    public final VerifyCheckBean checkBean;

    public MultiAccountSwitchLoginProcessor$1$2(MultiAccountSwitchLoginProcessor$1 multiAccountSwitchLoginProcessor$1, VerifyCheckBean verifyCheckBean) {
        this.subscriber = multiAccountSwitchLoginProcessor$1;
        this.checkBean = verifyCheckBean;
    }

    @Override
    public Observable<String> requestSign(String sceneId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sceneId}, this, patchRedirect, false, "31c51438", new Class[]{String.class}, Observable.class);
        if (proxy.isSupport) {
            return (Observable) proxy.result;
        }
        // Each call builds a new request from the same long token and code_token; only sceneId can
        // differ between calls.
        return AccountSwitchApiUtil.loginWithCodeToken(this.subscriber.token, this.checkBean.code_token, sceneId);
    }

    @Override
    public void onSignDone(SsoTokenBeans beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "49616a51", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        MultiAccountSwitchLoginProcessor.callLoginWithToken(this.subscriber.processor, beans);
    }

    @Override
    public void onSignFailed(int errorCode, String messageLit) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), messageLit}, this, patchRedirect, false, "e6dbb747", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Going through handleError again means the failure can open another check or reach
        // Callback.onOtherError.
        MultiAccountSwitchLoginProcessor$1.dispatchError(this.subscriber, errorCode, messageLit);
    }

    @Override
    public void onCancel() {
    }
}
