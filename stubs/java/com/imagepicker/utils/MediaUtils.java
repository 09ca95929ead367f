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
 * STAND-IN for the image-picker RN package's media helper (not served in this form): a(...)
 * scales the config's original image to fit its size limits (keeping its aspect), applies the
 * rotation, writes it as JPEG at the config's quality into the app's cache and returns the config
 * with that file as b; null when the image can't be read or written.
 */
public class MediaUtils {

    public static ImageConfig a(Context context, ReadableMap options, ImageConfig config, int initialWidth,
                                int initialHeight, int requestCode) {
        Bitmap source = BitmapFactory.decodeFile(config.a.getAbsolutePath());
        if (source == null || initialWidth <= 0 || initialHeight <= 0) {
            return null;
        }
        float scale = 1f;
        if (config.c > 0 && config.c < initialWidth) {
            scale = Math.min(scale, (float) config.c / initialWidth);
        }
        if (config.d > 0 && config.d < initialHeight) {
            scale = Math.min(scale, (float) config.d / initialHeight);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(config.f);
        matrix.postScale(scale * source.getWidth() / initialWidth, scale * source.getHeight() / initialHeight);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File resized = new File(context.getCacheDir(), "image-" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(resized)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, config.e > 0 ? config.e : 100, out);
        } catch (IOException e) {
            return null;
        }
        return new ImageConfig(config.a, resized, config.c, config.d, config.e, config.f, config.g, config.h);
    }
}
