/*
 * Logs steps of one module through DYLog.info with tags prefixed Yuba-. Data is sent either as-is
 * or wrapped by toJsonString into a JSON object with state and msg keys.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鱼吧模块的日志
 *
 */

public class YubaLog {

    public static final String TAG_PREFIX = "Yuba-";

    /**
     * 记录一下代码步骤
     *
     * @param tag 步骤名。ex: Step1/Step2
     * @param data 描述
     */
    @Deprecated
    public static void log(String tag, String data) {
        DYLog.info(TAG_PREFIX + tag, data);
    }

    /**
     * 记录一下代码步骤
     *
     * @param tag 步骤名。ex: Step1/Step2
     * @param state 状态
     * @param data 描述
     */
    @Deprecated
    public static void log(String tag, STATE state, String data) {
        DYLog.info(TAG_PREFIX + tag, toJsonString(state, data));
    }

    public static String toJsonString(STATE state, String data) {
        // The state defaults to success and only FAILED overrides it; for example, FAILED with
        // data "timeout" gives {"state":"failed","msg":"timeout"}.
        String STATE = "success";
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

    /**
     * This enum is separate from the STATE enums in StepLog and NativeLog, so their values cannot
     * be passed here.
     */
    public enum STATE {
        SUCCESS, FAILED
    }

}
