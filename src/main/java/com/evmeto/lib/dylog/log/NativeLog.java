/*
 * Logs native-code steps through DYLog.info, prefixing each caller tag with Native-. One overload
 * sends the data as-is, and the other wraps it with a success or failed state in a JSON object
 * built by toJsonString.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native代码的流程监控
 *
 */

public class NativeLog{

    public static final String TAG_PREFIX = "Native-";

    /**
     * 记录Native的调用
     *
     * @param tag 步骤名。ex: Resolver/Step1/Step2
     * @param data 相关数据
     */
    @Deprecated
    public static void log(String tag, String data) {
        // For example, tag Resolver/Step1 is logged as Native-Resolver/Step1.
        DYLog.info(TAG_PREFIX + tag, data);
    }

    /**
     * 记录Native的调用结果
     *
     * @param tag 步骤名。ex: Resolver/Step1/Step2
     * @param state 状态，成功还是失败
     * @param data 相关数据
     */
    @Deprecated
    public static void log(String tag, STATE state, String data) {
        DYLog.info(TAG_PREFIX + tag, toJsonString(state, data));
    }

    public static String toJsonString(STATE state, String data) {
        String STATE = "success";
        // Only FAILED changes the default, so SUCCESS maps to success; a null state throws
        // NullPointerException in the switch.
        switch (state) {
            case FAILED:
                STATE = "failed";
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", STATE);
            jsonObject.put("msg", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public enum STATE {
        SUCCESS, FAILED
    }

}
