/*
 * Builds a JSON object holding the operator type and network type. Each lookup runs in its own
 * try, so a failure in one still keeps the other's value. If either lookup throws, or writing the
 * JSON fails, an "errorDes" entry is added. Both values are also logged.
 */
package com.geetest.onelogin.util;

import android.Manifest;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商信息工具类
 */
public final class CarrierInfo {

    /**
     * 构建当前网络信息
     *
     * @return 当前网络信息
     */
    public static JSONObject buildNetworkInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        // result turns false if either lookup throws; succeeded copies it only after both puts
        // have completed.
        boolean result = true;
        boolean succeeded = false;
        String operatorType = null;
        int networkType = 0;
        try {
            PermissionRequester.getInstance().request(context, PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE));
            OperatorProvider operatorProvider = OperatorProvider.getInstance(context);
            operatorType = operatorProvider.getOperatorType(true);
        } catch (Exception e) {
            result = false;
        }
        try {
            networkType = NetworkTypeProvider.getNetworkType(context);
        } catch (Exception e) {
            result = false;
        }

        try {
            // Android's JSONObject removes the key when the value is null, so "operatorType" is
            // absent if its lookup failed before assignment.
            jsonObject.put("operatorType", operatorType);
            jsonObject.put("networkType", String.valueOf(networkType));
            succeeded = result;
        } catch (Exception e) {
            // ignore
        }
        DebugLog.info("网络类型: " + networkType);
        DebugLog.info("运营商类型: " + operatorType);
        if (!succeeded) {
            try {
                jsonObject.put("errorDes", "发生未知错误");
            } catch (JSONException e) {
                //Ignore
            }
        }
        return jsonObject;
    }
}
