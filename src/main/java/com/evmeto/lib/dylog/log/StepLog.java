/*
 * Builds step logs and emits them through DYLog.info with tags prefixed Step-. A message can be
 * plain text, a state and msg JSON from toJsonString, or the output of a KeyValueBuilder that
 * collects key-value pairs and serializes them. info goes through the plain-text log, and logFlag
 * goes through the builder overload.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代码逻辑流程相关日志
 *
 */

public class StepLog{

    public static final String TAG_PREFIX = "Step-";

    /**
     * 记录一下代码步骤
     *
     * @param tag 步骤名。ex: Step1/Step2
     * @param msg 描述
     */
    @Deprecated
    public static void log(String tag, String msg) {
        DYLog.info(TAG_PREFIX + tag, msg);
    }

    /**
     * 记录标志完成
     */
    @Deprecated
    public static void logFlag(String tag,String module) {
        // A flag is recorded as the module key mapped to the string 1; for example, module "login"
        // logs {"login":"1"}.
        StepLog.log(tag, keyValue(module, "1"));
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

    /**
     * 获取一个KeyValueBuilder
     *
     * @param state 状态
     * @param data 描述
     */
    public static KeyValueBuilder toBuilder(STATE state, String data) {
        // Uses the same success or failed mapping as toJsonString, but returns a builder so
        // callers can add more pairs before logging.
        String STATE = "success";
        switch (state) {
            case FAILED:
                STATE = "failed";
                break;
        }

        return new KeyValueBuilder().put("state", STATE).put("msg", data);
    }

    public static String toJsonString(STATE state, String data) {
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
     * Starts a new builder holding one pair; chain put to add more.
     */
    public static KeyValueBuilder keyValue(String key, Object value) {
        return new KeyValueBuilder().put(key, value);
    }

    public enum STATE {
        SUCCESS, FAILED
    }

    /**
     * 记录一下代码步骤
     *
     * @param tag 步骤名。ex: Step1/Step2
     * @param builder 自行组装的键值
     */
    @Deprecated
    public static void log(String tag, KeyValueBuilder builder) {
        // A null builder logs nothing.
        if (builder == null)
            return;

        DYLog.info(TAG_PREFIX + tag, builder.toJsonString());
    }

    public static class KeyValueBuilder {

        /**
         * The field is public and mutable, so pairs put into it directly skip the string
         * conversion done in put.
         */
        public JSONObject json = new JSONObject();

        /**
         * 添加key-value
         *
         * @param value 注意：value将被转成String
         */
        public KeyValueBuilder put(String key, Object value) {
            try {
                // Each value is stored as its toString result and null as the text null, so
                // numbers appear quoted; for example, put("n", 5) gives {"n":"5"}. A repeated key
                // replaces the earlier value.
                json.put(key, value == null ? "null" : value.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public String toJsonString() {
            return json.toString();
        }

    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }
}
