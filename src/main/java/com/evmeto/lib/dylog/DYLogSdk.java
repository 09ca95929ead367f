package com.evmeto.lib.dylog;

import androidx.annotation.NonNull;

import com.evmeto.lib.dylog.log.CatchLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Null-tolerant front end over DYLog. Every log method silently drops a null message instead of
 * passing it on, and tag may be null.
 */
public class DYLogSdk {

    public static PatchRedirect patchRedirect;

    /**
     * 创建 LogBuilder
     * <p>
     * 如果需要在上传日志里上传更加多的数据，使用 {@link LogBuilder#put(String, Object)}
     *
     * @return
     */
    public static LogBuilder createBuilder(String key, Object content) {
        // When the proxy reports support, its result is returned as is, and the builder below is
        // not created.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, content}, null, patchRedirect, true, "27e9e05c", new Class[]{String.class, Object.class}, LogBuilder.class);
        if (proxyResult.isSupport) {
            return (LogBuilder) proxyResult.result;
        }
        // put returns the same builder, so callers can chain further puts onto the returned
        // object.
        return new LogBuilder().put(key, content);
    }

    /**
     * 打印error级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void error(String tag, String str) {
        if (PatchProxy.proxy(new Object[]{tag, str}, null, patchRedirect, true, "b7688295", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (str != null) {
            DYLog.error(tag, str);
        }
    }

    /**
     * 打印info级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void info(String tag, String str) {
        if (PatchProxy.proxy(new Object[]{tag, str}, null, patchRedirect, true, "13be4728", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (str != null) {
            DYLog.info(tag, str);
        }
    }

    /**
     * 打印warning级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void warn(String tag, String str) {
        if (PatchProxy.proxy(new Object[]{tag, str}, null, patchRedirect, true, "762cbc70", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (str != null) {
            DYLog.warn(tag, str);
        }
    }


    /**
     * 带参数的日志，以info级别输出
     */
    public static void debug(String tag, String str, Object... args) {
        // The args array goes on to DYLog.info as its format arguments. A call with no extra
        // arguments passes an empty array.
        if (PatchProxy.proxy(new Object[]{tag, str, args}, null, patchRedirect, true, "6c610285", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupport) {
            return;
        }
        if (str != null) {
            DYLog.info(tag, str, args);
        }
    }

    public static void debug(String tag, String str) {
        if (PatchProxy.proxy(new Object[]{tag, str}, null, patchRedirect, true, "66e087e5", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (str != null) {
            DYLog.debug(tag, str);
        }
    }

    /**
     * 以空 tag 记录异常
     *
     * @param e Exception
     */
    public static void logException(@NonNull Exception e) {
        if (PatchProxy.proxy(new Object[]{e}, null, patchRedirect, true, "c8d70547", new Class[]{Exception.class}, Void.TYPE).isSupport) {
            return;
        }
        // The tag passed on is an empty string, not null.
        logException("", e);
    }

    /**
     * 使用时注意替换{@param tag}的信息
     *
     * @param tag 该参数外部可以描述内容,例如区分是哪个模块的异常,用于在日志查看时方便查找
     * @param e   exception
     */
    public static void logException(String tag, @NonNull Exception e) {
        if (PatchProxy.proxy(new Object[]{tag, e}, null, patchRedirect, true, "82a386da", new Class[]{String.class, Exception.class}, Void.TYPE).isSupport) {
            return;
        }
        // e is not checked here. @NonNull is not enforced at runtime, so a null still reaches
        // CatchLog.
        CatchLog.logException(tag, e);
    }

    /**
     * info-level lines under other names the callers use.
     */
    public static void log(String tag, String str) {
        info(tag, str);
    }
}
