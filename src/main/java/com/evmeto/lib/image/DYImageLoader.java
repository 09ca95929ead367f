package com.evmeto.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.loader.fresco.FrescoImageLoader;
import com.evmeto.lib.image.url.ImageResizeType;
import com.evmeto.lib.image.url.NetworkImageUrlConfig;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;

import java.io.File;

/**
 * Image loading entry point
 * Pipeline:
 * DYImageLoader.initialize(getApplicationContext(), config);
 * DYImageOption option = new DYImageOption.Builder(imageView, url).build();
 * DYImageLoader.getInstance().loadWithOption(option);
 */

public class DYImageLoader {
    public static PatchRedirect patchRedirect;
    /**
     * Set only at the end of initialize, after the loader and URL config are ready. Lets callers
     * check before getInstance, which throws when called too early.
     */
    public static boolean initialized = false;


    /**
     * Initializes with the default configuration
     */
    public static void initWithDefaultConfig(@NonNull Context context) {
        // If the proxy reports isSupport, the body is skipped entirely. Every method in this class
        // starts with the same check.
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "1576a216", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The default builder leaves maxConcurrency at -1, creates a new OkHttpClient, sets no
        // decoder config, and logs through a LogObserver with a null ImageLog.
        ImageConfig config = new ImageConfig.Builder().build();
        initialize(context, config);
    }

    /**
     * Initializes with the default configuration
     */
    public static void initDefault(@NonNull Context context) {
        // Identical to initWithDefaultConfig. Either entry point gives the same result.
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "c18baed4", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        ImageConfig config = new ImageConfig.Builder().build();
        initialize(context, config);
    }

