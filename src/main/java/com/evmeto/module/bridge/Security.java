/*
 * Turns a web page's security-verification request into a DYVerification call and makes sure the
 * bridge callback is answered at most once. startVerify serializes the nested "params" map to JSON
 * and passes it to DYVerification with a TimeoutCallback. When that TimeoutCallback is built, it
 * arms a 60000 delay on an application-scoped handler. Whichever comes first, a success report or
 * the timer, sets mHasCalled, clears the handler's pending messages and answers the bridge; the
 * later one then does nothing.
 */
package com.evmeto.module.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.sdk.verification.DYVerification;

import java.util.Map;

/**
 * <p>
 * 安全验证处理组件
 */
public class Security extends BridgeHandler {

    public static final String TAG = "Bridge_Security";

    /**
     * 调起App内置验证页面
     *
     * @param context Context
     * @param params  交互参数
     * @param cb      回调
     */
    @SuppressWarnings("unchecked")
    public static void startVerify(Context context, Map<String, Object> params,
                                   DYBridgeCallback cb) {
        // 调起安全验证
        Map<String, Object> map = (Map<String, Object>) params.get("params");
        // Only the map stored under "params" is forwarded; the other bridge arguments are not part
        // of the verification payload.
        String json = new JSONObject(map).toJSONString();
        DYLogSdk.info(TAG, "开始验证:" + json);
        // 60000 becomes the postDelayed delay, so without an earlier success the page receives a
        // timeout error once it elapses.
        DYVerification.startVerify(json, new TimeoutCallback(cb, 60000));
    }

    public static class TimeoutCallback implements DYVerification.Callback, DYIMagicHandler {

        public final DYBridgeCallback mBridgeCallback;
        public final int mTimeout;
        public DYMagicHandler mHandler;
        /**
         * Set by whichever of onTimeout and onSucceed answers first, so the other one finds it
         * true and skips the callback.
         */
        public volatile boolean mHasCalled;

        public TimeoutCallback(DYBridgeCallback cb, int timeout) {
            mBridgeCallback = cb;
            mTimeout = timeout;
            // A null callback gets no handler and no timer, which is why both answer paths test
            // mBridgeCallback before touching mHandler.
            if (cb != null) {
                //开始计时
                mHandler = DYMagicHandlerFactory.create(DYMagicHandlerFactory.Scope.USE_APPLICATION_HANDLER, this);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout();
                    }
                }, timeout);
            }
        }

        //超时判断
        private void onTimeout() {
            DYLogSdk.info(TAG, "验证失败");
            if (mBridgeCallback != null && !mHasCalled) {
                mHasCalled = true;
                // Clearing all pending messages cancels the timeout runnable posted in the
                // constructor.
                mHandler.removeCallbacksAndMessages(null);
                mBridgeCallback.onError(DYBridgeCallback.ERROR_INVOKE, "验证超时");
            }
        }

        @Override
        public void onSucceed() {
            DYLogSdk.info(TAG, "验证成功");
            if (mBridgeCallback != null && !mHasCalled) {
                mHasCalled = true;
                // Cancelling the timer here keeps onTimeout from running later and reporting an
                // error after the success.
                mHandler.removeCallbacksAndMessages(null);
                mBridgeCallback.onSuccess(null);
            }
        }

    }

}
