/*
 * Batches dots and uploads them, leaving the queue, batch size, event type, upload address, device
 * header and encoding to subclasses. addDot appends to the subclass list. Once the list reaches
 * getBatchSize, or forceFlush is set, it marks flushing and flushes, and flushBatch removes up to
 * one batch from the head and sends it through uploadDots. The success callback keeps flushing
 * while a full batch remains or force is on, and otherwise clears flushing. A failure puts the
 * batch back at the end of the queue.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot.net.DotHttpUtils;
import com.evmeto.sdk.dot.net.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDotEvent {
    /**
     * Event type codes returned by getEventType; they select the log tag in uploadDots.
     */
    public static final int typeEdge = 2;
    public static final int typeLocalEdge = 3;
    public static final int typeNormal = 0;
    public static final int typePivotal = 1;
    public static PatchRedirect patchRedirect;
    /**
     * Set when addDot starts a flush; it stays set until a callback, or an empty or short queue,
     * ends the chain.
     */
    public boolean flushing;
    /**
     * Makes addDot and the success callback flush regardless of batch size; cleared once a
     * successful upload leaves the queue empty.
     */
    public boolean forceFlush;

    public abstract int getBatchSize();

    public abstract int getEventType();

    public abstract List<Dot> getDots();

    public abstract DotInterface getDotInterface();

    public abstract String getUploadUrl();

    public abstract String getUserDevice();

    public abstract String encodeDots(List<Dot> list);

    public void addDot(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "bf93ee71", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        getDots().add(dot);
        // With a batch size of 10, the first nine dots only queue and the tenth starts a flush,
        // unless one is already running.
        if (!this.flushing && (this.forceFlush || getDots().size() >= getBatchSize())) {
            this.flushing = true;
            flushDots();
        }
    }

    /**
     * Forces a flush that includes this dot even below the batch size; forceFlush stays set until
     * an upload empties the queue.
     */
    public void addDotAndFlush(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "6d6602f6", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        this.forceFlush = true;
        addDot(dot);
    }

    public void flushDots() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "969c2716", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Neither checks nor sets flushing; addDot sets it before calling.
        flushBatch(false);
    }

    public void flushIfNotRunning() {
        // Starts a flush only when no chain is marked as running.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c204d0de", new Class[0], Void.TYPE).isSupport || this.flushing) {
            return;
        }
        flushBatch(false);
    }

    public void uploadDots(List<Dot> list, boolean reset) {
        String tag;
        if (PatchProxy.proxy(new Object[]{list, new Byte(reset ? (byte) 1 : 0)}, this, patchRedirect, false, "27a1ba14", new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Log tag depends on the kind of event being uploaded
        if (getEventType() == typeNormal) {
            tag = "dy_dot_upload";
        } else if (getEventType() == typePivotal) {
            tag = "dy_pivotal_dot_upload";
        } else if (getEventType() == typeLocalEdge) {
            tag = "dy_local_edge_dot_upload";
        } else {
            // Reached for typeEdge (2) and for any other value not matched above.
            tag = "dy_edge_dot_upload";
        }
        HttpCallback callback = new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "62853ed5", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Logs the tag, ext, ct and pro values of every sent dot under the upload tag
                // before the queue is examined.
                if (BaseDotEvent.this.getUploadUrl() != null) {
                    BaseDotEvent.this.getDotInterface().putParam(tag, "upload success start");
                    for (int i = 0; i < list.size(); i++) {
                        Dot dot = list.get(i);
                        BaseDotEvent.this.getDotInterface().putParam(tag, "dot [tag] = " + dot.getAc() + " [ext] = " + dot.getE() + " [ct_code] = " + dot.getCt() + " [pro_code] = " + dot.getPro());
                    }
                    BaseDotEvent.this.getDotInterface().putParam(tag, "upload success end");
                }
                // An empty queue ends the chain. When reset was requested, the DotInterface extras
                // are replaced with an empty map, so only an upload that drains the queue clears
                // them.
                if (BaseDotEvent.this.getDots().isEmpty()) {
                    BaseDotEvent.this.forceFlush = false;
                    BaseDotEvent.this.flushing = false;
                    if (reset) {
                        BaseDotEvent.this.getDotInterface().setExtras(new HashMap<Integer, Object>());
                        return;
                    }
                    return;
                }
                BaseDotEvent event = BaseDotEvent.this;
                // Continues only with a full batch or while forced; with batch size 10, 4 dots
                // left and force off, the chain stops and the 4 wait for later adds.
                if (event.getDots().size() >= BaseDotEvent.this.getBatchSize() || BaseDotEvent.this.forceFlush) {
                    BaseDotEvent.this.flushDots();
                } else {
                    BaseDotEvent.this.flushing = false;
                }
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "676773e7", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The failed batch is appended, not put back at the head, so queue [b, c] with
                // failed batch [a] becomes [b, c, a]. Clearing flushing makes the retry wait for
                // the next trigger.
                BaseDotEvent.this.getDots().addAll(list);
                BaseDotEvent.this.getDotInterface().putParam(tag, "upload onFailure");
                BaseDotEvent.this.flushing = false;
            }
        };
        // Request format: the encoded list as "multi", version "2.0", and the subclass device
        // value in the User-Device header.
        String multi = encodeDots(list);
        Map<String, String> params = new HashMap<>();
        params.put("multi", multi);
        params.put("v", "2.0");
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getUserDevice());
        DotHttpUtils.postWithHeaders(getUploadUrl(), params, headers, callback);
    }

    /**
     * Synchronized so two flushes cannot take the same head dots; reset is carried through to the
     * success callback.
     */
    public synchronized void flushBatch(boolean reset) {
        if (PatchProxy.proxy(new Object[]{new Byte(reset ? (byte) 1 : 0)}, this, patchRedirect, false, "47155aa8", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // An empty queue ends any running chain here.
        if (getDots().isEmpty()) {
            this.flushing = false;
            return;
        }
        try {
            List<Dot> batch = new ArrayList<>();
            // Re-reading getDots inside the loop and checking its size guards against the list
            // shrinking; a shrink mid-loop abandons the batch, leaves the dots queued and ends the
            // chain.
            for (int i = 0; i < getDots().size() && batch.size() < getBatchSize(); i++) {
                List<Dot> dots = getDots();
                if (dots == null || dots.size() <= i) {
                    this.flushing = false;
                    return;
                }
                batch.add(dots.get(i));
            }
            if (batch.size() == 0) {
                this.flushing = false;
                return;
            }
            // Batched dots leave the queue before the request is made; only onError puts them
            // back.
            getDots().removeAll(batch);
            uploadDots(batch, reset);
        } catch (Exception e) {
            // Any exception is only printed in debug builds, and flushing keeps its current value.
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    public void setForceFlush(boolean force) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, patchRedirect, false, "9d80595d", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.forceFlush = force;
        // Enabling force while idle flushes at once instead of waiting for the next addDot.
        if (force && !this.flushing) {
            flushDots();
        }
    }
}
