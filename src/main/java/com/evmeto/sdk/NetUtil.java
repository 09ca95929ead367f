/*
 * Turns a throwable from a request into an error code from NetErrorCode, or into a message to
 * show. Both methods run the same ordered chain of instanceof checks, so a given throwable gets a
 * code and a message that agree. If no type matches, a network check decides between the
 * unknown-host result and the generic 1000 result. Each method first offers the call to PatchProxy
 * and returns the proxy's result when isSupport is set.
 */
package com.evmeto.sdk;

import android.view.WindowManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.sdk.net.cache.NoCacheException;
import com.evmeto.sdk.net.exceptions.LocalDataException;
import com.evmeto.sdk.net.exceptions.TransformException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

/**
 * 网络错误-异常处理
 */
public final class NetUtil {
    public static PatchRedirect patchRedirect;

    /**
     * Order matters: the first matching type wins.
     */
    public static int getErrorCode(Throwable throwable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{throwable}, null, patchRedirect, true, "d96c7f22", new Class[]{Throwable.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // SocketTimeoutException, UnknownHostException, ConnectException and SSLHandshakeException
        // all extend IOException, so they must be tested before the general IOException check
        // below. Otherwise they would all map to 6006.
        if (throwable instanceof SocketTimeoutException) {
            return NetErrorCode.SOCKET_TIMEOUT;
        }
        if (throwable instanceof UnknownHostException) {
            return NetErrorCode.UNKNOWN_HOST;
        }
        if (throwable instanceof ConnectException) {
            return NetErrorCode.CONNECT_FAILED;
        }
        if (throwable instanceof SSLHandshakeException) {
            return NetErrorCode.SSL_HANDSHAKE_FAILED;
        }
        if (throwable instanceof TransformException) {
            // The literal 11000 equals NetErrorCode.TRANSFORM_ERROR.
            return 11000;
        }
        if (throwable instanceof NullPointerException) {
            return NetErrorCode.NULL_POINTER_ERROR;
        }
        if (throwable instanceof IndexOutOfBoundsException) {
            return NetErrorCode.INDEX_OUT_OF_BOUNDS_ERROR;
        }
        if (throwable instanceof WindowManager.BadTokenException) {
            return NetErrorCode.BAD_TOKEN_ERROR;
        }
        if (throwable instanceof NoCacheException) {
            return NetErrorCode.NO_CACHE_ERROR;
        }
        if (throwable instanceof LocalDataException) {
            return NetErrorCode.LOCAL_DATA_ERROR;
        }
        if (throwable instanceof IOException) {
            return NetErrorCode.IO_ERROR;
        }
        // A throwable of no known type, raised while the device is offline, is reported as 6003,
        // the same code as an unknown host.
        if (!DYNetUtils.isNetworkAvailable()) {
            return NetErrorCode.UNKNOWN_HOST;
        }
        // The literal 1000 equals NetErrorCode.ERROR_1000.
        return 1000;
    }

    /**
     * Follows the same order as getErrorCode, and most messages begin with the matching code
     * number.
     */
    public static String getErrorMessage(Throwable throwable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{throwable}, null, patchRedirect, true, "ce26f514", new Class[]{Throwable.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (throwable instanceof SocketTimeoutException) {
            return "6002  网络超时异常";
        }
        if (throwable instanceof UnknownHostException) {
            return "6003 未知主机异常";
        }
        if (throwable instanceof ConnectException) {
            return "6004 网络连接异常";
        }
        if (throwable instanceof SSLHandshakeException) {
            return "6005 https异常";
        }
        if (throwable instanceof TransformException) {
            return "11000  数据解析异常";
        }
        if (throwable instanceof NullPointerException) {
            return "11001 数据处理异常";
        }
        if (throwable instanceof IndexOutOfBoundsException) {
            return "11002 数据处理异常";
        }
        if (throwable instanceof WindowManager.BadTokenException) {
            return "11003 数据处理异常";
        }
        if (throwable instanceof NoCacheException) {
            // This message carries no code prefix.
            return "当前数据异常，请检查网络设置或稍后再试";
        }
        if (throwable instanceof LocalDataException) {
            // Passes the exception's own message through, which may be null.
            return throwable.getMessage();
        }
        if (throwable instanceof IOException) {
            return "6006 数据处理异常";
        }
        if (!DYNetUtils.isNetworkAvailable()) {
            return "6003 未知主机异常";
        }
        // The fallback message when the network is up but the type is unrecognised.
        return "1000 未知异常";
    }
}
