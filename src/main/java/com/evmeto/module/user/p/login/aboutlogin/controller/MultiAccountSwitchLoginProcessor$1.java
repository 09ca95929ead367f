/*
 * Subscribes to the first account-switch request, which is made with a long token. A token reply
 * goes straight to the processor's loginWithToken. A server error goes to handleError, which first
 * lets the base LoginProcessor intercept it and otherwise picks a follow-up by code: 81 starts a
 * GeeTest or nine-grid check, 130014 opens the remote-login dialog, and any other code goes to
 * Callback.onOtherError. The helper callbacks keep this object so they can reach the token and the
 * processor, and they send their own errors back through dispatchError.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.verify.SSOVerifyGeeTestTool;
import com.evmeto.module.user.p.login.aboutlogin.verify.SSOVerifyNineGridTool;
import com.evmeto.module.user.p.login.aboutlogin.verify.SSOVerifyRemoteLoginTool;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.net.callback.APISubscriber2;

public class MultiAccountSwitchLoginProcessor$1 extends APISubscriber2 {
    public static PatchRedirect patchRedirect;
    /**
     * The processor whose verification tools, activity and callback the error branches use.
     */
    public final MultiAccountSwitchLoginProcessor processor;

    public MultiAccountSwitchLoginProcessor$1(MultiAccountSwitchLoginProcessor processor, String str) {
        this.processor = processor;
        this.token = str;
    }

    /**
     * The long token from switchAccount, which the verification callbacks reuse to build the login
     * request again.
     */
    public final String token;

    /**
     * A static entry point that lets the helper callbacks reach the private handleError; a null
     * subscriber throws NullPointerException.
     */
    public static void dispatchError(MultiAccountSwitchLoginProcessor$1 subscriber, int errorCode, String message) {
        if (PatchProxy.proxy(new Object[]{subscriber, new Integer(errorCode), message}, null, patchRedirect, true, "5bd07e1a", new Class[]{MultiAccountSwitchLoginProcessor$1.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        subscriber.handleError(errorCode, message);
    }

    @Override
    public void onNext(Object bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "eaee1312", new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        handleSsoToken((SsoTokenBeans) bean);
    }

    public void handleSsoToken(SsoTokenBeans bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "81ca8656", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        MultiAccountSwitchLoginProcessor.callLoginWithToken(this.processor, bean);
    }

    @Override
    public void onServerError(int errorCode, String messageLit, String originData) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), messageLit, originData}, this, patchRedirect, false, "e382b06f", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // originData is not passed on; only the code and the message decide the routing.
        handleError(errorCode, messageLit);
    }

    /**
     * 异常处理：极验 / 九宫格二次校验 / 异地登录，其余交给回调
     */
    private void handleError(int errorCode, String message) {
        // When interceptError returns true, the base LoginProcessor has handled the error and none
        // of the branches below runs.
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, patchRedirect, false, "4e059737", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport || MultiAccountSwitchLoginProcessor.interceptError(this.processor, errorCode, message)) {
            return;
        }
        switch (errorCode) {
            case 81:
                // Both parsers get the same code and message; the GeeTest parser is tried first
                // and is used whenever it returns a bean.
                VerifyCheckBean geeBean = SSOVerifyGeeTestTool.parseVerifyResult(errorCode, message);
                if (geeBean != null) {
                    // Tools are created only when first needed and are then kept on the processor,
                    // so later errors reuse the same instance, bound to the same activity.
                    if (MultiAccountSwitchLoginProcessor.getGeeTestTool(this.processor) == null) {
                        MultiAccountSwitchLoginProcessor.setGeeTestTool(this.processor, new SSOVerifyGeeTestTool(MultiAccountSwitchLoginProcessor.getActivity(this.processor)));
                    }
                    MultiAccountSwitchLoginProcessor.getGeeTestTool(this.processor).startGeeTestVerify(geeBean, new MultiAccountSwitchLoginProcessor$1$1(this, geeBean));
                    return;
                }
                VerifyCheckBean nineGridBean = SSOVerifyNineGridTool.parseVerifyResult(errorCode, message);
                if (nineGridBean != null) {
                    if (MultiAccountSwitchLoginProcessor.getNineGridTool(this.processor) == null) {
                        MultiAccountSwitchLoginProcessor.setNineGridTool(this.processor, new SSOVerifyNineGridTool(MultiAccountSwitchLoginProcessor.getActivity(this.processor)));
                    }
                    MultiAccountSwitchLoginProcessor.getNineGridTool(this.processor).startNineGridVerify(nineGridBean, new MultiAccountSwitchLoginProcessor$1$2(this, nineGridBean));
                    return;
                }
                // If neither parser returns a bean, the method ends here and no Callback method is
                // called.
                return;
            case 130014:
                OffsideLoginBean offsideBean = SSOVerifyRemoteLoginTool.parseOffsideLoginBean(errorCode, message);
                if (offsideBean != null) {
                    SSOVerifyRemoteLoginTool.showRemoteLoginDialog(MultiAccountSwitchLoginProcessor.getActivity(this.processor), offsideBean, new MultiAccountSwitchLoginProcessor$1$3(this));
                    return;
                }
                // A remote-login payload that does not parse also ends without any Callback method
                // being called.
                return;
            default:
                // When no Callback was supplied, codes without a branch are ignored.
                if (MultiAccountSwitchLoginProcessor.getCallback(this.processor) != null) {
                    MultiAccountSwitchLoginProcessor.getCallback(this.processor).onOtherError(errorCode, message);
                    return;
                }
                return;
        }
    }
}
