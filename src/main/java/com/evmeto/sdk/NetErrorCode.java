/*
 * Integer error codes for network and data failures, which NetUtil returns for the throwables it
 * recognises. The 6000 range covers connection and I/O failures, and the 11000 range covers
 * parsing and local data problems.
 */
package com.evmeto.sdk;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 网络错误
 */
public final class NetErrorCode {
    public static PatchRedirect patchRedirect;
    public static final int ERROR_1000 = 1000;
    public static final int ERROR_1001 = 1001;
    public static final int ERROR_1002 = 1002;
    public static final int ERROR_1003 = 1003;
    public static final int ERROR_1004 = 1004;
    /**
     * These values match the numeric prefixes of the texts in NetUtil.getErrorMessage.
     */
    public static final int SOCKET_TIMEOUT = 6002;
    public static final int UNKNOWN_HOST = 6003;
    public static final int CONNECT_FAILED = 6004;
    public static final int SSL_HANDSHAKE_FAILED = 6005;
    public static final int IO_ERROR = 6006;
    public static final int ERROR_6010 = 6010;
    /**
     * Values from 11000 up are not network failures but errors raised while handling data.
     */
    public static final int TRANSFORM_ERROR = 11000;
    public static final int NULL_POINTER_ERROR = 11001;
    public static final int INDEX_OUT_OF_BOUNDS_ERROR = 11002;
    public static final int BAD_TOKEN_ERROR = 11003;
    public static final int LOCAL_DATA_ERROR = 11005;

    //无缓存
    public static final int NO_CACHE_ERROR = 11006;
}
