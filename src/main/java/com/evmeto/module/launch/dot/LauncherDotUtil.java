/*
 * Sends launcher lifecycle tracking dots for launch, back-to-front, process wake, exit and
 * to-background. Each method asks DYIdentifyHelper for the OAID and builds and sends its dot only
 * inside the callback it passes, so a dot goes out when that callback runs. The first three send
 * with addForceDot and the last two with addDot. Every report except reportToBackground attaches
 * device extras through DotUtil before filling the common params.
 */
package com.evmeto.module.launch.dot;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.module.launch.utils.DotUtil;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.dot2.DotExtCommonHelper;

public class LauncherDotUtil {

    public static PatchRedirect patchRedirect;
    /**
     * Set once when the class initializes, and nothing in this class updates it, so the _dura that
     * reportToBackground sends counts from that moment.
     */
    public static Long startTime = System.currentTimeMillis();

    public static void reportLaunch() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3ad25414", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Here and in every other report, all work happens in the callback; if the helper never
        // invokes it, no dot is sent and nothing is logged.
        DYIdentifyHelper.getInstance().requestOaid(() -> {
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c390cabf", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            DotExt dotExt = DotExt.obtain();
            DotUtil.attachDeviceExt(dotExt);
            DotExtCommonHelper.fillCommonParams(dotExt);
            DYPointManager.getInstance().addForceDot("202200401001.4.8", dotExt);
            StepLog.log("huskar", "启动打点");
        });
    }

    public static void reportBackToFront() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f096b55f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYIdentifyHelper.getInstance().requestOaid(() -> {
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5807eec1", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            DotExt dotExt = DotExt.obtain();
            DotUtil.attachDeviceExt(dotExt);
            DotExtCommonHelper.fillCommonParams(dotExt);
            DYPointManager.getInstance().addForceDot("202200401002.5.8", dotExt);
            StepLog.log("huskar", "后台切前台 addDotCode20220040100258");
        });
    }

    public static void reportProcessWake() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a7c55a16", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYIdentifyHelper.getInstance().requestOaid(() -> {
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9cc7f6b9", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            DotExt dotExt = DotExt.obtain();
            DotUtil.attachDeviceExt(dotExt);
            DotExtCommonHelper.fillCommonParams(dotExt);
            DYPointManager.getInstance().addForceDot("202200401003.9.8", dotExt);
            StepLog.log("huskar", "进程唤醒");
        });
    }

    public static void reportExit() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e5ee6c66", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYIdentifyHelper.getInstance().requestOaid(() -> {
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "daff5290", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            DotExt dotExt = DotExt.obtain();
            DotUtil.attachDeviceExt(dotExt);
            DotExtCommonHelper.fillCommonParams(dotExt);
            // Sent with addDot rather than the addForceDot used by the three reports above.
            DYPointManager.getInstance().addDot("202200401004.6.8", dotExt);
            StepLog.log("huskar", "退出app");
        });
    }

    public static void reportToBackground() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6efa3cae", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYIdentifyHelper.getInstance().requestOaid(() -> {
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "43f0e3e7", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            DotExt dotExt = DotExt.obtain();
            // Elapsed milliseconds since startTime as a decimal string; for example, a class
            // initialized at 1,000 and a callback at 61,000 gives "60000". Unlike the other
            // reports, no device extras are attached.
            dotExt.putExt("_dura", String.valueOf(System.currentTimeMillis() - startTime));
            DotExtCommonHelper.fillCommonParams(dotExt);
            DYPointManager.getInstance().addDot("202200401005.7.8", dotExt);
            StepLog.log("huskar", "前台切后台");
        });
    }
}
