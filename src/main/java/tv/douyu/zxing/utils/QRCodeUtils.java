/*
 * Draws a QR code into a bitmap of the requested size. Zxing encodes the content into a BitMatrix,
 * and each module is painted black or white into an ARGB_8888 bitmap.
 */
package tv.douyu.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as bitmaps, encoded by zxing.
 */
public class QRCodeUtils {

    /**
     * Delegates unchanged to createQRCodeBitmap.
     */
    public static Bitmap createQRCode(String content, int width, int height) throws WriterException {
        return createQRCodeBitmap(content, width, height);
    }

    /** The content's QR code at width x height pixels, black on white, with a one-module margin. */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content, such as Chinese text, encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // Zxing scales the code to the requested width and height. An encoding failure comes back
        // as WriterException.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // Row-major order: pixel (x, y) is at index y*width + x, so (3, 2) in a 100-wide image is
        // index 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the pixel rows have no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
