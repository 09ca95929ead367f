package com.imagepicker.media;

import java.io.File;

/**
 * STAND-IN for the image-picker RN package's image settings (not served in this form): a is the
 * original file, b the resized one, with the size limits, JPEG quality and rotation a resize
 * uses; bridge File.compressImage builds one and reads b back from MediaUtils.a.
 */
public class ImageConfig {
    public final File a;
    public final File b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;
    public final boolean g;
    public final boolean h;

    public ImageConfig(File original, File resized, int maxWidth, int maxHeight, int quality, int rotation,
                       boolean saveToCameraRoll, boolean saveToPrivate) {
        this.a = original;
        this.b = resized;
        this.c = maxWidth;
        this.d = maxHeight;
        this.e = quality;
        this.f = rotation;
        this.g = saveToCameraRoll;
        this.h = saveToPrivate;
    }
}
