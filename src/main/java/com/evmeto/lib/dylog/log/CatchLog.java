/*
 * Logs a caught exception's stack trace through DYLog.info, then rethrows it wrapped in
 * DYCatchException when MasterLog.isDebug() is true.
 */
package com.evmeto.lib.dylog.log;

import android.util.Log;

import com.evmeto.lib.dylog.DYCatchException;
import com.evmeto.lib.dylog.DYLog;
import com.orhanobut.logger.MasterLog;

/**
 * 异常捕获日志
 */

public class CatchLog  {

    /**
     * 记录异常
     * @param cause
     * @param e
     */
    public static void logException(String cause, Exception e) {
        // A null or empty cause gives the bare tag; for example, cause "parse" gives
        // DYCatchLog_parse.
        String tag = (cause == null || cause.isEmpty() || cause.equals("")) ? "DYCatchLog" : "DYCatchLog_" + cause;

        // 记录堆栈
        DYLog.info(tag, Log.getStackTraceString(e));

        // MasterLog.isDebug()为真时直接抛出
        if (MasterLog.isDebug()) {
            throw new DYCatchException(e);
        }
    }
}
