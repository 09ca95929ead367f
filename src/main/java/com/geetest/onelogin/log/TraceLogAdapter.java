/*
 * Adapts the imported TraceLogger callbacks to DebugLog: debug, info and warn each forward a tag
 * and message to DebugLog.logWithTag, but only when both are non-empty, so entries with an empty
 * tag or message are dropped.
 */
package com.geetest.onelogin.log;

import android.text.TextUtils;

import cn.com.chinatelecom.account.api.TraceLogger;

import com.geetest.onelogin.util.DebugLog;

/**
 * 跟踪日志输出器
 */
public class TraceLogAdapter implements TraceLogger {
    @Override
    public void debug(String s, String s1) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            DebugLog.logWithTag(s, s1);
        }
    }

    @Override
    public void info(String s, String s1) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            DebugLog.logWithTag(s, s1);
        }

    }

    /**
     * The throwable is not forwarded; only the tag and message reach DebugLog.
     */
    @Override
    public void warn(String s, String s1, Throwable throwable) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            DebugLog.logWithTag(s, s1);
        }
    }
}
