/*
 * Reuses EdgeDotEvent's queue, encoding, device value and batch size of 10. It changes only the
 * upload address, read from dotInterface.getUserId(), and the event type, typeLocalEdge.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class LocalEdgeDotEvent extends EdgeDotEvent {
    public static PatchRedirect patchRedirect;

    /**
     * All fields come from the parent; the static patchRedirect declared here hides EdgeDotEvent's
     * field.
     */
    public LocalEdgeDotEvent(DotInterface di) {
        super(di);
    }

    @Override
    public String getUploadUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dc7f7a13", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return dotInterface.getUserId();
    }

    @Override
    public int getEventType() {
        return typeLocalEdge;
    }
}
