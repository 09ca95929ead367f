/*
 * Supplies BaseDotEvent with what the pivotal event type needs. It keeps a queue of dots and uses
 * the DotInterface for JSON encoding and for a user-device value taken from its session key. The
 * upload address comes from DotInterface.getSdkVersion(), the batch size is 10 and the type
 * constant is typePivotal. It matches EdgeDotEvent except for the address source and the type, and
 * its interface and list fields are final, so they are fixed at construction.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyDotEvent extends BaseDotEvent {
    public static PatchRedirect patchRedirect;
    public static final int BATCH_SIZE = 10;
    public final DotInterface dotInterface;
    public final List<Dot> dots;

    public KeyDotEvent(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
        // The list is synchronized per call, so code that walks it with an iterator must hold the
        // list's own lock.
        dots = Collections.synchronizedList(new ArrayList<Dot>());
    }

    @Override
    public String encodeDots(List<Dot> tempDotsToSend) {
        // A supported patch result is returned as it is; otherwise encoding is left wholly to the
        // DotInterface.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tempDotsToSend}, this, patchRedirect, false, "26898398", new Class[]{List.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return dotInterface.dotsToJson(tempDotsToSend);
    }

    @Override
    public String getUserDevice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "06eb925d", new Class[0], String.class);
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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ed20fbf", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return dotInterface.getSdkVersion();
    }

    @Override
    public int getBatchSize() {
        return BATCH_SIZE;
    }

    @Override
    public int getEventType() {
        return typePivotal;
    }
}
