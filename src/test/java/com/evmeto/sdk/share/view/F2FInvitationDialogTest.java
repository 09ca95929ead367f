/*
 * Builds the dialog in a Robolectric activity with native graphics, so the QR bitmap holds real
 * pixels. It runs the main looper until the image view has a BitmapDrawable, then reads the
 * bitmap's pixels back through ZXing and compares the text with the link. A second dialog, built
 * with an empty link and never shown, is checked only for which of its two views is visible.
 */
package com.evmeto.sdk.share.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.trendybox.AppTestEnv;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The face-to-face invitation dialog draws its link as a QR code that reads back as the link; an
 * empty link shows the failure text instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class F2FInvitationDialogTest {

    @Test
    public void rendersTheLinkAsAReadableQrCode() throws Exception {
        // The static application field is pointed at this test's Robolectric application before
        // any dialog is built.
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String link = "https://invite.example/f2f?code=42";

        final F2FInvitationDialog dialog = new F2FInvitationDialog(activity, link);
        dialog.show();
        // The QR bitmap can arrive after show() returns, so the looper is run until the drawable
        // is a BitmapDrawable; if that never happens, waitFor returns false after 10 s and the
        // test fails here.
        assertTrue(AppTestEnv.waitFor(() -> dialog.qrImageView.getDrawable() instanceof BitmapDrawable));
        Bitmap qr = ((BitmapDrawable) dialog.qrImageView.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader that the image is only the code with nothing around it, so
        // it reads the modules directly instead of searching the picture for the code.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(link, read);

        // This dialog is never shown; waitFor only runs the looper until the failure view is
        // visible.
        final F2FInvitationDialog empty = new F2FInvitationDialog(activity, "");
        assertTrue(AppTestEnv.waitFor(() -> empty.qrFailView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, empty.qrImageView.getVisibility());
    }
}
