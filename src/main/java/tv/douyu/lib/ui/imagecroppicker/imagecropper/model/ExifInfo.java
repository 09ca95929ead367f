/*
 * An immutable pair that loadBitmap builds after decoding, and that the callback carries to the
 * crop side.
 */
package tv.douyu.lib.ui.imagecroppicker.imagecropper.model;

/**
 * The EXIF orientation of a loaded image and the rotation it stands for.
 */
public class ExifInfo {
    public final int exifOrientation;
    /**
     * Mirrored and unknown orientations give 0 here, because exifToDegrees maps only the three
     * pure rotations.
     */
    public final int exifDegrees;

    public ExifInfo(int exifOrientation, int exifDegrees) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
    }
}
