/*
 * Wraps one outgoing WebSocket message (a WsSend) together with the manager that transmits it, and
 * carries a request id and an int state that others set through the setters. Calling send gives
 * the message a fresh random UUID as its id and then passes this call and the reply callback to
 * the manager.
 */
package com.evmeto.sdk.ws.call;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.ws.WsSend;
import com.evmeto.sdk.ws.callback.DYWebSocketReceiveCallback;
import com.evmeto.sdk.ws.manager.DYWebSocketManager;

import java.util.UUID;

public class DYWebSocketCall {
    public static PatchRedirect patchRedirect;
    public final WsSend sender;
    public final DYWebSocketManager manager;
    public String requestId;
    public int state;

    public DYWebSocketCall(DYWebSocketManager manager, WsSend sender) {
        this.manager = manager;
        this.sender = sender;
    }

    /**
     * Synchronized on this call, so two threads sending the same call cannot interleave setting
     * the id and handing the call to the manager; with a null manager the call does nothing.
     */
    public synchronized void send(DYWebSocketReceiveCallback webSocketReceiveCallback) {
        // A hotfix patch may take over this method
        if (PatchProxy.proxy(new Object[]{webSocketReceiveCallback}, this, patchRedirect, false, "a98d1516", new Class[]{DYWebSocketReceiveCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (this.manager != null) {
            // Each send, including a repeated send of the same call, overwrites the sender's
            // message id with a new value.
            String uuid = UUID.randomUUID().toString();
            sender.setMessageId(uuid);
            this.manager.send(this, webSocketReceiveCallback);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public WsSend getSender() {
        return this.sender;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
