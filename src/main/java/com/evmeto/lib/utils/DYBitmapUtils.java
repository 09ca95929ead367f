/*
 * Encodes bitmaps as JPEG, either into a cache file or into a base64 string. JPEG keeps no alpha,
 * so transparent pixels don't survive either route.
 */
package com.evmeto.lib.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmaps to files and text.
 */
public class DYBitmapUtils {

    /**
     * Saves the bitmap as a JPEG (quality 90) under the cache folder; the file, or null on failure.
     */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(DYFileUtils.getCacheDir(), fileName);
        // An existing file of the same name is overwritten. Any failure, including one on close,
        // returns null, and a partly written file may be left behind.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bitmap as base64 JPEG (quality 90), without line breaks.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the whole encoding on one line, so it fits in single-line fields.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
