package com.imagepicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.facebook.react.bridge.ReadableMap;
import com.imagepicker.media.ImageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * STAND-IN for the image-picker RN package's media helper (not served in this form):
 * getResizedImage scales the config's original image to fit its size limits (keeping its
 * aspect), applies the rotation, writes it as JPEG at the config's quality into the app's cache
 * and returns the config with that file as resized; null when the image can't be read or written.
 */
public class MediaUtils {

    public static ImageConfig getResizedImage(Context context, ReadableMap options, ImageConfig config, int initialWidth,
                                              int initialHeight, int requestCode) {
        Bitmap source = BitmapFactory.decodeFile(config.original.getAbsolutePath());
        if (source == null || initialWidth <= 0 || initialHeight <= 0) {
            return null;
        }
        float scale = 1f;
        if (config.maxWidth > 0 && config.maxWidth < initialWidth) {
            scale = Math.min(scale, (float) config.maxWidth / initialWidth);
        }
        if (config.maxHeight > 0 && config.maxHeight < initialHeight) {
            scale = Math.min(scale, (float) config.maxHeight / initialHeight);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(config.rotation);
        matrix.postScale(scale * source.getWidth() / initialWidth, scale * source.getHeight() / initialHeight);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File resized = new File(context.getCacheDir(), "image-" + System.currentTimeMillis() + ".jpg");
        // The image-picker helper ignores neither options nor the save flags, but this stub does:
        // the file always goes to the cache directory, whatever saveToCameraRoll or saveToPrivate
        // hold.
        try (OutputStream out = new FileOutputStream(resized)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, config.quality > 0 ? config.quality : 100, out);
        } catch (IOException e) {
            return null;
        }
        return new ImageConfig(config.original, resized, config.maxWidth, config.maxHeight, config.quality, config.rotation, config.saveToCameraRoll, config.saveToPrivate);
    }
}
