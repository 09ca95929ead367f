/*
 * Base RxJava subscriber that turns any error on the stream into one abstract callback with an
 * integer code, a message and a throwable. onError walks the cause chain. A ServerException
 * supplies its own code and message, and any other throwable gets both from NetUtil. After that
 * callback, three server codes are also forwarded to DyNetworkBusinessManager, with the
 * notification type chosen by isAnchor. onCompleted does nothing, so a subclass only adds onNext
 * and the three-argument onError.
 */
package com.evmeto.sdk.net.callback;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.NetUtil;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.exceptions.ServerException;

import rx.Subscriber;

@Deprecated
public abstract class APISubscriber<T> extends Subscriber<T> {

    /**
     * 参数缺失
     */
    public static final int AUTH_PARAM_LOST = 1001;
    /**
     * 非法的请求
     */
    public static final int REQUEST_FROM_ILLEGAL = 1002;
    /**
     * 校验过期
     */
    public static final int AUTH_EXPIRED = 1003;
    /**
     * 校验不通过
     */
    public static final int AUTH_FAIL = 1004;

    public static PatchRedirect patch$Redirect;

    private void handleSpecialCode(String statusCode) {
        // When PatchProxy reports isSupport, the call is taken over there and the body is skipped;
        // the same guard opens each non-trivial method in this class.
        if (PatchProxy.proxy(new Object[]{statusCode}, this, patch$Redirect, false, "d0aeea27", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        //特殊错误码交由业务层处理
        if (TextUtils.equals(statusCode, "903") || TextUtils.equals(statusCode, "902") || TextUtils.equals(statusCode, "110008")) {
            //主播与普通用户分别通知
            if (isAnchor()) {
                // Reached only for codes 903, 902 and 110008, compared as strings; anchors get
                // notification type 3 and others type 2, each with a single null argument.
                DyNetworkBusinessManager.notifyCallback(3, -1, new Object[]{null});
            } else {
                DyNetworkBusinessManager.notifyCallback(2, -1, new Object[]{null});
            }
        }
    }

    /**
     * Receives the final code and message plus the throwable picked from the cause chain, and it
     * runs before any special-code notification.
     */
    public abstract void onError(int errorCode, String errorMessage, Throwable throwable);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, patch$Redirect, false, "4f18216e", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        //throwable 为异常链中最后一个带 cause 的异常
        Throwable throwable = e;
        // The loop stops at the root cause, so throwable ends as the deepest exception that still
        // has a cause, or as e itself if e has none; for A caused by B caused by C, throwable is
        // B.
        while (e.getCause() != null) {
            throwable = e;
            e = e.getCause();
        }

        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            int code = exception.code;
            // For codes 1001 to 1004 with a non-empty message, the msg field of the exception
            // object itself is overwritten, so later readers of that exception see the fixed text
            // too.
            if (code == AUTH_PARAM_LOST || code == REQUEST_FROM_ILLEGAL || code == AUTH_EXPIRED || code == AUTH_FAIL) {
                if (!TextUtils.isEmpty(exception.msg)) {
                    exception.msg = "鉴权失败";
                }
            }
            onError(exception.code, exception.msg, throwable);
            // Runs after the callback, so the subscriber handles the error before any
            // business-level notification.
            handleSpecialCode(String.valueOf(exception.code));
        } else {
            // Non-server errors take both code and message from NetUtil, based on the same picked
            // throwable.
            onError(NetUtil.getErrorCode(throwable), NetUtil.getErrorMessage(throwable), throwable);
        }
        throwable.printStackTrace();
    }

    /**
     * 全部抛上游
     *
     * @param t 异常
     */
    private void onNetworkError(Throwable t) {
        if (PatchProxy.proxy(new Object[]{t}, this, patch$Redirect, false, "4538246e", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        // The int 0 joined with the text forms the message, and t must be an Exception because it
        // is cast for reportError.
        onError(0, 0 + " 网络异常", t);
        reportError(String.valueOf(0), "", "", (Exception) t);
        DyNetworkBusinessManager.notifyHttpException(0, "", "");
    }

    /**
     * 全上报上游
     */
    private void reportError(String requestCode, final String url, String responseBody, Exception e) {
        if (PatchProxy.proxy(new Object[]{requestCode, url, responseBody, e}, this, patch$Redirect, false, "0c7e686e", new Class[]{String.class, String.class, String.class, Exception.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sends type 1 to the business manager with an arrow-prefixed code, the body, the code,
        // the url and the exception.
        DyNetworkBusinessManager.notifyCallback(1, 1, new String("-->" + requestCode), responseBody, requestCode, url, e);
    }

    /**
     * 用户当前是否是主播
     *
     * @return true  主播
     */
    public boolean isAnchor() {
        // Defaults to false, so without an override the special codes always go out as
        // notification type 2.
        return false;
    }
}
