/*
 * Callback contract for bridge calls: implementers answer success, success with a message, and
 * error, each returning a boolean. They may override onErrorWithResult, which otherwise returns
 * false.
 */
package com.evmeto.lib.bridge;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class DYBridgeCallback {

    public static PatchRedirect patchRedirect;
    /**
     * Public non-final ints; of these, the shown handler code reports ERROR_UNKNOWN,
     * ERROR_NO_CLASS, ERROR_NO_METHOD and ERROR_INVOKE.
     */
    public static int RESULT_OK = 0;
    public static int ERROR_UNKNOWN = 10000;
    public static int ERROR_NO_CLASS = 10101;
    public static int ERROR_NO_METHOD = 10102;
    public static int ERROR_INVOKE = 10103;
    public static int ERROR_PARAMS_JSON = 10201;
    public static int ERROR_PARAMS_NOT_FOUND = 10202;
    public static int ERROR_PERMISSION = 10301;
    public static int ERROR_CODE_20101 = 20101;
    public static int ERROR_CODE_20201 = 20201;

    /**
     * 调用成功
     */
    public abstract boolean onSuccess(JSONObject result);
    /**
     * 调用成功，可返回携带msg
     */
    public abstract boolean onSuccessWithMsg(JSONObject result, String msg);

    /**
     * 调用失败
     */
    public abstract boolean onError(int errorCode, String msg);


    /**
     * 失败时也可返回值，调用者可不实现
     */
    public boolean onErrorWithResult(int errorCode, String msg, JSONObject result) {
        return false;
    }

}