    public static DYImageLoader getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "efbe7f86", new Class[0], DYImageLoader.class);
        if (result.isSupport) {
            return (DYImageLoader) result.result;
        }
        // Throws an unchecked exception instead of returning null, so use before initialize fails
        // at the call site.
        if (instance == null) {
            throw new RuntimeException("ImageLoader has not been initialized !");
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Replaced by each initialize call. References fetched earlier keep the previous loader.
     */
    public static DYImageLoader instance;
    /**
     * Every public load and cache call is forwarded to this loader.
     */
    public final Loader loader;

    /**
     * @param context Context
     * @param config  Image configuration
     */
    public static void initialize(@NonNull Context context, @NonNull ImageConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, null, patchRedirect, true, "4a0778c2", new Class[]{Context.class, ImageConfig.class}, Void.TYPE).isSupport) {
            return;
        }
        // The order matters. The loader and URL config are set up before the instance is published
        // and the flag is set. An exception in either step leaves the previous instance and flag
        // unchanged.
        Preconditions.checkNotNull(context);
        // The loader is always Fresco-backed. The config goes to the loader and is not stored
        // here.
        Loader loader = new FrescoImageLoader();
        loader.initialize(context, config);
        NetworkImageUrlConfig.initialize(context);
        instance = new DYImageLoader(loader);
        initialized = true;
    }

    public DYImageLoader(Loader loader) {
        this.loader = loader;
    }


    /**
     * Returns the loader's cache size
     */
    public long getCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c4d3fdf9", new Class[0], long.class);
        if (result.isSupport) {
            return (Long) result.result;
        }
        return loader.getCacheSize();
    }

    /**
     * The form the pages call: a network URL or a local file path.
     */
    public void loadImage(Context context, DYImageView imageView, String url) {
        loadUrl(context, imageView, url);
    }

    public void loadImage(Context context, DYImageView imageView, int resId) {
        loadResId(context, imageView, resId);
    }

    /**
     * Loads an image as described by the option
     *
     * @param option parameter object
     */
    public void loadWithOption(@NonNull final DYImageOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, patchRedirect, false, "9d0e2010", new Class[]{DYImageOption.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null option is ignored silently, despite the @NonNull annotation.
        if (option == null) {
            return;
        }

        loader.loadWithOption(option);
    }

    /**
     * Load Resource file images
     *
     * @param context   Context
     * @param imageView
     * @param resId     Resource ID in the image
     */
    public void loadResId(Context context, DYImageView imageView, @NonNull Integer resId) {
        if (PatchProxy.proxy(new Object[]{context, imageView, resId}, this, patchRedirect, false, "bc0b2fbf", new Class[]{Context.class, DYImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // Both the context and the view are required here; a null for either is a silent no-op.
        // The other view methods check only the view and pass the context through.
        if (imageView == null || context == null) {
            return;
        }

        loader.loadResId(context, imageView, resId);
    }

    /**
     * Load a network picture URL
     *
     * @param context   Context
     * @param imageView
     * @param url
     */
    public void loadUrl(Context context, DYImageView imageView, String url) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url}, this, patchRedirect, false, "f3693987", new Class[]{Context.class, DYImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // A null or empty URL is forwarded unchanged, so the loader decides how to handle it.
        loader.loadUrl(context, imageView, url);
    }

    /**
     * Loading network pictures and
     * listening to pictures loading process
     *
     * @param context     Context
     * @param imageView   ImageView object
     * @param url         Picture URL
     * @param loadLinster Image loading listening
     */
    public void loadUrlWithListener(Context context, DYImageView imageView, String url, OnLoadListener loadLinster) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, loadLinster}, this, patchRedirect, false, "4a71c596", new Class[]{Context.class, DYImageView.class, String.class, OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if (imageView == null) {
            return;
        }
        loader.loadUrlWithListener(context, imageView, url, loadLinster);
    }

    /**
     * Loading network pictures with a size
     *
     * @param context          Context
     * @param imageView        ImageView object
     * @param totalPx          Size in px
     * @param url              Picture URL
     */
    public void loadUrlWithSize(Context context, DYImageView imageView, int totalPx, String url) {
        if (PatchProxy.proxy(new Object[]{context, imageView, new Integer(totalPx), url}, this, patchRedirect, false, "a3015978", new Class[]{Context.class, DYImageView.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // The argument order differs: the loader takes url before totalPx.
        loader.loadUrlWithSize(context, imageView, url, totalPx);
    }

    /**
     * Load network image with a resize type
     *
     * @param context    Context
     * @param imageView
     * @param url
     * @param resizeType Resize type
     */
    public void loadUrlWithResizeType(Context context, DYImageView imageView, String url, ImageResizeType resizeType) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, resizeType}, this, patchRedirect, false, "28e3b860", new Class[]{Context.class, DYImageView.class, String.class, ImageResizeType.class}, Void.TYPE).isSupport) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // The argument order differs: the loader takes resizeType before url.
        loader.loadUrlWithResizeType(context, imageView, resizeType, url);
    }


    /**
     * Loading resource file pictures to imageview
     *
     * @param context Context
     * @param iv      ImageView object
     * @param resId   Resource ID in the image
     */
    public void loadResIntoImageView(Context context, ImageView iv, @DrawableRes @Nullable @RawRes Integer resId) {
        if (PatchProxy.proxy(new Object[]{context, iv, resId}, this, patchRedirect, false, "f0c9ee4e", new Class[]{Context.class, ImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // Auto-play defaults to true.
        loadResIntoImageViewFlagged(context, iv, resId, true);
    }

    /**
     * To load resource  file pictures and display it on ImageView
     *
     * @param context       :Context
     * @param iv            :ImageView object
     * @param resId         :Resource ID in the image
     * @param autoPlayFlags :Whether to auto-play image type
     */
    public void loadResIntoImageViewFlagged(Context context, ImageView iv, @DrawableRes @Nullable @RawRes Integer resId, boolean autoPlayFlags) {
        // The boolean is boxed as Byte 1 or 0 for the proxy, while its declared type stays
        // Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{context, iv, resId, new Byte(autoPlayFlags ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e2aa1be7", new Class[]{Context.class, ImageView.class, Integer.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (iv == null) {
            return;
        }
        loader.loadResIntoImageViewFlagged(context, iv, resId, autoPlayFlags);
    }

    /**
     * Load local file pictures to imageview
     *
     * @param context Context
     * @param view    ImageView object
     * @param file    Pictures in files
     */
    public void loadFile(Context context, ImageView view, @NonNull File file) {
        if (PatchProxy.proxy(new Object[]{context, view, file}, this, patchRedirect, false, "8453fe4a", new Class[]{Context.class, ImageView.class, File.class}, Void.TYPE).isSupport) {
            return;
        }
        // Auto-play defaults to true.
        loadFileWithFlag(context, view, file, true);
    }


    /**
     * Load the local file picture into imageview, the parameter has autoplay configurable
     *
     * @param context       :Context
     * @param view          :ImageView object
     * @param file          :Pictures in files
     * @param autoPlayFlags :Whether to auto-play image type
     */
    public void loadFileWithFlag(Context context, ImageView view, @NonNull File file, boolean autoPlayFlags) {
        if (PatchProxy.proxy(new Object[]{context, view, file, new Byte(autoPlayFlags ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ea8c9389", new Class[]{Context.class, ImageView.class, File.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (view == null) {
            return;
        }
        loader.loadFileWithFlag(context, view, file, autoPlayFlags);
    }

    /**
     * Load the URL of the webpage picture into imageview
     *
     * @param context Context
     * @param iv      ImageView object
     * @param url     image url
     */
    public void loadUrlIntoImageView(Context context, ImageView iv, String url) {
        if (PatchProxy.proxy(new Object[]{context, iv, url}, this, patchRedirect, false, "9cd1ac85", new Class[]{Context.class, ImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (iv == null) {
            return;
        }
        loader.loadUrlIntoImageView(context, iv, url);
    }

    /**
     * Cancel network request method
     *
     * @param targetView View to cancel loading
     */
    @Deprecated
    public void cancelRequest(View targetView) {
        if (PatchProxy.proxy(new Object[]{targetView}, this, patchRedirect, false, "e05786bc", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Deprecated but still forwarded to the loader.
        loader.cancelRequest(targetView);
    }

    /**
     * Clear the loaded cache
     */
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "709f0845", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        loader.clearCache();
    }


    public void loadBitmap(Context context, String url, OnBitmapListener callback) {
        if (PatchProxy.proxy(new Object[]{context, url, callback}, this, patchRedirect, false, "cbfa2693", new Class[]{Context.class, String.class, OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty or null URL, or a missing callback, drops the request without any callback, so
        // error() is never reported for these cases.
        if (TextUtils.isEmpty(url) || callback == null) return;
        loader.loadBitmap(context, url, callback);
    }

    public void loadBitmapWithSize(Context context, String url, int totalPx, OnBitmapListener callback) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(totalPx), callback}, this, patchRedirect, false, "b7fb6971", new Class[]{Context.class, String.class, Integer.TYPE, OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same guard as loadBitmap. totalPx is passed through unchecked.
        if (TextUtils.isEmpty(url) || callback == null) return;
        loader.loadBitmapWithSize(context, url, totalPx, callback);
    }

    public void loadBitmapWithFlag(Context context, String url, OnBitmapListener callback, boolean saveToDisk) {
        if (PatchProxy.proxy(new Object[]{context, url, callback, new Byte(saveToDisk ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f233d245", new Class[]{Context.class, String.class, OnBitmapListener.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Same guard as loadBitmap. saveToDisk is forwarded as is.
        if (TextUtils.isEmpty(url) || callback == null) return;
        loader.loadBitmapWithFlag(context, url, callback, saveToDisk);
    }

    public void loadNinePatch(Context context, String url, OnNinePatchDrawableListener callback) {
        if (PatchProxy.proxy(new Object[]{context, url, callback}, this, patchRedirect, false, "c7fbe961", new Class[]{Context.class, String.class, OnNinePatchDrawableListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Forwards null options, leaving decode settings to the loader.
        loadNinePatchWithOptions(context, url, null, callback);
    }

    public void loadNinePatchWithOptions(Context context, String url, BitmapFactory.Options options, OnNinePatchDrawableListener callback) {
        if (PatchProxy.proxy(new Object[]{context, url, options, callback}, this, patchRedirect, false, "e4c7af9c", new Class[]{Context.class, String.class, BitmapFactory.Options.class, OnNinePatchDrawableListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty URL or a null callback drops the request before onStart can run.
        if (TextUtils.isEmpty(url) || callback == null) return;
        loader.loadNinePatchWithOptions(context, url, options, callback);
    }

    /**
     * Image loading listener, there are currently two callbacks:
     * onStart
     * onSuccess
     */
    public interface OnLoadListener {
        /**
         * Interface fields are implicitly public static final, so this is always null.
         */
        PatchRedirect patchRedirect = null;

        /**
         * This interface has no failure callback. A load that fails reports nothing after onStart.
         */
        void onStart();

        void onSuccess();
    }

    /**
     * Basic Loader of Image Load
     */
    public interface Loader {
        /**
         * Implicitly static final, so always null.
         */
        PatchRedirect patchRedirect = null;

        /**
         * DYImageLoader calls this before publishing the loader, so it runs before any load
         * method.
         */
        void initialize(Context context, @NonNull ImageConfig config);

        void updateConfig(Context context, @NonNull ImageConfig config);


        /**
         * Loads an image as described by the option
         *
         * @param option parameter object
         */
        void loadWithOption(DYImageOption option);

        /**
         * Load Picture Resource
         *
         * @param context
         * @param imageView
         * @param resId     Resource ID in the image
         */
        void loadResId(Context context, DYImageView imageView, @NonNull Integer resId);

        /**
         * Loading Network Image URL
         *
         * @param context   Context
         * @param imageView ImageView object
         * @param url       Picture URL
         */
        void loadUrl(Context context, DYImageView imageView, String url);

        /**
         * Loading Network Image URL
         *
         * @param context     Context
         * @param imageView   ImageView object
         * @param url         Picture URL
         * @param loadListener Image loading listening
         */
        void loadUrlWithListener(Context context, DYImageView imageView, String url, OnLoadListener loadListener);


        /**
         * Load local file pictures to imageview
         *
         * @param context Context
         * @param view    ImageView object
         * @param file    Pictures in files
         * @param play    Whether to auto-play image type
         */
        void loadFileWithFlag(Context context, ImageView view, @NonNull File file, boolean play);

        /**
         * Load resource file pictures to imageview
         *
         * @param context Context
         * @param iv      ImageView object
         * @param resId   Resource ID in the image
         * @param play    Whether to auto-play image type
         */
        void loadResIntoImageViewFlagged(Context context, ImageView iv, @DrawableRes @NonNull @RawRes Integer resId, boolean play);

        /**
         * Loading network pictures
         *
         * @param context     Context
         * @param imageView   ImageView object
         * @param url         Picture URL
         * @param totalPx     Size in px
         */
        void loadUrlWithSize(Context context, DYImageView imageView, String url, int totalPx);


        /**
         * Load the URL of the webpage picture into a ImageView.
         *
         * @param context Context
         * @param iv      ImageView object
         * @param url     image URL
         */
        void loadUrlIntoImageView(Context context, ImageView iv, String url);

        /**
         * Cancel network request
         *
         * @param targetView View to cancel loading
         */
        void cancelRequest(View targetView);

        /**
         * Load network pictures with a resize type
         *
         * @param context    Context
         * @param imageView  ImageView object
         * @param resizeType Resize type
         * @param url        Image URL
         */
        void loadUrlWithResizeType(Context context, DYImageView imageView, ImageResizeType resizeType, String url);

        /**
         * Clear the loaded cache
         */
        void clearCache();

        /**
         * Bitmap Image Data Loading
         *
         * @param context
         * @param url
         * @param callback
         */
        void loadBitmap(Context context, String url, OnBitmapListener callback);

        /**
         * Bitmap Image Data Loading
         *
         * @param context
         * @param url
         * @param totalPx  Size in px
         * @param callback
         */
        void loadBitmapWithSize(Context context, String url, int totalPx, OnBitmapListener callback);

        /**
         * Bitmap Image Data Loading
         *
         * @param context
         * @param url
         * @param callback
         * @param saveToDisk
         */
        void loadBitmapWithFlag(Context context, String url, OnBitmapListener callback, boolean saveToDisk);

        /**
         * Load 9.png
         *
         * @param context
         * @param url
         * @param options
         * @param callback
         */
        void loadNinePatchWithOptions(Context context, String url, BitmapFactory.Options options, OnNinePatchDrawableListener callback);

        /**
         * Returns the cache size
         */
        long getCacheSize();
    }

    /**
     * Received 9-patch callback
     */
    public static abstract class OnNinePatchDrawableListener {
        public static PatchRedirect patchRedirect;

        /**
         * A no-op by default, so subclasses need only implement onLoaded.
         */
        public void onStart() {
        }

        /**
         * Callback for successful loading of 9 patch pictures
         *
         * @param drawable 9 patch image drawable
         */
        public abstract void onLoaded(NinePatchDrawable drawable);
    }

    /**
     * Callback for Bitmap loading
     */
    public interface OnBitmapListener {
        /**
         * Implicitly static final, so always null.
         */
        PatchRedirect patchRedirect = null;

        /**
         * Bitmap image loading callback
         *
         * @param bitmap Loaded image bitmap
         */
        void onBitmap(Bitmap bitmap);

        void complete();

        void error();
    }

}
