/*
 * Loads images into the library's DYImageView through Fresco, while http(s) GIF URLs and plain
 * ImageView requests go to Glide. initialize sets up Fresco once per process, with an OkHttp
 * fetcher, one shared disk cache config and memory-cache parameters, and then creates the Glide
 * delegate. Later calls rely on the appContext, option, glideLoader and preference flags it
 * stores. URL loads funnel into loadInternal, which builds a drawee controller with dark-mode and
 * blur postprocessors and optional resizing. Bitmap loads funnel into fetchBitmap, which
 * subscribes to a decoded-image data source, and nine-patch loading reuses it before decoding the
 * cached encoded file from disk.
 */
package com.evmeto.lib.image.loader.fresco;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.ImageConfig;
import com.evmeto.lib.image.loader.config.DYOkHttpNetworkFetcher;
import com.evmeto.lib.image.loader.fresco.blur.BlurPostprocessor;
import com.evmeto.lib.image.loader.fresco.config.BitmapMemoryCacheParamsSupplier;
import com.evmeto.lib.image.loader.fresco.dark.DarkPorcessor;
import com.evmeto.lib.image.loader.glide.GlideImageLoader;
import com.evmeto.lib.image.monitor.ILoadObserver;
import com.evmeto.lib.image.url.ImageResizeType;
import com.evmeto.lib.image.url.NetworkImageUrl;
import com.evmeto.lib.image.utils.BitmapTransformUtils;
import com.evmeto.lib.image.utils.DYImageViewDarkUtils;
import com.evmeto.lib.image.utils.NinePatchDrawableUtil;
import com.evmeto.lib.image.view.DYImageView;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FrescoImageLoader implements DYImageLoader.Loader {

    /**
     * Folder name under the app cache dir, used both by the disk cache config and by getCacheSize,
     * so the two must stay in step.
     */
    public static final String DISK_CACHE_DIR_NAME = "image_cache";

    public static final String API_BASE_URL = "https://apiv2.example";

    /**
     * Comes from ImageConfig in initialize; loadInternal reports every success and failure to it,
     * and a null observer just skips reporting.
     */
    public ILoadObserver loadObserver;
    public Context appContext;

    /**
     * Created lazily as a cached thread pool; fetchBitmap uses it only when mainThread is false.
     */
    public Executor executor;
    /**
     * Created lazily on the main looper by runOnMain.
     */
    public Handler mainHandler;

    /**
     * initialize and updateConfig each replace this with a fresh instance; loadWithOption
     * dereferences it, so it needs one of them to have run first.
     */
    public FrescoImageLoaderOption option;

    /**
     * Blur radius that means no blur: loadInternal and fetchBitmap add a BlurPostprocessor only
     * when the radius differs from 0.
     */
    public static final int noBlurRadius = 0;
    /**
     * Read from preferences only on the call that actually initializes Fresco, and false
     * otherwise. When true, loadInternal adds processors only as needed; when false, it attaches a
     * dark processor to every request.
     */
    public boolean postprocessorOptEnabled;
    /**
     * Set under the same condition as postprocessorOptEnabled; it drives both the pipeline's
     * downsampling and the per-request ResizeOptions in loadInternal.
     */
    public boolean downSampleEnabled;

    /**
     * Delegate for GIF URLs; initialize and updateConfig each create a new one.
     */
    public GlideImageLoader glideLoader;

    @Override
    public void initialize(@NonNull Context context, @NonNull ImageConfig imageConfig) {
        // The application context is stored so that cached callbacks and lazy helpers never hold
        // an Activity.
        appContext = context.getApplicationContext();
        loadObserver = imageConfig.getLoadObserver();
        option = new FrescoImageLoaderOption();

        // The disk cache config below uses this directory as its base path, so it is created first
        // if missing.
        if (!appContext.getApplicationContext().getCacheDir().exists()) {
            appContext.getApplicationContext().getCacheDir().mkdirs();
        }
        // Fresco can be initialized only once per process, so a second loader or a repeat call
        // reuses the existing pipeline and skips the flag reads below.
        if (!Fresco.hasBeenInitialized()) {
            final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(appContext)
                    .setBaseDirectoryPath(appContext.getApplicationContext().getCacheDir())
                    .setBaseDirectoryName(DISK_CACHE_DIR_NAME).setMaxCacheSize(200 * ByteConstants.MB)
                    .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)
                    .setMaxCacheSizeOnVeryLowDiskSpace(60 * ByteConstants.MB)
                    .build();

            final MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();

            memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
                @Override
                public void trim(MemoryTrimType memoryTrimType) {
                    final double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();

                    // Trim types are matched by their suggested ratio, not by identity, so any
                    // type whose ratio equals one of these three clears the memory caches, and
                    // every other type leaves them alone.
                    if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio ||
                            MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio ||
                            MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                    }
                }
            });

            postprocessorOptEnabled = isPostprocessorOptEnabled(appContext);
            downSampleEnabled = isDownSampleEnabled(appContext);

            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel. Main and
            // small-image caches share one config: image_cache under the app cache dir, capped at
            // 200 MB, 100 MB on low disk and 60 MB on very low disk. Fresco runs without its native
            // library: encoded bytes are kept in Java byte buffers, postprocessors copy in Java.
            ImagePipelineConfig frescoConfig = OkHttpImagePipelineConfigFactory.newBuilder(appContext, imageConfig.getOkHttpClient())
                    .setNetworkFetcher(new DYOkHttpNetworkFetcher(imageConfig.getOkHttpClient()))
                    .setBitmapsConfig(Bitmap.Config.RGB_565)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setMainDiskCacheConfig(diskCacheConfig)
                    .setSmallImageDiskCacheConfig(diskCacheConfig)
                    .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                    .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(appContext, imageConfig))
                    .setDownsampleEnabled(downSampleEnabled)
                    .setImageDecoderConfig(imageConfig.getDecoderConfig())
                    .build();
            Fresco.initialize(appContext, frescoConfig, null, false);
        }

        // This runs on every initialize call, whether or not Fresco was set up here.
        glideLoader = new GlideImageLoader();
        glideLoader.initialize(appContext, imageConfig);

        // Each initialize call registers one more callback; every registered callback clears the
        // pipeline's memory caches on low memory.
        appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
            }

            @Override
            public void onLowMemory() {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        });
    }

    /**
     * Its only caller is the synchronized fetchBitmap, so the lazy creation happens under the
     * instance lock.
     */
    private Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    @Override
    public void updateConfig(Context context, ImageConfig imageConfig) {
        // Only the context, the option holder and the Glide delegate are refreshed; the Fresco
        // pipeline and loadObserver keep their values from initialize.
        appContext = context.getApplicationContext();
        option = new FrescoImageLoaderOption();

        glideLoader = new GlideImageLoader();
        glideLoader.initialize(appContext, imageConfig);
    }

    @Override
    public void loadWithOption(DYImageOption imageOption) {
        option.update(imageOption);
    }

    @Override
    public void cancelRequest(View view) {
    }

    @Override
    public void clearCache() {
        // Unlike the low-memory paths, this clears the disk caches as well as the memory caches.
        Fresco.getImagePipeline().clearCaches();
    }

    @Override
    public void loadResId(Context context, DYImageView targetImageView, @NonNull Integer resId) {
        // The resource is resolved first so its type can pick the display path below.
        Drawable drawable = Build.VERSION.SDK_INT >= 21 ? context.getDrawable(resId) : context.getResources().getDrawable(resId);
        if (drawable instanceof AnimationDrawable) {
            targetImageView.setImageDrawable(null);
            GenericDraweeHierarchyBuilder singleUseDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
            if (DYImageViewDarkUtils.isDarkMode(context)) {
                // These drawables never pass through a pipeline postprocessor, so dark mode tints
                // them directly with the dark color matrix.
                drawable.setColorFilter(BitmapTransformUtils.getColorFilter(BitmapTransformUtils.DARK_MATRIX));
            }
            GenericDraweeHierarchy singleUseDraweeHierarchy = singleUseDraweeHierarchyBuilder.setPlaceholderImage(drawable).build();
            targetImageView.setHierarchy(singleUseDraweeHierarchy) ;
            ((AnimationDrawable)drawable).start();
        } else if (drawable instanceof GradientDrawable || drawable instanceof StateListDrawable) {
            GenericDraweeHierarchyBuilder singleUseDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
            if (DYImageViewDarkUtils.isDarkMode(context)) {
                drawable.setColorFilter(BitmapTransformUtils.getColorFilter(BitmapTransformUtils.DARK_MATRIX));
            }
            GenericDraweeHierarchy singleUseDraweeHierarchy = singleUseDraweeHierarchyBuilder.setPlaceholderImage(drawable).build();
            targetImageView.setHierarchy(singleUseDraweeHierarchy) ;
        } else {
            Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + resId);
            targetImageView.setImageURI(uri);
        }
    }

    @Override
    public void loadUrl(Context context, DYImageView targetImageView, String url) {
        loadUrlWithListener(context, targetImageView, url, null);
    }

    @Override
    public void loadUrlWithResizeType(final Context context, final DYImageView targetImageView, final ImageResizeType resizeType, final String url) {
        // With a measured view, the load starts now and the width can be used for the resized URL;
        // otherwise it waits for the first pre-draw, when layout has set the size.
        if (targetImageView.getWidth() > 0 && targetImageView.getHeight() > 0) {
            if (resizeType != null) {
                loadInternal(context, targetImageView, NetworkImageUrl.getResizedUrl(url, resizeType, targetImageView.getWidth()), noBlurRadius, true, null);
            } else {
                loadInternal(context, targetImageView, url, noBlurRadius, true, null);
            }
        } else {
            targetImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (resizeType != null) {
                        String newUrl = NetworkImageUrl.getResizedUrl(url, resizeType, targetImageView.getWidth());
                        loadInternal(context, targetImageView, newUrl, noBlurRadius, true, null);
                    } else {
                        loadInternal(context, targetImageView, url, noBlurRadius, true, null);
                    }
                    // The listener removes itself so the load runs once, and returning true lets
                    // that frame draw.
                    targetImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    @Override
    public void loadUrlWithListener(Context context, DYImageView targetImageView, String url, DYImageLoader.OnLoadListener listener) {
        // isAdjustSize is false here, so no ResizeOptions are set whatever the view size.
        loadInternal(context, targetImageView, url, noBlurRadius, false, listener);
    }

    @Override
    public void loadUrlWithSize(Context context, DYImageView targetImageView, String url, int blurRadius) {
        // The int is passed straight through as the blur radius, with no resizing.
        loadInternal(context, targetImageView, url, blurRadius, false, null);
    }

    private void loadInternal(Context context, final DYImageView targetImageView, final String url, int blurRadius, boolean isAdjustSize, final DYImageLoader.OnLoadListener listener) {
        if (isGifUrl(url)) {
            glideLoader.load(context, targetImageView, url, blurRadius, listener);
        } else {
            final AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

            // fixUrl rewrites asset and bare file paths into schemes the pipeline can fetch.
            Uri uri = Uri.parse(fixUrl(url));

            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    if (loadObserver != null) {
                        loadObserver.onLoadSuccess(targetImageView, url);
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    if (listener != null) {
                        listener.onStart();
                    }
                    if (loadObserver != null) {
                        // The failure message can be null and is passed on as it is.
                        loadObserver.onLoadFailed(targetImageView, url, throwable.getMessage());
                    }
                }
            });

            // The logging listener is attached to every request built here.
            ImageRequestBuilder requestBuilder =
                    ImageRequestBuilder.newBuilderWithSource(uri)
                            .setRequestListener(new RequestLoggingListener());

            // With the option on, each processor is added only when needed, and the manager is
            // attached only if it holds at least one.
            if (postprocessorOptEnabled) {
                FrescoPostprocessorMgr postprocessorMgr = new FrescoPostprocessorMgr();
                if (DYImageViewDarkUtils.isDarkMode(context)) {
                    postprocessorMgr.addPostprocessor(new DarkPorcessor(context));
                }
                if (blurRadius != noBlurRadius) {
                    postprocessorMgr.addPostprocessor(new BlurPostprocessor(appContext, blurRadius));
                }

                if (postprocessorMgr.hasPostprocessor()) {
                    requestBuilder.setPostprocessor(postprocessorMgr);
                }
            } else {
                // With the option off, a dark processor is added whatever isDarkMode reports, and
                // the manager is always attached.
                FrescoPostprocessorMgr postprocessorMgr = new FrescoPostprocessorMgr();
                postprocessorMgr.addPostprocessor(new DarkPorcessor(context));

                if (blurRadius != noBlurRadius) {
                    postprocessorMgr.addPostprocessor(new BlurPostprocessor(appContext, blurRadius));
                }

                requestBuilder.setPostprocessor(postprocessorMgr);
            }

            // downSampleEnabled的开关决定了是否强制大小
            if (downSampleEnabled && isAdjustSize) {
                // The size is read at call time: an unmeasured view gives 0, so no ResizeOptions
                // are set and the full-size image is decoded.
                final int w = targetImageView.getWidth();
                final int h = targetImageView.getHeight();
                if (w > 0 && h > 0) {
                    requestBuilder.setResizeOptions(new ResizeOptions(w, h));
                }
            }

            // Passing the old controller lets Fresco reuse the view's existing controller where it
            // can, rather than always building a new one.
            builder.setImageRequest(requestBuilder.build()).setOldController(targetImageView.getController());
            // Animated results start playing as soon as they are set.
            builder.setAutoPlayAnimations(true);
            targetImageView.setController(builder.build());
        }
    }

    @Override
    public void loadBitmap(Context context, String url, DYImageLoader.OnBitmapListener listener) {
        loadBitmapWithSize(context, url, noBlurRadius, listener);
    }

    @Override
    public synchronized void loadBitmapWithSize(Context context, String url, int blurRadius, DYImageLoader.OnBitmapListener listener) {
        // The dark processor is always requested here, and callbacks run on the UI thread.
        fetchBitmap(context, url, blurRadius, listener, true, true);
    }

    @Override
    public void loadBitmapWithFlag(Context context, String url, DYImageLoader.OnBitmapListener listener, boolean forceUseDarkModel) {
        // The dark processor is added only when forceUseDarkModel is true; there is never blur.
        fetchBitmap(context, url, noBlurRadius, listener, true, forceUseDarkModel);
    }

    /**
     * The lock covers only building and subscribing; the callbacks run later on the chosen
     * executor, outside it.
     */
    private synchronized void fetchBitmap(Context context, String url, int blurRadius, final DYImageLoader.OnBitmapListener listener, boolean mainThread, boolean forceUseDarkModel) {
        ImageRequestBuilder requestBuilder =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(fixUrl(url)))
                        .setProgressiveRenderingEnabled(true);
        FrescoPostprocessorMgr postprocessorMgr = new FrescoPostprocessorMgr();
        if (forceUseDarkModel) {
            postprocessorMgr.addPostprocessor(new DarkPorcessor(context));
        }

        if (blurRadius != noBlurRadius) {
            postprocessorMgr.addPostprocessor(new BlurPostprocessor(appContext, blurRadius));
        }

        // The manager is attached even when it holds no processor, for example with no dark mode
        // and no blur.
        requestBuilder.setPostprocessor(postprocessorMgr);

        ImageRequest imageRequest = requestBuilder.setRequestListener(new RequestLoggingListener()).build();

        // The pipeline receives an application context as caller context; a null or Application
        // context is passed unchanged.
        com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, (context == null || context instanceof Application) ? context : context.getApplicationContext());

        // mainThread true delivers on the UI thread, directly when already there; false uses the
        // cached pool from getExecutor.
        Executor executor = mainThread ? UiThreadImmediateExecutorService.getInstance() : getExecutor();

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
                // On failure, the listener gets error() and then complete().
                listener.error();
                listener.complete();
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // On success, the order is reversed: complete() comes before onBitmap, and a null
                // bitmap is passed on as null.
                listener.complete();
                if (bitmap == null) {
                    listener.onBitmap(bitmap);
                } else {
                    // The pipeline releases its bitmap once this callback returns, so the listener
                    // receives a mutable ARGB_8888 copy that it owns.
                    Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    listener.onBitmap(bmp);
                }
            }
        }, executor);
    }

    @Override
    public void loadNinePatchWithOptions(final Context context, final String url, final BitmapFactory.Options options, final DYImageLoader.OnNinePatchDrawableListener listener) {
        // mainThread is false, so onBitmap runs on a pool thread where the file decode below can
        // block. The fetched bitmap is ignored; the fetch only runs the image through the pipeline
        // before the disk cache is read.
        fetchBitmap(context, url, noBlurRadius, new DYImageLoader.OnBitmapListener() {
            @Override
            public void complete() {
            }

            @Override
            public void error() {
                deliverNinePatch(listener);
            }

            @Override
            public void onBitmap(Bitmap bitmap) {
                // The cache key is rebuilt from the URL as given, without fixUrl.
                ImageRequest imageRequest =
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);

                // A cache miss falls back to deliverNinePatch.
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (resource == null) {
                    deliverNinePatch(listener);
                    return;
                }

                // The cast assumes the main file cache returns file-backed resources.
                File file = ((FileBinaryResource) resource).getFile();
                if (file == null) {
                    deliverNinePatch(listener);
                    return;
                }

                Bitmap imgBitmap = null;
                // With null options, the file is decoded with BitmapFactory defaults.
                if (options == null) {
                    imgBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } else {
                    imgBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                }

                // A null drawable from the util takes the same fallback as the other failure
                // paths.
                final NinePatchDrawable drawable = NinePatchDrawableUtil.createNinePatchDrawable(context, imgBitmap);
                if (drawable == null) {
                    deliverNinePatch(listener);
                } else {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded(drawable);
                        }
                    });
                }
            }
        }, false, true);
    }

    /**
     * Every nine-patch failure path (error, cache miss, missing file, null drawable) ends here,
     * posting onStart to the main thread.
     */
    private void deliverNinePatch(final DYImageLoader.OnNinePatchDrawableListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    /**
     * The task is always posted, even from the main thread, so it runs on a later loop turn.
     */
    private void runOnMain(final Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.post(task);
    }

    /**
     * Sizes are summed depth-first; for example, a 3 KB file plus a subfolder holding a 5 KB file
     * gives 8 KB.
     */
    public long calculateSize(File diskPath) throws Exception {
        long size = 0;
        File[] fileList = diskPath.listFiles();
        // listFiles returns null for a missing path or a plain file, which counts as 0.
        if (fileList == null) {
            return 0;
        }
        for (int i = 0; i < fileList.length; i++) {
            //递归
            if (fileList[i].isDirectory()) {
                size += calculateSize(fileList[i]);
            } else {
                size += fileList[i].length();
            }
        }
        return size;
    }

    @Override
    public long getCacheSize() {
        long size = 0;
        try {
            // Only the image_cache folder is measured; if calculateSize throws, nothing is added
            // and 0 is returned.
            size += calculateSize(new File(appContext.getApplicationContext().getCacheDir(), DISK_CACHE_DIR_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void loadResIntoImageViewFlagged(final Context context, final ImageView imageView, @NonNull Integer drawableRes, final boolean isAsync) {
        // The async path loads plainly. The other path caps GIFs at one loop, and returning false
        // from both callbacks lets Glide still set the result or its error drawable on the view.
        if (isAsync) {
            Glide.with(context).load(drawableRes).into(imageView);
        } else {
            Glide.with(context).load(drawableRes).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (drawable instanceof GifDrawable) {
                        ((GifDrawable) drawable).setLoopCount(1);
                    }

                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    @Override
    public void loadFileWithFlag(final Context context, final ImageView imageView, @NonNull File file, final boolean isAsync) {
        // Same as loadResIntoImageViewFlagged but for a file: GIFs play once on the non-async
        // path.
        if (isAsync) {
            Glide.with(context).load(file).into(imageView);
        } else {
            Glide.with(context).load(file).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (drawable instanceof GifDrawable) {
                        ((GifDrawable) drawable).setLoopCount(1);
                    }

                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    @Override
    public void loadUrlIntoImageView(Context context, ImageView imageView, String url) {
        // Only DYImageView targets are accepted, because loading goes through the Fresco
        // controller; any other ImageView throws.
        if (imageView instanceof DYImageView) {
            loadUrl(context, (DYImageView) imageView, url);
        } else {
            throw new IllegalArgumentException("ImageView's type must be DYImageView this stage!");
        }
    }

    public static String fixUrl(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return " ";
        } else if (oldUrl.startsWith("file:///android_asset/")) {
            String temp = oldUrl.replace("file:///android_asset/", "asset:///");
            return temp;
        } else if (!oldUrl.startsWith("http://") && !oldUrl.startsWith("https://") && !oldUrl.startsWith("file://") && !oldUrl.startsWith("asset://") && !oldUrl.startsWith("res://") && new File(oldUrl).exists() && !oldUrl.startsWith("file://")) {
            return "file://" + oldUrl;
        }
        return oldUrl;
    }


    /**
     * Both flags default to true, and initialize reads them only when it sets up Fresco, so a
     * setter takes effect only at a later initialization that does so.
     */
    public static boolean isPostprocessorOptEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("prefs_lib_dyimage", Context.MODE_PRIVATE);
        return sp.getBoolean("key_opt_postprocessor", true);
    }

    public static boolean isDownSampleEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("prefs_lib_dyimage", Context.MODE_PRIVATE);
        return sp.getBoolean("key_down_sample_size", true);
    }

    public static boolean isGifUrl(String url) {
        // The check is case-sensitive, so a URL ending in ".GIF" is not treated as a GIF.
        if (!TextUtils.isEmpty(url) && ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".gif"))) {
            return true;
        } else {
            return false;
        }
    }

    public static void setPostprocessorOptEnabled(Context context, boolean enabled) {
        SharedPreferences sp = context.getSharedPreferences("prefs_lib_dyimage", Context.MODE_PRIVATE);
        // apply() writes in the background, so a read right after may or may not see the new
        // value.
        sp.edit().putBoolean("key_opt_postprocessor", enabled).apply();
    }

    public static void setDownSampleEnabled(Context context, boolean enabled) {
        SharedPreferences sp = context.getSharedPreferences("prefs_lib_dyimage", Context.MODE_PRIVATE);
        sp.edit().putBoolean("key_down_sample_size", enabled).apply();
    }
}
