/*
 * Wraps a bitmap that carries a compiled nine-patch chunk in a drawable that stretches by that
 * chunk.
 */
package com.evmeto.lib.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchDrawableUtil {

    /**
     * A drawable from a compiled nine-patch bitmap, or null when the bitmap holds no nine-patch
     * chunk.
     */
    public static NinePatchDrawable createNinePatchDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        // A bitmap decoded from a plain image has a null chunk. isNinePatchChunk also turns away
        // malformed bytes, so both cases give null.
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        // Padding starts as an empty Rect and no source name is given; the chunk alone drives the
        // stretching.
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
    }
}
