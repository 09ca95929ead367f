/*
 * crop runs on the calling thread and relies on BitmapLoadUtils.loadBitmap calling back before it
 * returns, since it reads the callback's results straight afterwards. onCreate calls crop with the
 * launch extras, turns any exception into the error result and finishes at once, so the activity
 * never shows a UI.
 */
package tv.douyu.lib.ui.imagecroppicker.imagecropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileOutputStream;
import java.io.OutputStream;

import tv.douyu.lib.ui.imagecroppicker.imagecropper.callback.BitmapLoadCallback;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.model.ExifInfo;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.util.BitmapLoadUtils;

/**
 * The crop step that UCrop starts: cuts the largest centred area of the requested aspect ratio out
 * of the input image, scales it into the max size, writes it to the output uri in the requested
 * format and quality, and answers with UCrop's result extras (RESULT_OK) or extraError
 * (UCrop.resultErrorCode).
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        try {
            // Missing extras become an empty Bundle, so crop fails with its own
            // IllegalArgumentException instead of a NullPointerException.
            setResult(RESULT_OK, crop(this, extras == null ? new Bundle() : extras));
        } catch (Exception e) {
            setResult(UCrop.resultErrorCode, new Intent().putExtra(UCrop.extraError, e));
        }
        finish();
    }

    public static Intent crop(Context context, Bundle extras) throws Exception {
        Uri input = extras.getParcelable(UCrop.extraInputUri);
        Uri output = extras.getParcelable(UCrop.extraOutputUri);
        if (input == null || output == null) {
            throw new IllegalArgumentException("Both input and output Uri must be specified");
        }
        // One-element arrays let the anonymous callback hand its bitmap or exception back to crop.
        final Bitmap[] loaded = new Bitmap[1];
        final Exception[] failure = new Exception[1];
        // The max sizes also go to the loader, and the same values cap the result again below.
        BitmapLoadUtils.loadBitmap(context, input, null, extras.getInt(UCrop.extraMaxSizeX), extras.getInt(UCrop.extraMaxSizeY), new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imagePath, @Nullable String resultWarning) {
                loaded[0] = bitmap;
            }

            @Override
            public void onFailure(@NonNull Exception bitmapWorkerException) {
                failure[0] = bitmapWorkerException;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        Bitmap source = loaded[0];
        float ratioX = extras.getFloat(UCrop.extraAspectRatioX), ratioY = extras.getFloat(UCrop.extraAspectRatioY);
        int width = source.getWidth(), height = source.getHeight();
        // A missing or non-positive ratio skips the cut and keeps the whole bitmap.
        if (ratioX > 0 && ratioY > 0) {
            // Compares the two ratios by cross-multiplying instead of dividing; for example
            // 4000x3000 at 1:1 gives 4000 > 3000, so width becomes 3000.
            if (width * ratioY > height * ratioX) {
                width = Math.round(height * ratioX / ratioY);
            } else {
                height = Math.round(width * ratioY / ratioX);
            }
        }
        // Centres the cut; for the 4000x3000 example the offsets are (4000 - 3000) / 2 = 500 on x
        // and 0 on y.
        int offsetX = (source.getWidth() - width) / 2, offsetY = (source.getHeight() - height) / 2;
        Bitmap cropped = Bitmap.createBitmap(source, offsetX, offsetY, width, height);
        int maxX = extras.getInt(UCrop.extraMaxSizeX), maxY = extras.getInt(UCrop.extraMaxSizeY);
        // Only shrinks and keeps the aspect; for example 3000x3000 with max 1080x1920 gives scale
        // min(0.36, 0.64) = 0.36, so the result is 1080x1080, with each side kept at least 1.
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min(maxX / (float) width, maxY / (float) height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        // The name must match a Bitmap.CompressFormat constant or valueOf throws
        // IllegalArgumentException; the defaults are JPEG and quality 90.
        String format = extras.getString(UCrop.Options.extraCompressionFormatName, Bitmap.CompressFormat.JPEG.name());
        // file uris are opened directly by path, while other schemes go through the
        // ContentResolver; try-with-resources closes the stream even when compress throws.
        try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                : context.getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.valueOf(format), extras.getInt(UCrop.Options.extraCompressionQuality, 90), out);
        }
        // The width, height, ratio and offsets describe the cut area in the loaded bitmap,
        // measured before any scaling.
        return new Intent()
                .putExtra(UCrop.extraOutputUri, output)
                .putExtra(UCrop.extraCropAspectRatio, width / (float) height)
                .putExtra(UCrop.extraImageWidth, width)
                .putExtra(UCrop.extraImageHeight, height)
                .putExtra(UCrop.extraOffsetX, offsetX)
                .putExtra(UCrop.extraOffsetY, offsetY);
    }
}
