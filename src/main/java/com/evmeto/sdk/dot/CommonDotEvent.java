/*
 * Supplies BaseDotEvent with a batch size of 10, the normal event type and a queue of its own. It
 * takes the upload address, the User-Device value and the dot encoding from the DotInterface given
 * at construction.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonDotEvent extends BaseDotEvent {
    public static final int batchSize = 10;
    public static PatchRedirect patchRedirect;
    public final DotInterface dotInterface;
    /**
     * A synchronized list, so single adds and removes from callbacks and adders do not corrupt it;
     * BaseDotEvent.flushBatch adds its own lock around the take-and-remove.
     */
    public final List<Dot> dots = Collections.synchronizedList(new ArrayList<Dot>());

    public CommonDotEvent(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public int getEventType() {
        return typeNormal;
    }

    @Override
    public List<Dot> getDots() {
        return this.dots;
    }

    @Override
    public DotInterface getDotInterface() {
        return this.dotInterface;
    }

    @Override
    public String getUploadUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "100ddaea", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The upload address is the value of dotInterface.getOsVersion(); a null here makes the
        // success callback skip its per-dot logging.
        return this.dotInterface.getOsVersion();
    }

    @Override
    public String getUserDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f18c31ac", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Becomes the User-Device header on every upload request.
        return this.dotInterface.getSessionKey();
    }

    @Override
    public String encodeDots(List<Dot> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "d23e519c", new Class[]{List.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Encoding is left entirely to the DotInterface.
        return this.dotInterface.dotsToJson(list);
    }
}
