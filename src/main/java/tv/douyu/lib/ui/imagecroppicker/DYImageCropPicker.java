/*
 * Runs a pick-then-crop flow for an activity or fragment host: an action sheet or a direct call
 * picks camera or gallery, permissions are checked here or handed to
 * ICropPickerPermissionCallback, and the chosen image is opened in UCrop with the configured
 * aspect ratio and JPEG quality. The host must forward its activity results to onActivityResult,
 * which uses the three request codes to chain a camera or gallery result into launchCrop and a
 * crop result into the finish callback and a bitmap load for the listener. Settings come from the
 * Config builder and are copied once in build. cameraUri and outputUri are the mutable state
 * shared between the launch step and the result step.
 */
package tv.douyu.lib.ui.imagecroppicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;

import tv.douyu.lib.ui.actionsheet.DYActionSheet;
import tv.douyu.lib.ui.actionsheet.ItemClickListener;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.CropFinishCallback;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.IDYCropFragmentCallback;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.UCrop;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.callback.BitmapLoadCallback;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.model.ExifInfo;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.util.BitmapLoadUtils;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.view.DYCropFragment;

public class DYImageCropPicker {
    public static PatchRedirect patchRedirect;
    /**
     * Request codes for the gallery, camera and crop launches; onActivityResult handles only these
     * three and returns false for any other code, so a host can route other results elsewhere.
     */
    public static final int REQUEST_GALLERY = 0x00000891;
    public static final int REQUEST_CAMERA = 0x00000892;
    public static final int REQUEST_CROP = 0x00000893;
    public final Activity activity;

    public final Fragment fragment;
    /**
     * Set from Config.cameraFile, or filled in by launchCamera through ensureUri; onActivityResult
     * reads the same value back, so it must stay unchanged between the camera launch and its
     * result.
     */
    public Uri cameraUri;
    /**
     * Crop destination taken from Config.outputFile. When it is null, each crop call gets a new
     * cache-file Uri from ensureUri, and that Uri is not stored back here.
     */
    public Uri outputUri;
    public final int aspectX;
    public final int aspectY;
    /**
     * Passed to UCrop in launchCrop as the JPEG compression quality.
     */
    public final int compressQuality = 90;
    public final int maxWidth;
    public final int maxHeight;
    public final CropPickerListener listener;
    public final ICropPickerPermissionCallback permissionCallback;
    public final CropFinishCallback finishCallback;
    /**
     * Together with containerId and a FragmentActivity host, this makes launchCrop show the crop
     * screen as a DYCropFragment inside that container instead of starting it through UCrop.start.
     */
    public boolean useCropFragment = false;
    @IdRes
    public int containerId = -1;
    public final IDYCropFragmentCallback fragmentCallback;
    public DYCropFragment cropFragment;

