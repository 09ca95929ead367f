/*
 * Sets up the app through AppTestEnv.startAgreed, then loads a solid orange PNG written to the
 * cache dir. The file goes once into an ImageView and once as a Bitmap through a listener. Each
 * test polls the main looper until a result arrives. Native graphics mode gives real pixels, so a
 * centre pixel can be compared.
 */
package com.evmeto.lib.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** The image loader as the app's start sets it up once privacy is agreed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DYImageLoaderTest")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DYImageLoaderTest {
    /**
     * The stub server returned by startAgreed must be stopped after every test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestEnv.startAgreed();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsALocalImageIntoAView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File file = orangePng(activity);
        ImageView view = new ImageView(activity);
        activity.setContentView(view);

        DYImageLoader.getInstance().loadFile(activity, view, file);

        // Polls up to 100 times, 50 ms apart, which is about 5 seconds. Idling the main looper
        // each round delivers results posted from background threads.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable drawable = view.getDrawable();
        assertNotNull(drawable);
        // (15, 15) is the centre of the 30x30 image, so the image was decoded, not only a
        // placeholder set.
        assertEquals(0xFFFF7700, ((BitmapDrawable) drawable).getBitmap().getPixel(15, 15));
    }

    /** A bitmap through the Fresco pipeline, handed on as a mutable copy. */
    @Test
    public void loadsABitmapThroughFresco() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Bitmap[] got = new Bitmap[1];
        final boolean[] failed = new boolean[1];

        DYImageLoader.getInstance().loadBitmap(activity, "file://" + orangePng(activity).getAbsolutePath(), new DYImageLoader.OnBitmapListener() {
            @Override public void onBitmap(Bitmap bitmap) { got[0] = bitmap; }
            @Override public void error() { failed[0] = true; }
            @Override public void complete() { }
        });

        // Stops polling as soon as either onBitmap or error has fired.
        for (int i = 0; i < 100 && got[0] == null && !failed[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        assertTrue(got[0].isMutable());
        assertEquals(0xFFFF7700, got[0].getPixel(15, 15));
    }

    /**
     * Writes a 30x30 solid 0xFFFF7700 PNG and overwrites it on each call. PNG is lossless, so the
     * colour reads back exactly.
     */
    private static File orangePng(FragmentActivity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "avatar.png");
        Bitmap image = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFFF7700);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
