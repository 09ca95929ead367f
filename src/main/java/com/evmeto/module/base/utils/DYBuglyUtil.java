/*
 * Sends custom error reports to the StepLog logger. reportCustom forwards to logCustomReport with
 * an empty message, and logCustomReport writes the type and the message as two separate StepLog
 * entries under the customReport tag. Both static entry points first let PatchProxy take over the
 * call.
 */
package com.evmeto.module.base.utils;

import android.content.Context;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * Bugly 的工具类
 */

public class DYBuglyUtil {

    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;

    ///////////////////////////////////////// 参数 ////////////////////////////////////////////////

    public static final int customReportType = 31;

    ///////////////////////////////////////// Debug 方法 //////////////////////////////////////////

    public static void logCustomReport(Context context, int type, String message, String nativeError) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type), message, nativeError}, null, patchRedirect,
                true, "eed1d5a0", new Class[]{Context.class, int.class, String.class, String.class},
                void.class).isSupport) {
            return;
        }
        // Type and message are written as two entries, so a reader of the log pairs them by their
        // order. For example, type 31 with message x gives one line ending in 31 and the next
        // ending in x.
        StepLog.log("customReport", "出错的type---》" + type);
        StepLog.log("customReport", "message---》" + message);
    }

    public static void reportCustom(Context context, int type, String nativeError) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type), nativeError}, null, patchRedirect, true,
                "3a073e36", new Class[]{Context.class, int.class, String.class}, void.class).isSupport) {
            return;
        }
        // An empty message is passed, so a report made this way logs its type line followed by a
        // message line with nothing after the arrow.
        logCustomReport(context, type, "", nativeError);
    }

    // 以下日志方法均为空实现

    public static void logVerbose(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
