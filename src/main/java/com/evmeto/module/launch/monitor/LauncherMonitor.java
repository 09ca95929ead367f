/*
 * Detects stalls during launch with a heartbeat across two handlers. scheduleStallCheck sends a
 * marker message through the factory-made messageHandler after 500 ms and posts stallChecker to a
 * private worker thread after 750 ms. Handling the message removes the checker and starts the next
 * round. If the message is still unhandled when the checker fires, the main looper thread's stack
 * is logged and a new round begins. The cycle runs until stop sets the stopped flag and drops both
 * handlers.
 */
package com.evmeto.module.launch.monitor;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.utils.LauncherLog;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动监控
 */
public class LauncherMonitor implements DYIMagicHandler {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "launcherTime";
    public static final int MESSAGE_DELAY_MS = 500;

    /**
     * Created eagerly, so loading the class starts the worker thread.
     */
    public static final LauncherMonitor INSTANCE = new LauncherMonitor();

    public Handler messageHandler;
    public Handler workHandler;

    public final HandlerThread workThread = new HandlerThread("LauncherMonitor");

    public boolean stopped = false;

    public static final List<Record> records = new ArrayList<>();

    // 主线程未及时处理消息时视为卡顿，dump 主线程堆栈
    public static final Runnable stallChecker = new Runnable() {

        public static PatchRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2339ab32", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // A stopped monitor or an attached debugger skips the dump without rescheduling; a
            // pending heartbeat, once handled, still restarts the cycle.
            if (getInstance().stopped) {
                return;
            }
            if (Debug.isDebuggerConnected()) {
                return;
            }
            StepLog.log("launcher", LauncherLog.mainProcessName + ": 检测到卡顿，开始dump");
            // Drops the stale heartbeat message before dumping; the scheduleStallCheck call at the
            // end starts a fresh round.
            getInstance().cancelPendingChecks();
            StringBuilder stringBuilder = new StringBuilder();
            for (StackTraceElement ste : Looper.getMainLooper().getThread().getStackTrace()) {
                stringBuilder.append(ste.toString() + "\n");
            }
            StepLog.log("launcher", stringBuilder.toString());
            getInstance().scheduleStallCheck();
        }
    };

    public LauncherMonitor() {
        // Must start before getLooper, which returns null for a thread that is not running.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        messageHandler = DYMagicHandlerFactory.create(DYMagicHandlerFactory.Scope.USE_APPLICATION_HANDLER, this);
        ((DYMagicHandler) messageHandler).setMessageListener(new DYMagicHandler.MessageListener() {

            public static PatchRedirect patchRedirect;
            @Override
            public void magicHandleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "2bc11589", new Class[]{Message.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Any message reaching this listener counts as a heartbeat; exceptions are
                // swallowed and printed only in debug builds.
                try {
                    if (workHandler != null) {
                        workHandler.removeCallbacks(stallChecker);
                    }
                    scheduleStallCheck();
                } catch (Exception e) {
                    if (DYEnvConfig.debug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static LauncherMonitor getInstance() {
        return INSTANCE;
    }

    public static class Record {

        public static PatchRedirect patchRedirect;

        public int code;
        public int level;
        public String label;
    }

    public void rescheduleStallCheck() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0fc22b33", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        getInstance().scheduleStallCheck();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e5c5344a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Sets the singleton's flag, which stallChecker and the singleton's scheduleStallCheck
        // test; nulling the handlers below turns later cancel and schedule calls on this instance
        // into no-ops.
        getInstance().stopped = true;
        cancelPendingChecks();
        if (messageHandler != null) {
            DYMagicHandlerFactory.release(this);
        }
        messageHandler = null;
        workHandler = null;
        MasterLog.verbose(TAG, "LauncherMonitor stop");
    }

    public void cancelPendingChecks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1cf400d5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            if (messageHandler != null) {
                // Matches by what, the Integer.MAX_VALUE tag that scheduleStallCheck puts on its
                // heartbeat.
                messageHandler.removeMessages(Integer.MAX_VALUE);
            }
            if (workHandler != null) {
                workHandler.removeCallbacks(stallChecker);
            }
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    public void scheduleStallCheck() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c84bbbbb", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Cancelling first keeps at most one heartbeat and one checker pending, and it runs before
        // the stopped test so leftovers are cleared even after stop.
        cancelPendingChecks();
        if (stopped) {
            return;
        }
        // Example: scheduled at t=0, the message is due at 500 ms and the checker at 750 ms. If
        // the message is handled at 600 ms, the checker is removed and the next pair is due at
        // 1100 and 1350 ms. If it is still unhandled at 750 ms, the stack is dumped.
        Message message = Message.obtain();
        message.what = Integer.MAX_VALUE;
        if (messageHandler != null) {
            messageHandler.sendMessageDelayed(message, MESSAGE_DELAY_MS);
        }
        if (workHandler != null) {
            workHandler.postDelayed(stallChecker, MESSAGE_DELAY_MS + 250);
        }
    }
}
