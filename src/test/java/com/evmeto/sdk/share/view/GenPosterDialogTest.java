package com.evmeto.sdk.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evmeto.lib.base.DYEnvConfig;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The share panel's "generate poster" item draws the page's poster with its QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenPosterDialogTest {

    @Test
    public void posterItemDrawsThePosterWithItsQrCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DYEnvConfig.application = activity.getApplication();
        AppTestEnv.startImageLoader(activity);
        File poster = new File(activity.getCacheDir(), "poster.png");
        Bitmap image = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(poster)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String link = "https://share.example/box/7?from=poster";

        DYShareApi panel = new DYShareApi.Builder(activity)
                .setShareTypes(DYShareType.DY_GENERATE_POSTER)
                .setClickListener(type -> { })
                .setToolJson("{\"actAlias\":\"box7\",\"posterImage\":\"file://" + poster.getAbsolutePath() + "\",\"qrContent\":\"" + link + "\"}")
                .build();
        panel.onShareItemClick(new DYShareTypeBean(DYShareType.DY_GENERATE_POSTER, "", 0));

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
    }
}
