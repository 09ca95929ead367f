/*
 * A Fresco postprocessor that redraws the decoded bitmap in place through the dimming colour
 * matrix while the dark-mode check passes. Otherwise it leaves the bitmap as decoded.
 */
package com.evmeto.lib.image.loader.fresco.dark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evmeto.lib.image.utils.BitmapTransformUtils;
import com.evmeto.lib.image.utils.DYImageViewDarkUtils;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Dims a decoded image while the app is in dark mode.
 */
public class DarkPorcessor extends BasePostprocessor {
    public final Context context;

    public DarkPorcessor(Context context) {
        this.context = context;
    }

    @Override
    public void process(Bitmap bitmap) {
        // An immutable bitmap can't be drawn into, so it passes through undimmed.
        if (!DYImageViewDarkUtils.isDarkMode(context) || !bitmap.isMutable()) {
            return;
        }
        Paint paint = new Paint();
        paint.setColorFilter(BitmapTransformUtils.getColorFilter(BitmapTransformUtils.DARK_MATRIX));
        // The pixels are copied first because the original becomes the canvas target. Erasing it
        // to transparent makes the dimmed copy replace the pixels rather than blend over them. The
        // copy is recycled once drawn back.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
        bitmap.eraseColor(Color.TRANSPARENT);
        new Canvas(bitmap).drawBitmap(copy, 0, 0, paint);
        copy.recycle();
    }
}
