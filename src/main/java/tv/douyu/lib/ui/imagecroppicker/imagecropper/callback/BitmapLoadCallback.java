/*
 * Receives the result of BitmapLoadUtils.loadBitmap: either the decoded, upright bitmap with its
 * EXIF data and the local file path, or the exception that stopped the load.
 */
package tv.douyu.lib.ui.imagecroppicker.imagecropper.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.douyu.lib.ui.imagecroppicker.imagecropper.model.ExifInfo;

public interface BitmapLoadCallback {

    /**
     * loadBitmap passes null for resultWarning.
     */
    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imagePath, @Nullable String resultWarning);

    void onFailure(@NonNull Exception bitmapWorkerException);
}
