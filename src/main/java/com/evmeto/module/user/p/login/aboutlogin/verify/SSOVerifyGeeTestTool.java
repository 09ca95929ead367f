/*
 * Drives a GeeTest captcha during login. parseVerifyResult turns a status 81 server reply into a
 * VerifyCheckBean and keeps it only when code_type is "1". startGeeTestVerify then hands the
 * bean's code_data to a lazily created GeeTest3Manager, counting each attempt on this tool
 * instance. Results from the manager arrive at a GeeTestProxy, which closes the captcha where
 * needed and forwards each event to the caller's SimpleGeeTestCallback. The manager and the retry
 * count are reused by every later call on the same tool.
 */
package com.evmeto.module.user.p.login.aboutlogin.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.aboutlogin.controller.VerifyCheckBean;
import com.orhanobut.logger.MasterLog;

/**
 * 极验验证公共行为，处理极验验证码
 */
public class SSOVerifyGeeTestTool {
    public static PatchRedirect patchRedirect;
    /**
     * Cap on startGeeTestVerify calls per tool; this class never resets retryCount, so the
     * eleventh call and every later one return false.
     */
    public static final int MAX_RETRY_COUNT = 10;

    public final Activity activity;

    public SSOVerifyGeeTestTool(Activity activity) {
        this.activity = activity;
    }

    /**
     * Created on the first startGeeTestVerify and reused afterwards; GeeTestProxy reaches it
     * through getGeeTestManager to close the captcha.
     */
    public GeeTest3Manager geeTestManager;

    public int retryCount = 0;

    public static VerifyCheckBean parseVerifyResult(int statusCode, String result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{statusCode, result}, null, patchRedirect, true, "cf9b2e3c", new Class[]{int.class, String.class}, VerifyCheckBean.class);
        if (proxy.isSupport) {
            return (VerifyCheckBean) proxy.result;
        }

        // 81：需要进一步验证
        if (statusCode == 81) {
            // A JSON parse failure yields an empty bean, so the defaults below still apply to it.
            VerifyCheckBean verifyCheckBean;
            try {
                verifyCheckBean = JSON.parseObject(result, VerifyCheckBean.class);
            } catch (Exception e) {
                verifyCheckBean = new VerifyCheckBean();
            }
            // Missing code_type becomes "1", missing code_token becomes "" and missing code_data
            // becomes the raw result, so a non-JSON body with status 81 still comes back as a type
            // "1" bean whose code_data is that body.
            verifyCheckBean.code_type = TextUtils.isEmpty(verifyCheckBean.code_type) ? "1" : verifyCheckBean.code_type;
            verifyCheckBean.code_token = TextUtils.isEmpty(verifyCheckBean.code_token) ? "" : verifyCheckBean.code_token;
            verifyCheckBean.code_data = TextUtils.isEmpty(verifyCheckBean.code_data) ? result : verifyCheckBean.code_data;
            // Only type "1" is returned here; type "3" is taken by
            // SSOVerifyNineGridTool.parseVerifyResult, and any other type or status code gives
            // null.
            if ("1".equals(verifyCheckBean.code_type)) {
                return verifyCheckBean;
            }
        }
        return null;
    }


    public boolean startGeeTestVerify(VerifyCheckBean verifyCheckBean, SimpleGeeTestCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{verifyCheckBean, callback}, this, patchRedirect, false, "af9dec61", new Class[]{VerifyCheckBean.class, SimpleGeeTestCallback.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // The cap is checked before anything is created or counted, so a refused call leaves the
        // manager and the callback untouched.
        if (retryCount >= MAX_RETRY_COUNT) {
            MasterLog.info("tester-", "极验次数过多");
            return false;
        }
        retryCount++;
        if (geeTestManager == null) {
            geeTestManager = new GeeTest3Manager(activity);
        }
        // A new delegate is set on each call, so manager events go only to the callback of the
        // most recent call.
        geeTestManager.setDelegate(new GeeTestProxy(callback));
        geeTestManager.startVerify(verifyCheckBean.code_data);
        // onStart runs after startVerify has been called, and is never called when the cap refuses
        // the attempt.
        callback.onStart();
        return true;
    }


    /**
     * Caller-side events; GeeTestProxy maps each GeeTest3Manager delegate event onto one of these.
     */
    public interface SimpleGeeTestCallback {
        PatchRedirect patchRedirect = null;

        void onStart();

        /**
         * onVerifyResult:
         *
         * @param isCanceled 是否取消
         */
        void onVerifyResult(boolean isCanceled);

        /**
         * onCancel2:
         * 用户取消验证
         */
        void onCancel2();

        /**
         * {@see GeeTest3Delegate#onSecondValidate(GeeTest3SecondValidateBean)}
         */
        void onSecondValidate(GeeTest3SecondValidateBean bean);
    }

    /**
     * 极验验证结果回调代理
     */
    public class GeeTestProxy implements GeeTest3Manager.GeeTest3Delegate {
        public static PatchRedirect patchRedirect;

        /**
         * Callback of the startGeeTestVerify call that created this proxy.
         */
        public SimpleGeeTestCallback callback;

        public GeeTestProxy(SimpleGeeTestCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onVerifyFailed(boolean isCanceled) {
            if (PatchProxy.proxy(new Object[]{new Byte(isCanceled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "214eb4f2", new Class[]{boolean.class}, Void.TYPE).isSupport) {
                return;
            }
            // The captcha is closed before the result is reported, whether the failure came from a
            // cancel or not.
            getGeeTestManager(SSOVerifyGeeTestTool.this).closeGeeTest();
            callback.onVerifyResult(isCanceled);
        }

        @Override
        public final void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "55a86f40", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Forwarded without closing the captcha, unlike the failure and success events.
            callback.onCancel2();
        }

        @Override
        public final void onValidateSuccess(GeeTest3SecondValidateBean bean) {
            if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "9a319957", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                return;
            }
            // On success the captcha is closed first, then the second-validation bean goes to
            // onSecondValidate.
            getGeeTestManager(SSOVerifyGeeTestTool.this).closeGeeTest();
            callback.onSecondValidate(bean);
        }
    }

    /**
     * Lets the inner proxy reach the outer tool's manager; the result is null if
     * startGeeTestVerify has never created it.
     */
    public static GeeTest3Manager getGeeTestManager(SSOVerifyGeeTestTool tool) {
        return tool.geeTestManager;
    }
}
