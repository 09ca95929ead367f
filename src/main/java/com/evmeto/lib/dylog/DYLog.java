package com.evmeto.lib.dylog;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.tencent.mars.xlog.Log;

/**
 * Static wrapper over the xlog Log calls. Each method first asks PatchProxy, and when the result
 * reports isSupport it returns without reaching Log.
 */
public class DYLog {
    public static PatchRedirect patchRedirect;

    /**
     * 打印error级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void error(String tag, String str) {
        // Each method passes its own identifier string plus its exact parameter types. Overloads
        // with the same name still use different identifiers and Class arrays.
        if(PatchProxy.proxy(new Object[]{tag,str},null,patchRedirect,true,"68c2d87c",new Class[]{String.class,String.class},Void.TYPE).isSupport){
            return;
        }
        // There is no null check on str here. DYLogSdk drops null messages before calling in, but
        // direct callers do not get that guard.
        Log.e(tag, str);
    }

    /**
     * 打印fatal级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void fatal(String tag, String str) {
        if(PatchProxy.proxy(new Object[]{tag,str},null,patchRedirect,true,"dba0da01",new Class[]{String.class,String.class},Void.TYPE).isSupport){
            return;
        }
        Log.f(tag, str);
    }

    /**
     * 打印info级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void info(String tag, String str) {
        if(PatchProxy.proxy(new Object[]{tag,str},null,patchRedirect,true,"2294b995",new Class[]{String.class,String.class},Void.TYPE).isSupport){
            return;
        }
        Log.i(tag, str);
    }

    /**
     * 打印verbose级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void verbose(String tag, String str) {
        if(PatchProxy.proxy(new Object[]{tag,str},null,patchRedirect,true,"f7570cb2",new Class[]{String.class,String.class},Void.TYPE).isSupport){
            return;
        }
        Log.v(tag, str);
    }

    /**
     * 打印warning级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void warn(String tag, String str) {
        if(PatchProxy.proxy(new Object[]{tag,str},null,patchRedirect,true,"67940fdc",new Class[]{String.class,String.class},Void.TYPE).isSupport){
            return;
        }
        Log.w(tag, str);
    }

    /**
     * 打印debug级别日志
     *
     * @param tag 外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str 外部传入的需要输出日志的内容
     */
    public static void debug(String tag, String str) {
        if(PatchProxy.proxy(new Object[]{tag,str},null,patchRedirect,true,"34bad023",new Class[]{String.class,String.class},Void.TYPE).isSupport){
            return;
        }
        Log.d(tag, str);
    }

    /**
     * 打印error级别日志
     *
     * @param tag  外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str  外部传入的需要输出日志的内容
     * @param args 附带的参数
     */
    public static void error(String tag, String str, Object args) {
        // args is declared as one Object, so an array passed in arrives as a single argument and
        // is not spread.
        if(PatchProxy.proxy(new Object[]{tag,str,args},null,patchRedirect,true,"d05decf5",new Class[]{String.class,String.class,Object.class},Void.TYPE).isSupport){
            return;
        }
        Log.e(tag, str, args);
    }

    /**
     * 打印fatal级别日志
     *
     * @param tag  外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str  外部传入的需要输出日志的内容
     * @param args 附带的参数
     */
    public static void fatal(String tag, String str, Object args) {
        if(PatchProxy.proxy(new Object[]{tag,str,args},null,patchRedirect,true,"27cc86a9",new Class[]{String.class,String.class,Object.class},Void.TYPE).isSupport){
            return;
        }
        Log.f(tag, str, args);
    }

    /**
     * 打印info级别日志
     *
     * @param tag  外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str  外部传入的需要输出日志的内容
     * @param args 附带的参数
     */
    public static void info(String tag, String str, Object... args) {
        if(PatchProxy.proxy(new Object[]{tag,str,args},null,patchRedirect,true,"0d84ad56",new Class[]{String.class,String.class,Object.class},Void.TYPE).isSupport){
            return;
        }
        Log.i(tag, str, args);
    }

    /**
     * 打印verbose级别日志
     *
     * @param tag  外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str  外部传入的需要输出日志的内容
     * @param args 附带的参数
     */
    public static void verbose(String tag, String str, Object args) {
        if(PatchProxy.proxy(new Object[]{tag,str,args},null,patchRedirect,true,"7226f1b7",new Class[]{String.class,String.class,Object.class},Void.TYPE).isSupport){
            return;
        }
        Log.v(tag, str, args);
    }

    /**
     * 打印warning级别日志
     *
     * @param tag  外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str  外部传入的需要输出日志的内容
     * @param args 附带的参数
     */
    public static void warn(String tag, String str, Object args) {
        if(PatchProxy.proxy(new Object[]{tag,str,args},null,patchRedirect,true,"aa1c1333",new Class[]{String.class,String.class,Object.class},Void.TYPE).isSupport){
            return;
        }
        Log.w(tag, str, args);
    }

    /**
     * 打印debug级别日志
     *
     * @param tag  外部调用的用于区分日志的tag,不会影响log是否输出
     * @param str  外部传入的需要输出日志的内容
     * @param args 附带的参数
     */
    public static void debug(String tag, String str, Object args) {
        if(PatchProxy.proxy(new Object[]{tag,str,args},null,patchRedirect,true,"cc97e029",new Class[]{String.class,String.class,Object.class},Void.TYPE).isSupport){
            return;
        }
        Log.d(tag, str, args);
    }

    /**
     * 关闭日志输出
     */
    public static void close() {
        // Takes no arguments, so an empty Object array and an empty Class array are passed to the
        // proxy.
        if(PatchProxy.proxy(new Object[0],null,patchRedirect,true,"2b607a1e",new Class[0],Void.TYPE).isSupport){
            return;
        }
        Log.appenderClose();
    }

    /**
     * 刷新日志缓冲
     *
     * @param sync 是否同步刷新
     */
    public static void flush(boolean sync) {
        // The boolean is boxed as a byte, 1 for true and 0 for false, while the declared type
        // stays Boolean.TYPE.
        if(PatchProxy.proxy(new Object[]{sync ? (byte) 1 : (byte) 0},null,patchRedirect,true,"80156fb2",new Class[]{Boolean.TYPE},Void.TYPE).isSupport){
            return;
        }
        Log.appenderFlush(sync);
    }

    public static void log(String tag, String str) {
        info(tag, str);
    }

    /**
     * The message and the exception's stack, at error level.
     */
    public static void log(String tag, String str, Throwable e) {
        error(tag, str + "\n" + android.util.Log.getStackTraceString(e));
    }

    public static void flush() {
        flush(false);
    }
}
