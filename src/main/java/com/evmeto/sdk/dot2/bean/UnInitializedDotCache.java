/*
 * An immutable record of one early dot's arguments, kept until they can be handed to
 * DYPointManager.
 */
package com.evmeto.sdk.dot2.bean;

import com.evmeto.sdk.dot2.DotExt;

/**
 * A dot added before DYPointManager was initialized, replayed once it is: key, ext and whether it
 * is forced.
 */
public class UnInitializedDotCache {
    public final String key;
    public final DotExt ext;
    public final boolean force;

    public UnInitializedDotCache(String key, DotExt ext, boolean force) {
        this.key = key;
        this.ext = ext;
        this.force = force;
    }
}
