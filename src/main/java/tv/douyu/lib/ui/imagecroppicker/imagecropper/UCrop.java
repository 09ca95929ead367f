package tv.douyu.lib.ui.imagecroppicker.imagecropper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Entry point for starting UCropActivity
 */
@SuppressWarnings("WeakerAccess, unused")
public class UCrop {

    /**
     * Consulted by PatchProxy at the top of each non-trivial method. When it reports isSupport,
     * the patched result replaces the method body.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 裁剪默认的RequestCode
     */
    public static final int defaultRequestCode = 69;

    /**
     * 裁剪返回状态
     */
    public static final int resultErrorCode = 96;

    /**
     * 最小的常量大小
     */
    public static final int minimumLimit = 10;

    /**
     * UCrop常量前缀
     */
    public static final String extraPrefix = "tv.douyu.lib.ui.imagecroppicker.DYNewCropper";

    /**
     * 输入图片的uri
     */
    public static final String extraInputUri = extraPrefix + ".InputUri";
    /**
     * 图片裁剪保存的uri
     */
    public static final String extraOutputUri = extraPrefix + ".OutputUri";
    /**
     * UCrop的裁剪比率
     */
    public static final String extraCropAspectRatio = extraPrefix + ".CropAspectRatio";

    /**
     * 返回裁剪后的图片长宽
     */
    public static final String extraImageWidth = extraPrefix + ".ImageWidth";
    /**
     * Key for the cropped image height, paired with extraImageWidth.
     */
    public static final String extraImageHeight = extraPrefix + ".ImageHeight";

    /**
     * 裁剪的偏移值
     */
    public static final String extraOffsetX = extraPrefix + ".OffsetX";
    /**
     * Key for the vertical crop offset, paired with extraOffsetX.
     */
    public static final String extraOffsetY = extraPrefix + ".OffsetY";

    /**
     * 裁剪错误
     */
    public static final String extraError = extraPrefix + ".Error";

    /**
     * 长宽比
     */
    public static final String extraAspectRatioX = extraPrefix + ".AspectRatioX";
    /**
     * Read together with extraAspectRatioX. Both are floats written by Options.setAspectRatio, so
     * 16 and 9 give a 16:9 crop frame.
     */
    public static final String extraAspectRatioY = extraPrefix + ".AspectRatioY";

    /**
     * 最大尺寸
     */
    public static final String extraMaxSizeX = extraPrefix + ".MaxSizeX";
    /**
     * Key for the maximum height, paired with extraMaxSizeX.
     */
    public static final String extraMaxSizeY = extraPrefix + ".MaxSizeY";

    public static final String fragmentTag = "UCropFragment";

    /**
     * Each builder owns a single Intent. getIntent fills in this same instance and returns it on
     * every call, so every caller shares it.
     */
    public final Intent intent = new Intent();
    /**
     * Holds the source uri, the destination uri and all options. getIntent copies it into the
     * intent.
     */
    public final Bundle optionBundle;

    /**
     * 构造方法
     *
     * @param source      要裁剪的原图uri
     * @param destination 输出的裁剪图uri
     */
    public UCrop(@NonNull Uri source, @NonNull Uri destination) {
        // The crop screen reads both uris back under these keys.
        optionBundle = new Bundle();
        optionBundle.putParcelable(extraInputUri, source);
        optionBundle.putParcelable(extraOutputUri, destination);
    }

