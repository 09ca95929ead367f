/*
 * Uses one local file for a two-pass decode: the first pass reads only the size and picks a
 * power-of-two sample, and the second decodes the pixels. The EXIF orientation is then read from
 * the same file, and the bitmap is rotated to match. Every failure reaches the callback's
 * onFailure, so loadBitmap never throws, and it runs on the calling thread. The file is opened
 * three times, which is why non-file uris are first copied to disk.
 */
package tv.douyu.lib.ui.imagecroppicker.imagecropper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import tv.douyu.lib.ui.imagecroppicker.imagecropper.callback.BitmapLoadCallback;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.model.ExifInfo;

/**
 * Loads an image from a uri, scaled down to fit the given bounds and turned upright by its EXIF
 * orientation. When the uri is not a file, its bytes are first copied to outputUri (or a cache
 * file) so the callback gets a path.
 */
public class BitmapLoadUtils {

    public static void loadBitmap(Context context, Uri uri, Uri outputUri, int maxWidth, int maxHeight, BitmapLoadCallback callback) {
        try {
            // A content stream can be read only once, but the steps below reopen the file for each
            // pass. Any other scheme is therefore copied to a local file first.
            File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copyToFile(context, uri, outputUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decode returns no bitmap and only fills outWidth and
            // outHeight, which the next line needs.
            options.inJustDecodeBounds = true;
            decode(file, options);
            // Example: a 4000x3000 image with bounds 1080x1920. 4000/2 = 2000 reaches 1080, so the
            // sample becomes 2. Then 4000/4 = 1000 and 3000/4 = 750 reach neither bound, so it
            // stays 2 and the decode is about 2000x1500.
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(file, options);
            // BitmapFactory returns null for data it can't decode. This path reports an
            // IllegalArgumentException instead of throwing.
            if (bitmap == null) {
                callback.onFailure(new IllegalArgumentException("Bitmap could not be decoded from " + uri));
                return;
            }
            int orientation;
            try (InputStream in = new FileInputStream(file)) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            int degrees = exifToDegrees(orientation);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // The last argument is filter = true. A 90 or 270 degree turn swaps the width and
                // height of the new bitmap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // For a non-file uri, this path is the copied file, not the source.
            callback.onBitmapLoaded(bitmap, new ExifInfo(orientation, degrees), file.getAbsolutePath(), null);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Returns a power of two, at least 1. The loop keeps doubling while the halved width or height
     * still reaches its bound, so the result can stay up to twice as large as the bounds. A zero
     * or negative bound turns sampling off.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * Only the pure rotation tags give a nonzero angle. Flip and transpose values fall to 0, so no
     * mirroring is applied.
     */
    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static File copyToFile(Context context, Uri uri, Uri outputUri) throws Exception {
        // A file outputUri is overwritten with the copy. Otherwise a new cache file is named by
        // the current milliseconds.
        File file = outputUri != null && "file".equals(outputUri.getScheme()) ? new File(outputUri.getPath())
                : new File(context.getCacheDir(), "crop_source_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or -1. If the resolver returns a null
            // stream, the first read throws, and loadBitmap reports that through onFailure.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
