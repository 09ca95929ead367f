/*
 * Runs DYImageCropPicker's action sheet through both rows, gallery and camera, with Robolectric in
 * place of the outside apps. Each path is the same relay: the picker starts an activity for
 * result, and the test writes a 40x20 PNG where that app would leave its picture and answers
 * picker.onActivityResult. The picker then starts UCropActivity, and cropAndHandBack runs that
 * screen and returns its result. The square crop must reach the listener as a 20x20 bitmap.
 */
package tv.douyu.lib.ui.imagecroppicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import tv.douyu.lib.ui.actionsheet.DYActionSheet;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.UCropActivity;

/**
 * Native graphics mode makes Bitmap encoding, decoding and cropping real, so the result has true
 * pixel sizes to check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DYImageCropPickerTest {
    private FragmentActivity activity;
    /**
     * A one-slot array, because the anonymous listener can only write through a final reference.
     */
    private final Bitmap[] picked = new Bitmap[1];
    private DYImageCropPicker picker;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DYEnvConfig.application = activity.getApplication();
        // setSquareCrop fixes a 1:1 ratio; the result file is crop.jpg in the cache directory.
        picker = DYImageCropPicker.newConfig(activity)
                .setSquareCrop()
                .setOutputFile(activity.getCacheDir().getPath(), "crop.jpg")
                .setListener(new DYImageCropPicker.CropPickerListener() {
                    @Override
                    public void onCropPickResult(Bitmap bitmap, File outputFile) {
                        picked[0] = bitmap;
                    }
                })
                .build();
    }

    /** A 40x20 picture; the crop screen cuts the square out of it. */
    private static void writePicture(File file) throws Exception {
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the crop screen the picker started and hands its result back to the picker. */
    private void cropAndHandBack() {
        // Takes the next activity the picker started for result, which must be the crop screen,
        // runs it with that very intent, and passes its result intent back under the same request
        // code.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        picker.onActivityResult(crop.requestCode, shadowOf(cropScreen).getResultIntent());
    }

    @Test
    public void actionSheetPicksFromGalleryThenCropsToTheRatio() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.shUploadPhotoActionSheet();
        // The sheet is the latest dialog shown; its itemLayout holds one TextView per row, photo
        // at 0 and gallery at 1.
        DYActionSheet sheet = (DYActionSheet) ShadowDialog.getLatestDialog();
        LinearLayout rows = sheet.itemLayout;
        assertEquals("拍照", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("从相册选择", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();

        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        // the gallery answers with the picture
        File source = new File(activity.getCacheDir(), "source.png");
        writePicture(source);
        // true means the picker took this request code; the data Uri points at the PNG just
        // written.
        assertTrue(picker.onActivityResult(gallery.requestCode, new Intent().setData(Uri.fromFile(source))));
        cropAndHandBack();
        // A 40x20 picture cut square keeps the shorter side, giving 20x20.
        assertEquals(20, picked[0].getWidth());
        assertEquals(20, picked[0].getHeight());
    }

    @Test
    public void actionSheetTakesAPhotoThenCropsIt() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.shUploadPhotoActionSheet();
        DYActionSheet sheet = (DYActionSheet) ShadowDialog.getLatestDialog();
        sheet.itemLayout.getChildAt(0).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera stores the photo where it was asked to
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written in the cache directory under the name that ends the EXTRA_OUTPUT
        // Uri, which is where the picker reads the photo back. The result intent is therefore
        // null, since the camera hands the picture over only through that file.
        writePicture(new File(activity.getCacheDir(), photo.getLastPathSegment()));
        assertTrue(picker.onActivityResult(camera.requestCode, null));
        cropAndHandBack();
        assertNotNull(picked[0]);
        assertEquals(20, picked[0].getWidth());
        assertEquals(20, picked[0].getHeight());
    }
}
