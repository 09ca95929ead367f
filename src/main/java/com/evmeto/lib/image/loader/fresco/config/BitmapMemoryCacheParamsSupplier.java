/*
 * Supplies Fresco's bitmap memory cache limits. Both numbers are fixed when the object is built,
 * and every get call builds fresh params from them.
 */
package com.evmeto.lib.image.loader.fresco.config;

import android.content.Context;

import com.evmeto.lib.image.ImageConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Decoded-bitmap cache sized to an eighth of the heap; ImageConfig's max concurrency, when set,
 * bounds the number of entries.
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    public final int maxCacheSize;
    public final int maxEntries;

    public BitmapMemoryCacheParamsSupplier(Context context, ImageConfig config) {
        // maxMemory returns a long, so the eighth is capped at Integer.MAX_VALUE before the int
        // cast. For example, a 512 MB heap gives a 64 MB cache.
        maxCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        maxEntries = config.getMaxConcurrency() > 0 ? config.getMaxConcurrency() : 256;
    }

    @Override
    public MemoryCacheParams get() {
        // In Fresco's argument order, the eviction queue gets a quarter of the cache and one entry
        // may take at most an eighth.
        return new MemoryCacheParams(maxCacheSize, maxEntries, maxCacheSize / 4, maxEntries, maxCacheSize / 8);
    }
}
