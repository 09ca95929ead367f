/*
 * Wraps the GeeTest 3 SDK's GT3GeetestUtils behind a small delegate interface. The constructor
 * configures the SDK, startVerify or startVerification hands it the server's start data, and
 * GT3ListenerImpl turns SDK callbacks into delegate calls. Cancel, close, ready and dialog-error
 * callbacks are re-posted to a main-thread Handler before the delegate is used. The final dialog
 * result and the early checks in startVerification and stopGeeTest call the delegate on the
 * calling thread. A passed check ends with onValidateSuccess carrying challenge, seccode and
 * validate, and both that path and the dialog-error path end the SDK session through finishTest.
 */
package com.evmeto.sdk.verification.geetest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.sdk.verification.geetest.model.GeeTestBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 极验3.0
 */
public class GeeTest3Manager {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "GeeTest3Manager";
    public static final String EMPTY_TEXT_FIRST = "";
    public static final String EMPTY_TEXT_SECOND = "";
    public final Context context;
    public final GT3GeetestUtils geetestUtils;
    /**
     * Bound to the main looper, so runnables posted from listener callbacks run on the UI thread
     * whatever thread the SDK calls back on.
     */
    public final Handler handler;
    /**
     * May stay null. Each use checks it first, and posted runnables read it when they run, so
     * callbacks handled before setDelegate are dropped.
     */
    public GeeTest3Delegate delegate;
    public final boolean isFinished = false;
    /**
     * Handed to the SDK through settimeout in the constructor.
     */
    public static final int TIMEOUT_MS = 15000;

    /**
     * onDialogReady and onVerifyFailed have empty defaults, so an implementer must supply only
     * onValidateSuccess and onCancel. onVerifyFailed receives true only from gt3DialogOnError. It
     * receives false for rejected start data, a rejected result or stopGeeTest with notification.
     */
    public interface GeeTest3Delegate {

        /**
         * Interface fields are implicitly public static final, so this stays null.
         */
        PatchRedirect patchRedirect = null;

        default void onDialogReady() {
        }

        void onValidateSuccess(GeeTest3SecondValidateBean geeTestSecondBean);

        default void onVerifyFailed(boolean isDialogError) {
        }

        void onCancel();
    }

    public void setDelegate(GeeTest3Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Configures the SDK once: the listener first, then the timeout and a dialog background that
     * does not respond to touch. The Context is kept for the getGeetest call in startVerification.
     */
    public GeeTest3Manager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        // 初始化极验SDK
        geetestUtils = new GT3GeetestUtils(context);
        /**
         * 设置sdk行为监听
         */
        geetestUtils.setGtListener(new GT3ListenerImpl());
        /**
         * 设置超时
         */
        geetestUtils.settimeout(TIMEOUT_MS);
        // 设置动画背景不可以点击
        geetestUtils.setDialogTouch(false);
        geetestUtils.getISonto();

    }

    public void closeGeeTest() {

        // When PatchProxy reports isSupport, the rest of the body is skipped. The same guard opens
        // most methods here, returning the proxy's result where the method has one.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "24521759", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MasterLog.verbose(TAG, EMPTY_TEXT_SECOND);
        // Only logs, then ends the session the same way as finishTest.
        this.finishTest();
    }

