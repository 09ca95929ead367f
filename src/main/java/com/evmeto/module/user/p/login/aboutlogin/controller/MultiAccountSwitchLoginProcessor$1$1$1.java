/*
 * Receives the reply to the login request that is sent again after a GeeTest second validation
 * succeeds. A returned SsoTokenBeans is logged and passed to the processor's loginWithToken
 * through callLoginWithToken. A server error is logged and sent back into the outer subscriber's
 * handleError, so one error path serves both the first attempt and the retry.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.sdk.net.callback.APISubscriber2;

public class MultiAccountSwitchLoginProcessor$1$1$1 extends APISubscriber2 {
    public static PatchRedirect patchRedirect;

    public MultiAccountSwitchLoginProcessor$1$1$1(MultiAccountSwitchLoginProcessor$1$1 multiAccountSwitchLoginProcessor$1$1) {
        this.geeCallback = multiAccountSwitchLoginProcessor$1$1;
    }

    /**
     * The callback that created this subscriber; its subscriber field leads to the outer
     * subscriber and, through that, to the processor.
     */
    public final MultiAccountSwitchLoginProcessor$1$1 geeCallback;

    @Override
    public void onNext(Object bean) {
        // If the patch redirect reports support, the redirected code handles the call and the body
        // is skipped; every method in these files begins with this guard.
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "7e7584ff", new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // The cast assumes the retried request emits SsoTokenBeans; any other type throws
        // ClassCastException.
        retryLoginResult((SsoTokenBeans) bean);
    }

    public void retryLoginResult(SsoTokenBeans bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "fa2fbc08", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("[Multi-Account]", "[极验]验证完成重新请求的结果： -" + bean);
        MultiAccountSwitchLoginProcessor.callLoginWithToken(this.geeCallback.subscriber.processor, bean);
    }

    @Override
    public void onServerError(int errorCode, String messageLit, String originData) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), messageLit, originData}, this, patchRedirect, false, "a8907a24", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("[Multi-Account]", "[极验]验证完成重新请求的结果：失败 -" + errorCode + ",\n" + messageLit);
        // Sending the error back into the normal routing means a repeated code 81 can start a new
        // verification.
        MultiAccountSwitchLoginProcessor$1.dispatchError(this.geeCallback.subscriber, errorCode, messageLit);
    }
}
