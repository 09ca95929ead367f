/*
 * Listens to the GeeTest verification that MultiAccountSwitchLoginProcessor$1.handleError starts
 * for error code 81. Start, failure and cancel events are only logged. On a second-validate result
 * it sends the login again through AccountSwitchApiUtil.loginWithGeetest. That request carries the
 * original long token, the code_token from the parsed VerifyCheckBean, and the challenge, validate
 * and seccode values, and MultiAccountSwitchLoginProcessor$1$1$1 subscribes to its reply.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.user.p.login.aboutlogin.verify.SSOVerifyGeeTestTool;
import com.evmeto.module.user.p.login.multiaccount.AccountSwitchApiUtil;

public class MultiAccountSwitchLoginProcessor$1$1 implements SSOVerifyGeeTestTool.SimpleGeeTestCallback {
    public static PatchRedirect patchRedirect;
    /**
     * The outer subscriber, which supplies the long token given to switchAccount and the
     * processor.
     */
    public final MultiAccountSwitchLoginProcessor$1 subscriber;
    /**
     * The parsed error payload; its code_token links the retried request to the rejected one.
     */
    public final VerifyCheckBean checkBean;

    public MultiAccountSwitchLoginProcessor$1$1(MultiAccountSwitchLoginProcessor$1 multiAccountSwitchLoginProcessor$1, VerifyCheckBean verifyCheckBean) {
        this.subscriber = multiAccountSwitchLoginProcessor$1;
        this.checkBean = verifyCheckBean;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "01c93853", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("[Multi-Account]", "[极验]onGeeTestStart");
    }

    @Override
    public void onVerifyResult(boolean isGtError) {
        if (PatchProxy.proxy(new Object[]{new Byte(isGtError ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "371a50ff", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Nothing is retried and no Callback method is called here, so the switch ends at this
        // point.
        DYLogSdk.info("[Multi-Account]", "[极验]onGeeTestFail, isGtError = " + isGtError);
    }

    @Override
    public void onSecondValidate(GeeTest3SecondValidateBean validateBean) {
        if (PatchProxy.proxy(new Object[]{validateBean}, this, patchRedirect, false, "7e3391cf", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("[Multi-Account]", "[极验]onGeeTestSuccess, validateBean = " + validateBean);
        // The three validateBean values are forwarded unchanged; a null validateBean throws before
        // the request is built.
        AccountSwitchApiUtil.loginWithGeetest(this.subscriber.token, this.checkBean.code_token, validateBean.getChallenge(), validateBean.getValidate(), validateBean.getSeccode())
                .subscribe(new MultiAccountSwitchLoginProcessor$1$1$1(this));
    }

    @Override
    public void onCancel2() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e0b19c49", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("[Multi-Account]", "[极验]onGeeTestCancel");
    }
}
