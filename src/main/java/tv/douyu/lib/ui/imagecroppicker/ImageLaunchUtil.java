package tv.douyu.lib.ui.imagecroppicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;

import java.io.File;

/**
 * Static helpers that open camera, gallery and chooser screens. Each one returns false instead of
 * throwing when no installed app can handle the intent.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class ImageLaunchUtil {
    // Consulted by PatchProxy at the top of every method below.
    public static PatchRedirect patchRedirect;

    // Wildcard types used as the intent type filter, so any image or any video matches.
    public static final String imageMimeType = "image/*";
    public static final String videoMimeType = "video/*";

    /**
     * Returns true if launched successfully.
     *
     * @param activity:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     * @param destination: Where the image will be saved
     */
    public static boolean startCameraCapture(@NonNull Activity activity, int requestCode, @NonNull Uri destination) {
        // If PatchProxy reports isSupport, its result is returned and the launch code below never
        // runs. The same guard opens every method in this class.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), destination}, null,
                patchRedirect, true, "d12fd367", new Class[]{Activity.class, int.class, Uri.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The camera app needs both read and write grants on the content Uri to store the
            // capture in it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, DYAppUtils.getPackageName2() + ".provider", new File(destination.getPath())));
        } else {
            // Before API 24 the file Uri can be passed to the camera app unchanged.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        }
        // ActivityNotFoundException means no app handles the action, and it is reported as false.
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;

        } catch (ActivityNotFoundException exception) {
            //DO nothing, return false
            return false;
        }

    }

    /**
     * Returns true if launched successfully.
     *
     * @param activity:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     */
    public static boolean startImagePick(@NonNull Activity activity, int requestCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null,
                patchRedirect, true, "3c2160ec", new Class[]{Activity.class, int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // ACTION_PICK over the external images collection opens a gallery picker. The chosen
        // item's Uri comes back as the result data in onActivityResult.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);

        // Filter to show only images, using the image MIME data type.
        galleryIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);

        try {
            activity.startActivityForResult(galleryIntent, requestCode);
            return true;

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            //DO nothing, return false

        }

        return false;
    }


    /**
     * Returns true if launched successfully.
     *
     * @param fragment:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     */
    public static boolean startImagePick(@NonNull Fragment fragment, int requestCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode)}, null,
                patchRedirect, true, "05cb2cd5", new Class[]{Fragment.class, int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Same as the Activity overload, but the result is delivered to the fragment's
        // onActivityResult.
        return startPickWithMimeType(fragment, requestCode, imageMimeType);
    }


    /**
     * Returns true if launched successfully.
     *
     * @param fragment:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     * @param mimeType:    MIME type of the content to pick
     */
    public static boolean startPickWithMimeType(@NonNull Fragment fragment, int requestCode, String mimeType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), mimeType}, null,
                patchRedirect, true, "554d124b", new Class[]{Fragment.class, int.class, String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The data Uri is always the external images collection. Only the type filter follows
        // mimeType.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);

        // Filter to show only content of the given MIME type.
        galleryIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType);

        try {
            fragment.startActivityForResult(galleryIntent, requestCode);
            return true;

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            //DO nothing, return false
        }
        return false;
    }


    /**
     * Returns true if launched successfully.
     *
     * @param fragment:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     * @param destination: Where the image will be saved
     */
    public static boolean startCameraCapture(@NonNull Fragment fragment, int requestCode, @NonNull Uri destination) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), destination}, null,
                patchRedirect, true, "953f61d5", new Class[]{Fragment.class, int.class, Uri.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Still-image capture. startCaptureIntent also accepts a video capture action.
        String action = MediaStore.ACTION_IMAGE_CAPTURE;
        return startCaptureIntent(fragment, requestCode, destination, action);
    }


    /**
     * @param action      普通摄像头还是摄像头直接录视频
     */
    public static boolean startCaptureIntent(@NonNull Fragment fragment, int requestCode, @NonNull Uri destination, @NonNull String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), destination, action},
                null, patchRedirect, true, "22c49d3c",
                new Class[]{Fragment.class, int.class, Uri.class, String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        Intent intent = new Intent(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The fragment must be attached here, because its context is needed to build the
            // FileProvider Uri on API 24 and above.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.getContext(), DYAppUtils.getPackageName2() + ".provider", new File(destination.getPath())));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;

        } catch (ActivityNotFoundException exception) {

            //DO nothing, return false
            return false;
        }
    }

    /**
     * Start an Intent.CHOOSER
     *
     * @param activity:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     */
    public static boolean startImageChooser(@NonNull Activity activity, final int requestCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null,
                patchRedirect, true, "a6961a0a", new Class[]{Activity.class, int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // ACTION_GET_CONTENT lets any content-providing app supply the image, not only the
        // gallery.
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType(imageMimeType);

        // A null title keeps the system's default chooser title. Wrapping the intent in a chooser
        // shows the list even when the user has set a default app.
        Intent chooserIntent = Intent.createChooser(getContentIntent, null);

        try {
            activity.startActivityForResult(chooserIntent, requestCode);
            return true;

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            //DO nothing, return false
        }

        return false;
    }

    /**
     * Start an Intent.CHOOSER
     *
     * @param fragment:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     */
    public static boolean startImageChooser(@NonNull Fragment fragment, final int requestCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode)}, null,
                patchRedirect, true, "535ef219", new Class[]{Fragment.class, int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return startContentChooser(fragment, requestCode, imageMimeType);
    }

    /**
     * Start an Intent.CHOOSER
     *
     * @param fragment:    Must be passed.
     * @param requestCode: The result of this activity can be captured in onActivityResult
     * @param mimeType:    MIME type of the content to choose
     */
    public static boolean startContentChooser(@NonNull Fragment fragment, final int requestCode, String mimeType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), mimeType}, null,
                patchRedirect, true, "e544372b", new Class[]{Fragment.class, int.class, String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType(mimeType);

        Intent chooserIntent = Intent.createChooser(getContentIntent, null);

        try {
            fragment.startActivityForResult(chooserIntent, requestCode);
            return true;

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            //DO nothing, return false
        }

        return false;
    }

}