    public void finishTest() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2c690b77", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (geetestUtils != null) {
            geetestUtils.gt3TestFinish();
        }
    }

    /**
     * Cancels the SDK's tasks without calling gt3TestFinish. It tells the delegate
     * onVerifyFailed(false) only when isNotifyError is true and a delegate is set.
     */
    public void stopGeeTest(boolean isNotifyError) {

        if (PatchProxy.proxy(new Object[]{new Byte(isNotifyError ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "8f31e773", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.error(TAG, "stopGeeTest = " + isNotifyError);
        if (isNotifyError && delegate != null) {
            delegate.onVerifyFailed(false);
        }
        geetestUtils.cancelAllTask();
    }

    /**
     * 切换验证屏幕的方向
     */
    public void changeDialogLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f2d24717", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (geetestUtils != null) {
            geetestUtils.changeDialogLayout();
        }
    }

    /**
     * Starts a check from the server's start data as JSON text (success, gt, challenge).
     */
    public void startVerify(String data) {
        // Parses the text with fastjson into GeeTestBean; a null bean or missing fields are
        // reported by startVerification rather than here.
        startVerification(JSON.parseObject(data, GeeTestBean.class));
    }

    public void startVerification(GeeTestBean geeTestBean) {

        if (PatchProxy.proxy(new Object[]{geeTestBean}, this, patchRedirect, false, "5f4e7fa3", new Class[]{GeeTestBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null bean, or any empty challenge, gt or success, fails at once with
        // onVerifyFailed(false) on the calling thread. gt_version is not checked, so it may be
        // absent.
        if (geeTestBean == null || TextUtils.isEmpty(geeTestBean.challenge) || TextUtils.isEmpty(geeTestBean.gt) || TextUtils.isEmpty(geeTestBean.success)) {
            if (delegate != null) {
                delegate.onVerifyFailed(false);
            }
        } else {
            // The start data is set before getGeetest asks the SDK to begin, so the SDK already
            // holds this challenge when the check starts.
            geetestUtils.setISonto(geeTestBean.toJSONObject());
            geetestUtils.getGeetest(context, "", "");
        }
    }

    /**
     * Inner (non-static) class, so it reaches the manager's handler, delegate and geetestUtils
     * directly.
     */
    public class GT3ListenerImpl implements GT3GeetestUtils.GT3Listener {

        public static PatchRedirect patchRedirect;

        @Override
        public void gt3CancelDialog() {

            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e6722c86", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Re-posted to the main thread so onCancel runs on the UI thread.
            handler.post(new Runnable() {

                public static PatchRedirect patchRedirect;

                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9d6d9ce8", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    if (delegate != null) {
                        delegate.onCancel();
                    }
                }
            });
        }

        @Override
        public void gt3CloseDialog(int num) {

            if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, patchRedirect, false, "60d32d0c", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            // A close with any code is reported to the delegate exactly like a cancel; num is not
            // forwarded.
            handler.post(new Runnable() {

                public static PatchRedirect patchRedirect;

                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "538ea905", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    if (delegate != null) {
                        delegate.onCancel();
                    }
                }
            });
        }

        @Override
        public void gt3DialogOnError(String errorCode) {

            if (PatchProxy.proxy(new Object[]{errorCode}, this, patchRedirect, false, "491026c7", new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.verbose(TAG, "result = " + errorCode);
            handler.post(new Runnable() {

                public static PatchRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9b0c85a8", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Cancels pending tasks and ends the session before notifying, so the delegate
                    // runs after the SDK is stopped. The true argument marks this as a dialog
                    // error.
                    geetestUtils.cancelAllTask();
                    finishTest();
                    if (delegate != null) {
                        delegate.onVerifyFailed(true);
                    }

                }
            });
        }

        @Override
        public void gt3DialogReady() {

            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f9ccfc7c", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            handler.post(new Runnable() {

                public static PatchRedirect patchRedirect;

                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f4c29bc7", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    if (delegate != null) {
                        delegate.onDialogReady();
                    }
                }
            });
        }

        @Override
        public void gt3FirstResult(JSONObject jsonObject) {

            if (PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, "879caecf", new Class[]{JSONObject.class}, Void.TYPE).isSupport) {
                return;
            }
            // Only logged; the first result triggers no delegate call.
            MasterLog.verbose(TAG, "jsonObject = " + (jsonObject == null ? EMPTY_TEXT_SECOND : jsonObject.toString()));
        }

        @Override
        public Map<String, String> gt3SecondResult() {
            // Returns null without the PatchProxy guard.
            return null;
        }

        @Override
        public void gt3GetDialogResult(String result) {

            if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "a31bc1e6", new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.verbose(TAG, " result = " + result);
        }

        @Override
        public boolean gtSetIsCustom() {

            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4333427b", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupport) {
                return (Boolean) proxyResult.result;
            }
            // Reports true unless the proxy supplies a value.
            boolean isCustom = true;
            MasterLog.verbose(TAG, "isCustom = " + isCustom);
            return isCustom;
        }

        @Override
        public void gt3GetDialogResult(boolean status, String gtResult) {

            if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), gtResult}, this, patchRedirect, false, "97c21d28", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.verbose(TAG, " success = " + status + ", result = " + gtResult);
            // A false status is only logged: there is no delegate call and no finishTest. This
            // callback is not posted to the handler, so the delegate runs on the SDK's calling
            // thread.
            if (status) {
                final GeeTest3SecondValidateBean tempGeeTestSecondBean = JSON.parseObject(gtResult, GeeTest3SecondValidateBean.class);
                // All three of challenge, seccode and validate must be non-empty. For example, a
                // result holding only challenge and validate goes to onVerifyFailed(false).
                if (tempGeeTestSecondBean != null && !TextUtils.isEmpty(tempGeeTestSecondBean.challenge) &&
                        !TextUtils.isEmpty(tempGeeTestSecondBean.seccode) && !TextUtils.isEmpty(tempGeeTestSecondBean.validate)) {
                    if (delegate != null) {
                        delegate.onValidateSuccess(tempGeeTestSecondBean);
                    }
                } else {
                    if (delegate != null) {
                        delegate.onVerifyFailed(false);
                    }
                }
                // Runs after either outcome, so the session also ends when the parsed result was
                // rejected.
                GeeTest3Manager.this.finishTest();
            }

        }

        /**
         * Left empty; the success path is handled by gt3GetDialogResult(boolean, String).
         */
        @Override
        public void gt3DialogSuccessResult(String result) {

        }

        @Override
        public Map<String, String> captchaHeaders() {
            return null;
        }
    }
}
