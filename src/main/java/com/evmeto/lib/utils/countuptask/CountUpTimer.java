/*
 * Runs onTick repeatedly, once per intervalMillis (1000 ms), on a handler from
 * DYMagicHandlerFactory with application scope. start drops any pending tick message and posts a
 * new one without delay. Each handled message calls onTick and then posts the next message with
 * the interval as its delay. pause sets the paused flag and removes pending messages, which ends
 * the chain. The paused flag is shared between the listener and the synchronized start and pause,
 * all of which lock on the timer instance.
 */
package com.evmeto.lib.utils.countuptask;

import android.os.Message;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;

public abstract class CountUpTimer implements DYIMagicHandler {
    public static final int MSG_TICK = 1;
    public static PatchRedirect patchRedirect;
    public final DYMagicHandler handler;
    public final long intervalMillis;
    public boolean paused;

    public abstract void onTick();

    public CountUpTimer() {
        this.paused = false;
        this.intervalMillis = 1000L;
        this.handler = DYMagicHandlerFactory.createHandler(DYMagicHandlerFactory.Scope.USE_APPLICATION_HANDLER, this);
        this.handler.setMessageListener(new DYMagicHandler.MessageListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void magicHandleMessage(Message message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "8b60457a", new Class[]{Message.class}, Void.TYPE).isSupport) {
                    // Locks the same monitor as start and pause, so pause cannot run between the
                    // paused check and the rescheduling. A message already being handled when
                    // pause ran sees paused and does not post another.
                    synchronized (CountUpTimer.this) {
                        // tick and reschedule until paused
                        if (!CountUpTimer.this.paused) {
                            CountUpTimer.this.onTick();
                            // The delay counts from when onTick returns, so each period is the
                            // interval plus the time onTick takes. Message code 1 is MSG_TICK.
                            CountUpTimer.this.handler.sendMessageDelayed(CountUpTimer.this.handler.obtainMessage(1), CountUpTimer.this.intervalMillis);
                        }
                    }
                }
            }
        });
    }

    public final synchronized void start() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6b471b6c", new Class[0], Void.TYPE).isSupport) {
            this.paused = false;
            // Removing pending ticks first keeps a repeated start from running two tick chains at
            // once.
            this.handler.removeMessages(1);
            this.handler.sendMessage(this.handler.obtainMessage(1));
        }
    }

    public final synchronized void pause() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "45fcc1b8", new Class[0], Void.TYPE).isSupport) {
            this.paused = true;
            this.handler.removeMessages(1);
        }
    }
}
