/*
 * A separable box blur on a mutable bitmap. The pixels are read into an int array, each row and
 * then each column is replaced by the per-channel average of its neighbours within radius, and the
 * array is written back.
 */
package com.evmeto.lib.image.loader.fresco.blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Box-blurs a decoded image in place, horizontally then vertically, with the given radius.
 */
public class BlurPostprocessor extends BasePostprocessor {
    public final Context context;
    public final int radius;

    public BlurPostprocessor(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        // An immutable bitmap or a radius of 0 or less leaves the image untouched.
        if (radius <= 0 || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // For rows the run length is w, there are h lines, neighbours are 1 apart and rows start w
        // apart; the next call swaps these values to walk columns, so it averages the already
        // row-blurred values.
        blur(pixels, w, h, 1, w);
        blur(pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each run of `length` pixels (step apart) over the window of 2*radius+1; `lines` runs
     * start `lineStep` apart.
     */
    private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                // The run is copied first, so every average uses the values from before this pass
                // and not ones already written.
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends and n counts its pixels: with radius 2 and
                // length 10, i = 0 averages k = 0..2 (n = 3), and i = 5 averages k = 3..7 (n = 5).
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit makes the
                    // packed int negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                pixels[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
