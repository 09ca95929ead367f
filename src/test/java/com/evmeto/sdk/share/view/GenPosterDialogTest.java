/*
 * Starts the stub server with the launcher's init stages already run, and serves a 60x90 PNG
 * filled with one color as poster.png. It then builds a share panel holding only the poster item,
 * with tool JSON that names that image's URL and a QR link. Clicking the item should open a
 * GenPosterDialog. Once its QR view has a drawable, the test checks that the background's centre
 * pixel has the fill color and that the QR decodes to the link. The finally block stops the server
 * even when an assertion fails.
 */
package com.evmeto.sdk.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import stubserver.LaunchEndpoints;
import stubserver.StubServer;

/**
 * The share panel's "generate poster" item draws the page's poster, a network image, with its QR
 * code, on the image loader that the app's start sets up once privacy is agreed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.GenPosterDialogTest")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenPosterDialogTest {
    @Test
    public void posterItemDrawsThePosterWithItsQrCode() throws Exception {
        StubServer server = AppTestEnv.startAgreed();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Every pixel gets the same color, so the pixel (30, 45) checked later, the centre of
            // this 60x90 image, must match exactly if the image arrives unaltered; PNG is
            // lossless, and the quality 100 is ignored for it.
            Bitmap image = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
            image.eraseColor(0xFF3366CC);
            ByteArrayOutputStream poster = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, poster);
            // The tool JSON below points posterImage at /download/poster.png on this server, so
            // the bytes stored here under that name are what the dialog is expected to load.
            LaunchEndpoints.files(server).put("poster.png", poster.toByteArray());
            String link = "https://share.example/box/7?from=poster";

            // An empty click listener is supplied; the test drives the panel through
            // onShareItemClick directly rather than through a laid-out item.
            DYShareApi panel = new DYShareApi.Builder(activity)
                    .setShareTypes(DYShareType.DY_GENERATE_POSTER)
                    .setClickListener(type -> { })
                    .setToolJson("{\"actAlias\":\"box7\",\"posterImage\":\"" + server.baseUrl() + "/download/poster.png\",\"qrContent\":\"" + link + "\"}")
                    .build();
            panel.onShareItemClick(new DYShareTypeBean(DYShareType.DY_GENERATE_POSTER, "", 0));

            // The wait ends only when the latest dialog is a GenPosterDialog and its QR view holds
            // a drawable; the background view is read afterwards without a wait of its own.
            assertTrue(AppTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GenPosterDialog
                    && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.div_genposter_qr)).getDrawable() != null));
            GenPosterDialog dialog = (GenPosterDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            Bitmap background = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.div_genposter_bg)).getDrawable()).getBitmap();
            assertEquals(0xFF3366CC, background.getPixel(30, 45));
            Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.div_genposter_qr)).getDrawable()).getBitmap();
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        } finally {
            server.stop();
        }
    }
}
