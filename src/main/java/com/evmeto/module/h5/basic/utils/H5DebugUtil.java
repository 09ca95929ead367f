/*
 * Tracks the timing of one H5 page load in shared static fields and writes each result to the
 * "debugH5" log. logLoadStart sets both the start time and the stage marker. formatStageElapsed
 * reports the time since the previous marker and moves the marker forward. logLoadFinish logs the
 * total time since the start, and reset zeroes both fields. The fields are static, so only one
 * load at a time can be timed correctly.
 */
package com.evmeto.module.h5.basic.utils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 主要是用于应用内H5页会调试参数
 */
public class H5DebugUtil {

    public static PatchRedirect patchRedirect;//HuskarAop插桩标识


    /**
     * Set by logLoadStart and read by logLoadFinish; it stays zero until logLoadStart runs and
     * returns to zero after reset.
     */
    public static long loadStartTime;
    public static long lastStageTime;

    public static String formatStageElapsed(long stageTimes) {

        // When the proxy result reports isSupport, its result is returned in place of the body
        // below; every method in these files starts with this same guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stageTimes}, null, patchRedirect, true, "1d0708bb", new Class[]{long.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        // Example: with the marker at 1000 and stageTimes 1250, the method returns the label
        // followed by 250 and moves the marker to 1250. The unit is whatever the caller passes in.
        long elapsed = stageTimes - lastStageTime;
        lastStageTime = stageTimes;
        return "距离上一阶段耗时：" + elapsed;
    }

    public static void logLoadStart(long time) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, patchRedirect, true, "6bd91b2a", new Class[]{long.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        lastStageTime = time;
        loadStartTime = time;
        DYLogSdk.info("debugH5", "开始加载H5弹窗，时间戳:" + time);
    }

    public static void logLoadFinish(long time) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, patchRedirect, true, "d7dde35a", new Class[]{long.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        DYLogSdk.info("debugH5", "加载完毕，总耗时" + (time - loadStartTime));
    }

    /**
     * 重置
     */
    public static void reset() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3596b888", new Class[0], void.class);
        if (proxyResult.isSupport) {
            return;
        }

        lastStageTime = 0;
        loadStartTime = 0;
        DYLogSdk.info("debugH5", "结束");
    }

}
