/*
 * Supplies BaseDotEvent with what the edge event type needs. It keeps a shared queue of dots and
 * uses the DotInterface to encode dots as JSON and to give the user-device value from its session
 * key. The upload address is read from DotInterface.getOperator(), the batch size is fixed at 10
 * and the type constant is typeEdge. Each proxied getter first asks the patch proxy and, when it
 * reports support, returns the proxy's result instead of its own.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EdgeDotEvent extends BaseDotEvent {
    public static PatchRedirect patchRedirect;
    public static final int BATCH_SIZE = 10;
    public List<Dot> dots;
    public DotInterface dotInterface;

    public EdgeDotEvent(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
        // The list is wrapped as a synchronized list, so single add, remove and get calls from
        // different threads don't interleave. Walking it with an iterator still needs a lock on
        // the list itself.
        dots = Collections.synchronizedList(new ArrayList<Dot>());
    }

    @Override
    public String encodeDots(List<Dot> tempDotsToSend) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tempDotsToSend}, this, patchRedirect, false, "38d8d32b", new Class[]{List.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return dotInterface.dotsToJson(tempDotsToSend);
    }

    @Override
    public String getUserDevice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e2a156a6", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return dotInterface.getSessionKey();
    }

    @Override
    public List<Dot> getDots() {
        return dots;
    }

    @Override
    public DotInterface getDotInterface() {
        return dotInterface;
    }

    @Override
    public String getUploadUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2d8332a6", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return dotInterface.getOperator();
    }

    @Override
    public int getBatchSize() {
        return BATCH_SIZE;
    }

    @Override
    public int getEventType() {
        return typeEdge;
    }
}