    /**
     * Helper method for creating an intent for {@link UCropActivity}
     *
     * @param source      Uri for image to crop
     * @param destination Uri for saving the cropped image
     * @return Builder for {@link UCrop} which is used to create intent and start UCropActivity
     */
    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, destination}, null, patchRedirect, true,
                "26386422", new Class[]{Uri.class, Uri.class}, UCrop.class);
        if (result.isSupport) {
            return (UCrop) result.result;
        }
        return new UCrop(source, destination);
    }


    /**
     * Adds the given options to the crop extras.
     *
     * @param options crop options
     * @return - current UCrop instance
     */
    public UCrop withOptions(@NonNull Options options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, patchRedirect, false, "d845e3d0",
                new Class[]{Options.class}, UCrop.class);
        if (result.isSupport) {
            return (UCrop) result.result;
        }
        // putAll overwrites keys that are already present, so options applied later win. An
        // Options bundle containing extraInputUri or extraOutputUri would replace the uris given
        // to the constructor.
        optionBundle.putAll(options.getBundle());
        return this;
    }

    /**
     * Method for starting UCrop activity inside Activity using requestCode = defaultRequestCode
     *
     * @param activity - activity
     */
    public void start(@NonNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "d35f2bed",
                new Class[]{Activity.class}, void.class).isSupport) {
            return;
        }
        // The result arrives in onActivityResult with defaultRequestCode as the request code.
        start(activity, defaultRequestCode);
    }

    /**
     * Method for starting UCrop activity inside Activity using passed requestCode
     *
     * @param activity    - activity
     * @param requestCode - activity's request code
     */
    public void start(@NonNull Activity activity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, this, patchRedirect, false, "44d30090",
                new Class[]{Activity.class, int.class}, void.class).isSupport) {
            return;
        }
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    /**
     * Method for starting UCrop activity inside Fragment using requestCode = defaultRequestCode
     * android.app.Fragment
     *
     * @param context  - Context
     * @param fragment - Fragment
     */
    public void start(@NonNull Context context, @NonNull Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{context, fragment}, this, patchRedirect, false, "52515940",
                new Class[]{Context.class, Fragment.class}, void.class).isSupport) {
            return;
        }
        start(context, fragment, defaultRequestCode);
    }


    /**
     * Method for starting UCrop activity inside Fragment using passed requestCode
     * android.app.Fragment
     *
     * @param context     - Context
     * @param fragment    - Fragment
     * @param requestCode - activity's request code
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void start(@NonNull Context context, @NonNull Fragment fragment, int requestCode) {
        // This overload takes the platform android.app.Fragment, which needs API 11 and explains
        // the TargetApi annotation.
        if (PatchProxy.proxy(new Object[]{context, fragment, new Integer(requestCode)}, this, patchRedirect, false,
                "f9106773", new Class[]{Context.class, Fragment.class, int.class}, void.class).isSupport) {
            return;
        }
        // The intent's component is built from the context argument, not from the fragment.
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    /**
     * Method for starting UCrop activity inside Fragment using passed requestCode
     * androidx.fragment.app.Fragment
     *
     * @param context     - Context
     * @param fragment    - Fragment
     * @param requestCode - activity's request code
     */
    @SuppressWarnings("NewApi")
    public void start(@NonNull Context context, @NonNull androidx.fragment.app.Fragment fragment, int requestCode) {
        if (PatchProxy.proxy(new Object[]{context, fragment, new Integer(requestCode)}, this, patchRedirect, false,
                "c7018d4c", new Class[]{Context.class, androidx.fragment.app.Fragment.class, int.class},
                void.class).isSupport) {
            return;
        }
        // Same as the platform Fragment overload, but for androidx fragments.
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    /**
     * Retrieve cropping intent
     *
     * @param context - context
     * @return Intent for {@link UCropActivity}
     */
    public Intent getIntent(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "e57a5db1",
                new Class[]{Context.class}, Intent.class);
        if (result.isSupport) {
            return (Intent) result.result;
        }
        // Targets UCropActivity explicitly. putExtras merges the bundle into existing extras, so
        // calling this again reapplies the current bundle onto the same intent and keeps any
        // extras added earlier.
        intent.setClass(context, UCropActivity.class);
        intent.putExtras(optionBundle);
        return intent;
    }

    /**
     * 返回裁剪后的uri
     *
     * @param intent - result intent
     * @return - Uri for cropped image file, if opertion fails - returned value is null
     */
    @Nullable
    public static
    Uri getOutput(@NonNull Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, null, patchRedirect, true, "1a30c094",
                new Class[]{Intent.class}, Uri.class);
        if (result.isSupport) {
            return (Uri) result.result;
        }
        // Returns null when the result intent has no extraOutputUri extra.
        return intent.getParcelableExtra(extraOutputUri);
    }

    /**
     * Builder class to ease Intent setup.
     */
    public static class Options {
        /**
         * Each setter writes into the bundle below, and UCrop.withOptions then copies it into the
         * crop request.
         */
        public static PatchRedirect patchRedirect;

        /**
         * Compression format name of the cropped bitmap
         */
        public static final String extraCompressionFormatName = extraPrefix + ".CompressionFormatName";
        /**
         * Compression quality of the cropped bitmap
         */
        public static final String extraCompressionQuality = extraPrefix + ".CompressionQuality";
        public static final String extraAllowedGestures = extraPrefix + ".AllowedGestures";
        public static final String extraMaxBitmapSize = extraPrefix + ".MaxBitmapSize";
        public static final String extraMaxScaleMultiplier = extraPrefix + ".MaxScaleMultiplier";
        public static final String extraImageToCropBoundsAnimDuration = extraPrefix + ".ImageToCropBoundsAnimDuration";
        public static final String extraDimmedLayerColor = extraPrefix + ".DimmedLayerColor";
        public static final String extraCircleDimmedLayer = extraPrefix + ".CircleDimmedLayer";
        public static final String extraShowCropFrame = extraPrefix + ".ShowCropFrame";
        public static final String extraCropFrameColor = extraPrefix + ".CropFrameColor";
        public static final String extraCropFrameStrokeWidth = extraPrefix + ".CropFrameStrokeWidth";
        public static final String extraShowCropGrid = extraPrefix + ".ShowCropGrid";
        public static final String extraCropGridRowCount = extraPrefix + ".CropGridRowCount";
        public static final String extraCropGridColumnCount = extraPrefix + ".CropGridColumnCount";
        public static final String extraCropGridColor = extraPrefix + ".CropGridColor";
        public static final String extraCropGridStrokeWidth = extraPrefix + ".CropGridStrokeWidth";
        public static final String extraFreeStyleCrop = extraPrefix + ".FreeStyleCrop";
        public static final String extraAspectRatioSelectedByDefault = extraPrefix + ".AspectRatioSelectedByDefault";
        public static final String extraAspectRatioOptions = extraPrefix + ".AspectRatioOptions";
        public static final String extraUcropRootViewBackgroundColor = extraPrefix + ".UcropRootViewBackgroundColor";

        public final Bundle bundle = new Bundle();

        public
        @NonNull
        Bundle getBundle() {
            // Returns the live bundle, not a copy, so later setter calls still change it until
            // withOptions copies it.
            return bundle;
        }

        /**
         * Defines compression type for bitmap
         *
         * @param format - PNG, JPEG or WEBP
         */
        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            if (PatchProxy.proxy(new Object[]{format}, this, patchRedirect, false, "ac9602c8",
                    new Class[]{Bitmap.CompressFormat.class}, void.class).isSupport) {
                return;
            }
            // The format is stored as the enum's name, for example "JPEG", not as the enum itself.
            bundle.putString(Options.extraCompressionFormatName, format.name());
        }


        /**
         * Set an aspect ratio for crop bounds and width and height values for the output cropped image.
         *
         * @param x aspect ratio X
         * @param y aspect ratio Y
         */
        public void setAspectRatio(float x, float y) {
            if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, patchRedirect, false, "36aa1964",
                    new Class[]{float.class, float.class}, void.class).isSupport) {
                return;
            }
            // The values are not validated here, so zero or negative numbers are stored as given.
            bundle.putFloat(UCrop.extraAspectRatioX, x);
            bundle.putFloat(UCrop.extraAspectRatioY, y);
        }

        /**
         * Compress quality控制裁后图片的质量（取值 0~100）
         *
         * @param compressQuality - compression quality of the cropped bitmap
         */
        public void setCompressionQuality(int compressQuality) {
            if (PatchProxy.proxy(new Object[]{new Integer(compressQuality)}, this, patchRedirect, false, "45478223",
                    new Class[]{int.class}, void.class).isSupport) {
                return;
            }
            // The value is not clamped, so numbers outside 0 to 100 are stored unchanged.
            bundle.putInt(Options.extraCompressionQuality, compressQuality);
        }


    }

}
