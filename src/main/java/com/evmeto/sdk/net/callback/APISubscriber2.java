/*
 * Error funnel like APISubscriber, but its abstract callback gets the server's data payload
 * instead of the throwable. onError unwraps the cause chain and records in serverError whether the
 * picked exception is a ServerException. For a ServerException it calls onServerError with that
 * exception's code, message and data; otherwise it passes a NetUtil-derived code and message with
 * null data. Codes 903, 902 and 110008 are then forwarded to DyNetworkBusinessManager according to
 * isAnchor. Because serverError is set before onServerError runs, isServerError can be read inside
 * that callback.
 */
package com.evmeto.sdk.net.callback;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.NetUtil;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.exceptions.ServerException;

import rx.Subscriber;

public abstract class APISubscriber2<T> extends Subscriber<T> {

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

    //  是否是服务器异常
    public boolean serverError;

    public static PatchRedirect patchRedirect;

    private void handleSpecialCode(String statusCode) {
        // When PatchProxy reports isSupport, the body is skipped; every guarded method in this
        // class follows the same pattern.
        if (PatchProxy.proxy(new Object[]{statusCode}, this, patchRedirect, false, "41cfee06", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        //特殊错误码交由业务层处理
        if (TextUtils.equals(statusCode, "903") || TextUtils.equals(statusCode, "902") || TextUtils.equals(statusCode, "110008")) {
            //主播与普通用户分别通知
            if (isAnchor()) {
                // Only codes 903, 902 and 110008 reach here, compared as strings; anchors get type
                // 3 and others type 2.
                DyNetworkBusinessManager.notifyCallback(3, -1, new Object[]{null});
            } else {
                DyNetworkBusinessManager.notifyCallback(2, -1, new Object[]{null});
            }
        }
    }

    /**
     * Returns false unless overridden, which routes special codes to notification type 2.
     */
    public boolean isAnchor() {
        return false;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, "294f55df", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        //throwable 为异常链中最后一个带 cause 的异常
        Throwable throwable = e;
        // throwable ends as the deepest exception that still has a cause, or as e itself when e
        // has none; for A caused by B caused by C it is B.
        while (e.getCause() != null) {
            throwable = e;
            e = e.getCause();
        }
        if (throwable instanceof ServerException) {
            // Set before the callback, so onServerError can call isServerError for this same
            // error.
            serverError = true;
            ServerException exception = (ServerException) throwable;
            int code = exception.code;
            // For codes 1001 to 1004 with a non-empty message, msg is replaced on the exception
            // object itself.
            if (code == AUTH_PARAM_LOST || code == REQUEST_FROM_ILLEGAL || code == AUTH_EXPIRED || code == AUTH_FAIL) {
                if (!TextUtils.isEmpty(exception.msg)) {
                    exception.msg = "鉴权失败";
                }
            }
            // data is the server's data text as stored in the exception by the response converter.
            onServerError(exception.code, exception.msg, exception.data);
            handleSpecialCode(String.valueOf(exception.code));
        } else {
            serverError = false;
            // Non-server errors carry no payload, so data is null here.
            onServerError(NetUtil.getErrorCode(throwable), NetUtil.getErrorMessage(throwable), null);
        }
        throwable.printStackTrace();
    }

    /**
     * 全部抛上游
     *
     * @param t 异常
     */
    private void onNetworkError(Throwable t) {
        if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, "3ca48c4b", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reports code 0 with null data; t must be an Exception because it is cast for
        // reportError.
        onServerError(0, 0 + " 网络异常", null);
        reportError(String.valueOf(0), "", "", (Exception) t);
        DyNetworkBusinessManager.notifyHttpException(0, "", "");
    }

    /**
     * 全上报上游
     */
    private void reportError(String requestCode, final String url, String responseBody, Exception e) {
        if (PatchProxy.proxy(new Object[]{requestCode, url, responseBody, e}, this, patchRedirect, false, "3b458223", new Class[]{String.class, String.class, String.class, Exception.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sends type 1 with an arrow-prefixed code, the body, the code, the url and the exception.
        DyNetworkBusinessManager.notifyCallback(1, 1, new String("-->" + requestCode), responseBody, requestCode, url, e);
    }


    /**
     * Reflects only the most recent onError, and stays false until an error arrives.
     */
    public boolean isServerError() {
        return serverError;
    }

    /**
     * errorMessage may be the fixed authentication text for codes 1001 to 1004, and data is null
     * unless the error was a ServerException.
     */
    public abstract void onServerError(int errorCode, String errorMessage, String data);
}
