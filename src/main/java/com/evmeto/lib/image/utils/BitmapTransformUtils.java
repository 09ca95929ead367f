/*
 * Builds colour filters from 4x5 RGBA colour matrices such as the dark-mode dimmer.
 */
package com.evmeto.lib.image.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class BitmapTransformUtils {
    /**
     * Dims colours to 80% for dark mode, alpha untouched.
     */
    public static final float[] DARK_MATRIX = {
            0.8f, 0, 0, 0, 0,
            0, 0.8f, 0, 0, 0,
            0, 0, 0.8f, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * Each call makes a new filter, and the array is read row by row. For example, DARK_MATRIX
     * turns a red of 200 into 160.
     */
    public static ColorFilter getColorFilter(float[] matrix) {
        return new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
