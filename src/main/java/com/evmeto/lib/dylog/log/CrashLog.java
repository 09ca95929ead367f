/*
 * Writes two DYLog.info entries under the Crash tag for one crash: first a JSON warning with state
 * failed, then the raw cause text.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪退统计
 *
 */

public class CrashLog{

    public static final String TAG = "Crash";

    /**
     * 记录Crash
     * @param cause
     */
    @Deprecated
    public static void logCrash(String cause) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", "failed");
            jsonObject.put("msg", "预警日志，下一条为具体堆栈");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 输出状态描述
        DYLog.info(TAG, jsonObject.toString());

        // 输出堆栈
        DYLog.info(TAG, cause);
    }
}
