/*
 * Arms a receive timer for one call and reports expiry to a listener. configure() stores the call
 * and the TimeOutListener, and start() clears the last error, marks watching and starts the
 * Watchdog built with RECEIVE_TIMEOUT_MILLIS. When the Watchdog calls onTimeout, this object
 * unregisters, passes the call to the listener and clears watching. Every state-changing method is
 * synchronized on the instance.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.ws.call.DYWebSocketCall;

/**
 * 功能：计时器
 */
public class DYWebSocketTimerWatch implements TimeoutObserver {
    public static PatchRedirect patch$Redirect;
    /**
     * volatile so that isWatching, which is not synchronized, sees the latest value.
     */
    public volatile boolean watching = false;
    /**
     * Holds whatever the listener threw during the last timeout, including a NullPointerException
     * when configure was never called; start clears it.
     */
    public Exception lastException = null;
    public final Watchdog watchdog;
    public DYWebSocketCall call;
    public TimeOutListener timeOutListener;

    public DYWebSocketTimerWatch(){
        this.watchdog = new Watchdog(DYWebSocketConfig.Receive.RECEIVE_TIMEOUT_MILLIS);
        watchdog.addTimeoutObserver(this);
    }

    public synchronized void reset(){
        watching = false;
    }

    public synchronized DYWebSocketCall getCall() {
        return call;
    }

    public boolean isWatching(){
        return watching;
    }

    public synchronized void start(){
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "bb5ae139", new Class[0],
                void.class).isSupport) {
            return;
        }
        lastException = null;
        watching = true;
        watchdog.removeTimeoutObserver(this);
        // onTimeout unregisters this object, so start must register it again; removing first
        // covers the case where the previous run never timed out.
        watchdog.addTimeoutObserver(this);
        watchdog.start();
    }

    public synchronized void stop(){
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "9a54df26", new Class[0],
                void.class).isSupport) {
            return;
        }
        if(watchdog != null){
            watchdog.stop();
        }
        reset();
    }

    @Override
    public synchronized void onTimeout(Watchdog watchdog) {
        if (PatchProxy.proxy(new Object[]{watchdog}, this, patch$Redirect, false, "ba287ab7",
                new Class[]{Watchdog.class}, void.class).isSupport) {
            return;
        }
        try {
            // Unregisters before notifying, so this watchdog will not call back here again until start().
            watchdog.removeTimeoutObserver(this);
            timeOutListener.onTimeout(call);
        } catch (Exception e){
            lastException = e;
        } finally {
            reset();
        }
    }

    public synchronized DYWebSocketTimerWatch configure(DYWebSocketCall call,TimeOutListener timeOutListener){
        this.call = call;
        this.timeOutListener = timeOutListener;

        return this;
    }

    public interface TimeOutListener{
        PatchRedirect patch$Redirect = null;

        void onTimeout(DYWebSocketCall call);
    }
}
