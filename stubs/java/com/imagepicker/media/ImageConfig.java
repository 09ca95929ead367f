package com.imagepicker.media;

import java.io.File;

/**
 * STAND-IN for the image-picker RN package's image settings (not served in this form): the
 * original file, the resized one, with the size limits, JPEG quality and rotation a resize
 * uses; bridge File.compressImage builds one and reads resized back from
 * MediaUtils.getResizedImage.
 */
public class ImageConfig {
    public final File original;
    public final File resized;
    public final int maxWidth;
    public final int maxHeight;
    public final int quality;
    public final int rotation;
    public final boolean saveToCameraRoll;
    public final boolean saveToPrivate;

    public ImageConfig(File original, File resized, int maxWidth, int maxHeight, int quality, int rotation,
                       boolean saveToCameraRoll, boolean saveToPrivate) {
        this.original = original;
        this.resized = resized;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
        this.rotation = rotation;
        this.saveToCameraRoll = saveToCameraRoll;
        this.saveToPrivate = saveToPrivate;
    }
}
