/*
 * Main-looper Handler that forwards each message to a replaceable listener and holds its owner
 * only weakly, so a pending message does not keep the owner alive. release() empties the queue and
 * drops the listener, and any message arriving later finds no listener and is ignored.
 */
package com.evmeto.lib.utils.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler made by DYMagicHandlerFactory for one owner. Messages go to the message
 * listener; once released, pending messages and callbacks are dropped.
 */
public class DYMagicHandler<T extends DYIMagicHandler> extends Handler {

    public interface MessageListener {
        void magicHandleMessage(Message message);
    }

    /**
     * Weak, so getOwner returns null once the owner has been collected.
     */
    public final WeakReference<T> owner;
    public MessageListener messageListener;

    public DYMagicHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public T getOwner() {
        return owner.get();
    }

    @Override
    public void handleMessage(Message msg) {
        // Copied once, so the null check and the call see the same listener even if release clears
        // the field in between.
        MessageListener listener = messageListener;
        if (listener != null) {
            listener.magicHandleMessage(msg);
        }
    }

    public void release() {
        // A null token removes every pending callback and message of this handler.
        removeCallbacksAndMessages(null);
        messageListener = null;
    }
}