    /**
     * Entry point for an activity host; a fragment host uses the Config(Fragment) constructor
     * directly. In every method here that calls PatchProxy.proxy, a result with isSupport set
     * replaces the method body, and its result value, if there is one, is returned instead.
     */
    public static Config newConfig(Activity activity) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "f822f74b", new Class[]{Activity.class}, Config.class);
        if (proxyResult.isSupport) {
            return (Config) proxyResult.result;
        }
        return new Config(activity);
    }

    /**
     * Copies the builder values once, so assigning new values to Config fields later does not
     * change a built picker. Files become file Uris only when they are set; otherwise cameraUri
     * and outputUri stay null for ensureUri to fill in later.
     */
    private DYImageCropPicker(Config c) {
        activity = c.activity;
        fragment = c.fragment;
        aspectX = c.aspectX;
        aspectY = c.aspectY;
        maxWidth = c.maxWidth;
        maxHeight = c.maxHeight;
        listener = c.listener;
        finishCallback = c.finishCallback;
        permissionCallback = Config.getPermissionCallback(c);
        if (c.cameraFile != null) {
            cameraUri = Uri.fromFile(c.cameraFile);
        }
        if (c.outputFile != null) {
            outputUri = Uri.fromFile(c.outputFile);
        }

        useCropFragment = c.useFragment;
        containerId = c.containerId;
        this.fragmentCallback = c.fragmentCallback;
    }

    /**
     * Uses the fragment's context first, then the activity, then the application from DYEnvConfig;
     * the action sheet, toasts, the cache directory and bitmap loading all take their context from
     * here.
     */
    public Context getContext() {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "fd1bc30b", new Class[]{}, Context.class);
        if (proxyResult.isSupport) {
            return (Context) proxyResult.result;
        }
        if (fragment != null) {
            return fragment.getContext();
        }
        if (activity != null) {
            return activity;
        }
        return DYEnvConfig.application;
    }

    /**
     * Static bridges that the permission-granted callbacks in takePhoto and pickImage use to reach
     * the private launch methods.
     */
    public static void continueWithCamera(DYImageCropPicker picker) {
        if (PatchProxy.proxy(new Object[]{picker}, null, patchRedirect, true, "1333d244", new Class[]{DYImageCropPicker.class}, Void.TYPE).isSupport) {
            return;
        }
        picker.launchCamera();
    }

    public static void continueWithGallery(DYImageCropPicker picker) {
        if (PatchProxy.proxy(new Object[]{picker}, null, patchRedirect, true, "0996e3f2", new Class[]{DYImageCropPicker.class}, Void.TYPE).isSupport) {
            return;
        }
        picker.launchGallery();
    }

    public static CropPickerListener getListener(DYImageCropPicker picker) {
        return picker.listener;
    }

    /**
     * Mutable builder whose setters return the same instance for chaining; build creates the
     * picker from the current values. Each constructor sets only one of activity or fragment, and
     * that choice decides which object launches the pick and crop screens and what getActivity
     * returns.
     */
    public static class Config {
        public static PatchRedirect patchRedirect;
        public Activity activity;

        public Fragment fragment;

        public int aspectX;

        public int aspectY;

        /**
         * 裁剪图片保存路径
         */
        public File outputFile;

        /**
         * 指定相机拍摄照片存储路径
         */
        public File cameraFile;

        /**
         * 加载裁剪结果图片时使用的最大宽度
         */
        public int maxWidth;
        /**
         * 加载裁剪结果图片时使用的最大高度
         */
        public int maxHeight;

        public CropPickerListener listener;
        public CropFinishCallback finishCallback;

        public ICropPickerPermissionCallback permissionCallback;

        /**
         * 是否使用专门的Fragment来完成裁剪
         */
        public boolean useFragment = false;

        /**
         * The value -1 means no container, which keeps launchCrop off the in-place fragment path.
         */
        public @IntegerRes
        int containerId = -1;

        /**
         * 图片压缩质量
         */
        public int compressQuality = 90;

        public IDYCropFragmentCallback fragmentCallback;
        public File tempFile;

        public static ICropPickerPermissionCallback getPermissionCallback(Config config) {
            return config.permissionCallback;
        }

        public Config(Activity activity) {
            this.activity = activity;
        }

        public Config(Fragment fragment) {
            this.fragment = fragment;
        }


        /**
         * Joins folder and name into the crop output path; no directory or file is created here.
         */
        public Config setOutputFile(String floder, String name) {
            PatchProxyResult proxyResult;
            proxyResult = PatchProxy.proxy(new Object[]{floder, name}, this, patchRedirect, false, "aab17404", new Class[]{String.class, String.class}, Config.class);
            if (proxyResult.isSupport) {
                return (Config) proxyResult.result;
            }
            outputFile = new File(floder, name);
            return this;
        }

        public Config setCameraFile(String floder, String name) {
            PatchProxyResult proxyResult;
            proxyResult = PatchProxy.proxy(new Object[]{floder, name}, this, patchRedirect, false, "6b9013fd", new Class[]{String.class, String.class}, Config.class);
            if (proxyResult.isSupport) {
                return (Config) proxyResult.result;
            }
            cameraFile = new File(floder, name);
            return this;
        }


        /**
         * Preset ratios. The last ratio setter called wins, and aspectX and aspectY stay 0 if none
         * is called.
         */
        public Config setSquareCrop() {
            aspectX = 1;
            aspectY = 1;
            return this;
        }

        public Config setRatio4to3() {
            aspectX = 4;
            aspectY = 3;
            return this;
        }

        public Config setRatio16to9() {
            aspectX = 16;
            aspectY = 9;
            return this;
        }

        public Config setUseFragment(boolean use) {
            useFragment = use;
            return this;
        }

        /**
         * 设置裁剪比例
         */
        public Config setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }


        /**
         * Limits passed to BitmapLoadUtils.loadBitmap when the cropped image is read back for the
         * listener.
         */
        public Config setMaxSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }


        public Config setListener(CropPickerListener listener) {
            this.listener = listener;
            return this;
        }


        public Config setFinishCallback(CropFinishCallback callback) {
            this.finishCallback = callback;
            return this;
        }

        public Config setCompressQuality(int quality) {
            compressQuality = quality;
            return this;
        }

        /**
         * containerId is one of the conditions launchCrop checks, along with useFragment and a
         * FragmentActivity host.
         */
        public Config setFragmentContainer(@IdRes int containerId, @NonNull IDYCropFragmentCallback callback) {
            this.containerId = containerId;
            this.fragmentCallback = callback;
            return this;
        }

        /**
         * When set, takePhoto and pickImage leave permission handling to this callback instead of
         * checking permissions themselves.
         */
        public Config setPermissionCallback(ICropPickerPermissionCallback callback) {
            this.permissionCallback = callback;
            return this;
        }


        public DYImageCropPicker build() {
            PatchProxyResult proxyResult;
            proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "b34620b6", new Class[]{}, DYImageCropPicker.class);
            if (proxyResult.isSupport) {
                return (DYImageCropPicker) proxyResult.result;
            }
            return new DYImageCropPicker(this);
        }
    }

    /**
     * A fragment host resolves to the fragment's activity, which is null while the fragment is not
     * attached.
     */
    public Activity getActivity() {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "dee4cddb", new Class[]{}, Activity.class);
        if (proxyResult.isSupport) {
            return (Activity) proxyResult.result;
        }
        return fragment != null ? fragment.getActivity() : activity;
    }

    /**
     * Shows a sheet with two items: the first calls takePhoto and the second calls pickImage.
     */
    public void shUploadPhotoActionSheet(){
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "f43a7034", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        DYActionSheet dyActionSheet = new DYActionSheet(getContext());
        dyActionSheet.addItem("拍照", new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "a0219bbc", new Class[]{}, Void.TYPE).isSupport) {
                    return;
                }
                takePhoto();

            }
        });
        dyActionSheet.addItem("从相册选择", new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "fa3cb8ee", new Class[]{}, Void.TYPE).isSupport) {
                    return;
                }
                pickImage();
            }
        });
        dyActionSheet.show();
    }

    /**
     * Without a permission callback, a missing CAMERA permission only starts the system request
     * with code 1001 and returns. Nothing here resumes the launch after a grant, so takePhoto has
     * to be called again.
     */
    public void takePhoto() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "5c471c7e", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        Activity context = getActivity();
        if (permissionCallback != null) {
            // A denial does nothing; only a grant goes on to the camera.
            permissionCallback.requestCameraPermission(context, new ICropPickerPermissionResult() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPermissionGranted() {
                    if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "decb6582", new Class[]{}, Void.TYPE).isSupport) {
                        return;
                    }
                    continueWithCamera(DYImageCropPicker.this);
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        } else {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 1001);
                return;
            }
            launchCamera();
        }
    }

    /**
     * Mirrors takePhoto for the gallery. Without a callback it requests read and write storage
     * together under code 1002, but it decides only on the read permission.
     */
    public void pickImage() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "6f4e23ee", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        if (permissionCallback != null) {
            permissionCallback.requestStoragePermission(getActivity(), new ICropPickerPermissionResult() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPermissionGranted() {
                    if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "0fbb2560", new Class[]{}, Void.TYPE).isSupport) {
                        return;
                    }
                    continueWithGallery(DYImageCropPicker.this);
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        } else {
            int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                return;
            }

            launchGallery();
        }

    }

    /**
     * Tries the image-pick intent first and falls back to the chooser only when that returns
     * false; the toast appears only when both return false. The fragment launches when present,
     * otherwise the activity.
     */
    private void launchGallery() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "7c1dfd53", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        if (fragment != null) {
            if (!ImageLaunchUtil.startImagePick(fragment, REQUEST_GALLERY) &&!ImageLaunchUtil.startImageChooser(fragment, REQUEST_GALLERY)) {
                Toast.makeText(getContext(),"没有找到文件浏览器或者相册程序！",Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!ImageLaunchUtil.startImagePick(activity, REQUEST_GALLERY) && !ImageLaunchUtil.startImageChooser(activity, REQUEST_GALLERY)) {
                Toast.makeText(getContext(),"没有找到文件浏览器或者相册程序！",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The ensured Uri is stored back into cameraUri before launching, because onActivityResult
     * crops from that field and not from the camera's result intent.
     */
    private void launchCamera() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "4adc675a", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        cameraUri = ensureUri(cameraUri);
        if (fragment != null) {
            ImageLaunchUtil.startCameraCapture(fragment, REQUEST_CAMERA, cameraUri);
        } else {
            ImageLaunchUtil.startCameraCapture(activity, REQUEST_CAMERA, cameraUri);
        }
    }

    /**
     * Returns input unchanged when it is present. Otherwise it names a new file
     * cacheDir/null_<currentTimeMillis>.jpg, so millis 1234 gives null_1234.jpg. The file itself
     * is not created; if a file with that name already exists the result stays null, and an
     * exception while building it also returns null.
     */
    private Uri ensureUri(Uri input) {
        PatchProxyResult proxyResult;
        proxyResult = PatchProxy.proxy(new Object[]{input}, this, patchRedirect, false, "92f9e341", new Class[]{Uri.class}, Uri.class);
        if (proxyResult.isSupport) {
            return (Uri) proxyResult.result;
        }
        Uri uri = input;
        if (uri == null || uri.equals("")) {
            try {
                File file = new File(getContext().getCacheDir(), "null_" + System.currentTimeMillis() + ".jpg");
                if (!file.exists()) {
                    uri = Uri.fromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return uri;
    }


    /**
     * @return to check the request code ,return whether support or not
     */
    public boolean onActivityResult(int requestCode, Intent data) {
        PatchProxyResult result;
        result = PatchProxy.proxy(new Object[]{new Integer(requestCode), data}, this, patchRedirect, false, "9156d2d9", new Class[]{Integer.TYPE, Intent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        switch (requestCode) {
            // Crops from the cameraUri that launchCamera stored; the data intent is not read for
            // this code.
            case REQUEST_CAMERA:
                launchCrop(cameraUri, ensureUri(outputUri));
                return true;
            case REQUEST_GALLERY:
                // A gallery result without data still counts as handled but starts no crop.
                if (data != null) {
                    Uri inUri = data.getData();
                    launchCrop(inUri, ensureUri(outputUri));
                }

                return true;
            case REQUEST_CROP:
                // UCrop.getOutput reads the cropped image Uri from the result intent; without an
                // intent there is nothing to report.
                if (data == null) return true;
                Uri uri = UCrop.getOutput(data);
                // On success the finish callback gets RESULT_OK first, and then the listener gets
                // the bitmap through the load callback. The two are independent, and either one
                // may be unset.
                if (uri != null) {
                    if (finishCallback != null) {
                        finishCallback.onCropFinished(Activity.RESULT_OK, data);
                    }
                    if (listener != null) {
                        // No Exif object is passed, and maxWidth and maxHeight from Config set the
                        // load size; both are 0 when setMaxSize was never called.
                        BitmapLoadUtils.loadBitmap(getContext(), uri, null, maxWidth, maxHeight, new BitmapLoadCallback() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imagePath, @Nullable String resultWarning) {
                                if (PatchProxy.proxy(new Object[]{bitmap, exifInfo, imagePath, resultWarning}, this, patchRedirect, false, "9f2b6f08", new Class[]{Bitmap.class, ExifInfo.class, String.class, String.class}, Void.TYPE).isSupport) {
                                    return;
                                }
                                Log.e("ReturnBackBitmap:", "width:" + bitmap.getWidth() + " Height:" + bitmap.getHeight());
                                // The listener gets the decoded bitmap along with a File for the
                                // path the loader reports.
                                getListener(DYImageCropPicker.this).onCropPickResult(bitmap, new File(imagePath));
                            }

                            @Override
                            public void onFailure(@NonNull Exception bitmapWorkerException) {
                                if (PatchProxy.proxy(new Object[]{bitmapWorkerException}, this, patchRedirect, false, "d337aa4a", new Class[]{Exception.class}, Void.TYPE).isSupport) {
                                    return;
                                }
                                // On a load failure only a toast is shown, and the listener is not
                                // called.
                                Toast.makeText(getContext(), "图片读取失败", 0).show();
                            }
                        });
                    }
                } else {
                    // A crop result with no output Uri gives the finish callback code 96 with the
                    // same intent.
                    if (finishCallback != null) {
                        finishCallback.onCropFinished(96, data);
                    }
                }

                return true;
        }
        return false;
    }

    public interface CropPickerListener {
        PatchRedirect patchRedirect = null;

        void onCropPickResult(Bitmap bitmap, File outputFile);
    }

    /**
     * Crops an existing Uri directly and skips the pick step. When UCrop.start is used, the result
     * comes back through onActivityResult with REQUEST_CROP.
     */
    public void startCrop(Uri source) {
        if (PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, "b523235d", new Class[]{Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        launchCrop(source, ensureUri(outputUri));
    }

    private void launchCrop(Uri source, Uri outputUri) {
        if (PatchProxy.proxy(new Object[]{source, outputUri}, this, patchRedirect, false, "c89bb8a5", new Class[]{Uri.class, Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        // The options carry the aspect ratio, JPEG output format and compressQuality into the crop
        // screen.
        UCrop ucrop = UCrop.of(source, outputUri);

        UCrop.Options options = new UCrop.Options();
        options.setAspectRatio(aspectX, aspectY);

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(compressQuality);

        ucrop.withOptions(options);

        // The in-place fragment path needs all four conditions. Only Config(Activity) sets
        // activity, so a picker built for a fragment always takes the UCrop.start branches.
        if (useCropFragment && activity != null && activity instanceof FragmentActivity && containerId != -1) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The fragment's arguments come from the extras of the Intent UCrop would launch, so
            // it gets the same source, output and options. addToBackStack lets Back remove it, and
            // commitAllowingStateLoss avoids the exception a normal commit throws after the
            // activity has saved its state.
            ft.add(containerId, DYCropFragment.newInstance(ucrop.getIntent(activity).getExtras()), "UCropFragment")
                    .addToBackStack(null).commitAllowingStateLoss();
        } else if (fragment != null) {
            // Starting through the fragment sends the crop result to that fragment with
            // REQUEST_CROP.
            ucrop.start(getContext(), fragment, REQUEST_CROP);
        } else {
            ucrop.start(activity, REQUEST_CROP);
        }
    }

}
