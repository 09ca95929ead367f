/*
 * Adapts CountDownTimer to a replaceable UpdateListener. onTick forwards each remaining time to
 * onTick2, and onFinish forwards to the listener's onFinish. Both do nothing while no listener is
 * set.
 */
package com.evmeto.lib.utils;

import android.os.CountDownTimer;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class CustomCountDownTimer extends CountDownTimer {
    public static PatchRedirect patchRedirect;


    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is assigned before start(), so the first tick already reaches it.
     */
    public void startWithListener(UpdateListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "89602060", new Class[]{UpdateListener.class}, Void.TYPE).isSupport) {
            return;
        }
        this.listener = listener;
        start();
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b9b1d75e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * onTick2 receives the same remaining milliseconds that CountDownTimer passes to onTick.
     */
    public interface UpdateListener {
        PatchRedirect patchRedirect = null;

        void onTick2(long millisUntilFinished);

        void onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "e63e3c6e", new Class[]{long.class}, Void.TYPE).isSupport) {
            return;
        }
        if (listener != null) {
            listener.onTick2(millisUntilFinished);
        }
    }
}
