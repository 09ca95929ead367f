/*
 * Implements the app's ImageLoader.Loader contract on top of Fresco. init configures Fresco once:
 * a disk cache under the app cache directory, a bitmap memory cache sized from the device's memory
 * class, and an OkHttp client that adds a Referer header to every download. The other methods go
 * through Fresco's image pipeline. They bind URIs to SimpleDraweeViews, fetch decoded bitmaps and
 * copy them before handing them to views or callbacks, and evict or inspect cached images. init
 * must run before the rest, because it stores the application context that fetches and cache-path
 * methods read. Each method first calls PatchProxy.proxy, and when that reports isSupport it
 * returns the proxy's result instead of running its own body.
 */
package tv.douyu.nf.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FrescoImageLoader implements ImageLoader.Loader {

    /**
     * Handed to each PatchProxy.proxy call of this class, including the static methods that pass
     * null as the target; every anonymous class below declares its own field of the same name.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 缓存的目录名称
     */
    public static final String DISK_CACHE_DIR = "image_cache";
    /**
     * 请求图片时使用的 Referer
     */
    public static final String API_BASE_URL = "https://referer.example";
    /**
     * 上下文对象
     */
    public Context context;


    /**
     * Type code 0 identifies this loader; loadImage compares the caller's loaderType with this
     * value and silently ignores any other type.
     */
    @Override
    public int getLoaderType() {
        return 0;
    }

    @Override
    public void init(Context context) {
        // When PatchProxy.proxy reports isSupport, the method ends here without touching Fresco;
        // every method below opens with the same guard, returning the proxy's result where it has
        // a return type.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "f1a1156d", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the application context is kept, so the stored field never holds an Activity;
        // fetches, the memory-size computation and the cache-path methods all read this field,
        // which is why init must run before them.
        context = context.getApplicationContext();
        this.context = context;
        // The cache directory is created if absent because it becomes the base path of the disk
        // cache configured below.
        if (!context.getApplicationContext().getCacheDir().exists()) {
            context.getApplicationContext().getCacheDir().mkdirs();
        }
        // A second init only refreshes the stored context; Fresco keeps the configuration built on
        // the first call.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        //磁盘缓存
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(DISK_CACHE_DIR)
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(50 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(30 * ByteConstants.MB)
                .build();

        // Every image download through this OkHttp client gets a copy of its request with a
        // Referer of API_BASE_URL; addHeader appends to existing headers rather than replacing
        // them.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {

            public  PatchRedirect patchRedirect;

            @Override
            public Response intercept(Chain chain) throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, "fd841046", new Class[]{Chain.class}, Response.class);
                if (result.isSupport) {
                    return (Response) result.result;
                }
                Request.Builder builder = chain.request()
                        .newBuilder()
                        .addHeader("Referer", API_BASE_URL);
                return chain.proceed(builder.build());
            }
        });

        ImagePipelineConfig config;
        //内存缓存
        final int maxMemory = computeMemoryCacheSize();
        // Entry counts and the per-entry size are given Integer.MAX_VALUE, so only the byte totals
        // bound the bitmap memory cache.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                maxMemory,
                Integer.MAX_VALUE,
                maxMemory / 4,
                // 待缓存的图片集合中最大数量
                Integer.MAX_VALUE,
                // 可被缓存的ITEM最大值限制
                Integer.MAX_VALUE);

        // The supplier hands Fresco the same params object on every get(), so the memory limits
        // stay fixed for the life of the process.
        Supplier<MemoryCacheParams> supp = new Supplier<MemoryCacheParams>() {
            public  PatchRedirect patchRedirect;

            @Override
            public MemoryCacheParams get() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fd181774", new Class[0], MemoryCacheParams.class);
                if (result.isSupport) {
                    return (MemoryCacheParams) result.result;
                }
                return memoryCacheParams;
            }
        };


        // One DiskCacheConfig serves both the main and the small-image disk cache, so both use
        // DISK_CACHE_DIR under the app cache directory with the same 100, 50 and 30 MB limits.
        config = OkHttpImagePipelineConfigFactory
                .newBuilder(context, builder.build())
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(diskCacheConfig)
                .setBitmapMemoryCacheParamsSupplier(supp)
                .build();

        // Reached only on the first init, after the hasBeenInitialized check above has passed.
        Fresco.initialize(context, config);
    }


    /**
     * Maps the per-app memory class to a cache budget: under 32 MB gives 4 MB, under 64 MB gives 6
     * MB, otherwise a quarter of the class, or 8 MB before Honeycomb. Example: a 48 MB class falls
     * in the second band and yields 6 MB; a 192 MB class yields 48 MB. It reads the context field,
     * so it depends on init having stored it.
     */
    private int computeMemoryCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fafa5f59", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        final ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        // getMemoryClass reports megabytes, so the product converts it to bytes before the band
        // comparisons below.
        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB,
                Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) {
            maxMemory = 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            maxMemory = 6 * ByteConstants.MB;
        } else {
            // 最大内存缓存的大小
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                maxMemory = 8 * ByteConstants.MB;
            } else {
                // 使用每个应用程序可用内存的 1/4。
                maxMemory /= 4;
            }
        }
        return maxMemory;
    }


    /**
     * Only type 0 reaches displayImage; the callback is passed along unchanged.
     */
    @Override
    public void loadImage(int loaderType, ImageView imageView, Uri imgUri, ImageLoader.CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(loaderType), imageView, imgUri, callBack}, this, patchRedirect, false, "a47ba275", new Class[]{Integer.TYPE, ImageView.class, Uri.class, ImageLoader.CallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        if (loaderType == getLoaderType()) {
            displayImage(imageView, imgUri, callBack);
        }
    }

    @Override
    public void setAspectRatio2(ImageView imageView, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{imageView, new Float(aspectRatio)}, this, patchRedirect, false, "96084d90", new Class[]{ImageView.class, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Aspect ratio is a SimpleDraweeView feature, so any other ImageView type throws instead
        // of being ignored.
        if (imageView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imageView).setAspectRatio(aspectRatio);
        } else {
            throw new RuntimeException(imageView + " is not SimpleDraweeView !!!");
        }
    }

    @Override
    public void loadStateImages(ImageView imageView, Uri normalImage, Uri selectImage) {
        if (PatchProxy.proxy(new Object[]{imageView, normalImage, selectImage}, this, patchRedirect, false, "561f1137", new Class[]{ImageView.class, Uri.class, Uri.class}, Void.TYPE).isSupport) {
            return;
        }

        // Shared by both callbacks below: slot 0 receives the normal image and slot 1 the selected
        // image. Whichever result arrives second finds the other slot filled and builds the
        // selector. If either load fails or yields null, the selector is never built and the view
        // keeps what it had.
        Bitmap[] bmp1 = new Bitmap[2];

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(normalImage)
                .setProgressiveRenderingEnabled(true)
                .build();
        // CallerThreadExecutor runs the callback on whichever thread delivers the result, which is
        // why createStateListDrawable posts the view update instead of setting it directly.
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(new BaseBitmapDataSubscriber() {

                    public PatchRedirect patchRedirect;

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "1bb9efbc", new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (bitmap == null) {
                            bmp1[0] = bitmap;
                        } else {
                            // The decoded bitmap belongs to Fresco and is only guaranteed valid
                            // during this callback, so a mutable ARGB_8888 copy is stored instead.
                            bmp1[0] = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        }
                        if (bmp1[1] == null) {
                            return;
                        }
                        // 创建一个selector,实现按压前后背景显示效果
                        FrescoImageLoader.buildStateDrawable(FrescoImageLoader.this, imageView, bmp1);

                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
                }, CallerThreadExecutor.getInstance());

        // This request runs independently of the first one, so the two callbacks can fire in
        // either order.
        ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(selectImage)
                .setProgressiveRenderingEnabled(true)
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request2, context)
                .subscribe(new BaseBitmapDataSubscriber() {

                    public PatchRedirect patchRedirect;

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "3972d8c9", new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (bitmap == null) {
                            bmp1[1] = bitmap;
                        } else {
                            bmp1[1] = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        }
                        // Mirrors the check in the first callback: it waits until the normal image
                        // has arrived.
                        if (bmp1[0] == null) {
                            return;
                        }

                        // 创建一个selector,实现按压前后背景显示效果
                        FrescoImageLoader.buildStateDrawable(FrescoImageLoader.this, imageView, bmp1);
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {

                    }
                }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void loadBackground(View imageView, Uri uri) {
        if (PatchProxy.proxy(new Object[]{imageView, uri}, this, patchRedirect, false, "cde26bca", new Class[]{View.class, Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        // Fetches the decoded bitmap and sets it as the view's background. The bitmap is copied
        // inside the callback, and setBackground is posted because the callback may run off the
        // main thread.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(new BaseBitmapDataSubscriber() {

                    public PatchRedirect patchRedirect;

                    @Override
                    public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "f87f4191", new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // The copy is taken here rather than inside the Runnable, since the
                        // original bitmap is only valid while this callback runs.
                        final Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        imageView.post(new Runnable() {

                            public PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "441f7c96", new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                if (bitmap == null) {
                                    imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                } else {
                                    imageView.setBackground(new BitmapDrawable(context.getResources(), copy));
                                }
                            }
                        });
                    }

                    // A failed load leaves the current background untouched.
                    @Override
                    public void onFailureImpl(DataSource dataSource) {

                    }
                }, CallerThreadExecutor.getInstance());
    }

    /**
     * 获取bitmap
     */
    @Override
    public void fetchBitmap(Uri uri, final ImageLoader.ResultBitmap resultBitmap) {
        if (PatchProxy.proxy(new Object[]{uri, resultBitmap}, this, patchRedirect, false, "64d2b00e", new Class[]{Uri.class, ImageLoader.ResultBitmap.class}, Void.TYPE).isSupport) {
            return;
        }
        // On success the callback receives complete() before the bitmap, but on failure it
        // receives onFailure before complete(), so an implementation cannot treat complete() as
        // the last call.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(new BaseBitmapDataSubscriber() {

                    public PatchRedirect patchRedirect;

                    @Override
                    public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "a070d078", new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        resultBitmap.complete();
                        if (bitmap == null) {
                            resultBitmap.onResult(bitmap);
                        } else {
                            // The caller gets its own mutable copy, which stays usable after
                            // Fresco releases the decoded image.
                            resultBitmap.onResult(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        if (PatchProxy.proxy(new Object[]{dataSource}, this, patchRedirect, false, "ae7053ca", new Class[]{DataSource.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        resultBitmap.onFailure(dataSource);
                        resultBitmap.complete();

                    }
                }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void clearAllCaches() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f87d53be", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clears memory, then disk, then calls clearCaches, which in Fresco covers both layers
        // again, so the end state is both caches emptied.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
    }

    @Override
    public void removeCachedImage(Uri imgUri) {
        if (PatchProxy.proxy(new Object[]{imgUri}, this, patchRedirect, false, "b755c663", new Class[]{Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        // Evicts the URI from the memory and disk caches; removeFromCaches below runs the same
        // three calls.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(imgUri);
        imagePipeline.evictFromDiskCache(imgUri);
        imagePipeline.evictFromCache(imgUri);
    }

    @Override
    public void setPlaceholder(View view, @DrawableRes int placeholder) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(placeholder)}, this, patchRedirect, false, "23c17040", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A new hierarchy replaces whatever the view had, including any earlier placeholder or
        // scale settings. The drawable goes in the background layer, so it is drawn beneath the
        // loaded image.
        if (view instanceof SimpleDraweeView) {
            Drawable drawable = view.getResources().getDrawable(placeholder);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getResources())
                    .setBackground(drawable)
                    .build();
            ((SimpleDraweeView) view).setHierarchy(hierarchy);
        } else {
            throw new RuntimeException(view + " is not SimpleDraweeView !!!");
        }
    }

    @Override
    public void removeFromCaches(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, "8d34562f", new Class[]{Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    /**
     * 预先解码图片，结果不做处理
     */
    @Override
    public void preloadImage(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, "0b1350db", new Class[]{Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        // Subscribing with empty callbacks still triggers download and decode, so the image lands
        // in Fresco's caches for later displays of the same URI.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(new BaseBitmapDataSubscriber() {

                    public PatchRedirect patchRedirect;

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    }
                }, CallerThreadExecutor.getInstance());
    }

    @Override
    public boolean isInMemoryCache(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, "fb8e4da2", new Class[]{Uri.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Only the bitmap memory cache is checked, so an image held only on disk reports false.
        return Fresco.getImagePipeline().isInBitmapMemoryCache(uri);
    }

    @Override
    public long getDiskCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "985b4118", new Class[0], Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }
        // Any exception while walking the directory is printed and reported as a size of 0.
        try {
            File cacheFile = new File(context.getApplicationContext().getCacheDir(),
                    DISK_CACHE_DIR);
            return calculateDirectorySize(cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public String getDiskCachePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "697be7a0", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // This is the same location init configured: the app cache directory plus DISK_CACHE_DIR.
        File cacheFile = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
        return cacheFile.getAbsolutePath();
    }


    private void displayImage(ImageView imageView, Uri uri, ImageLoader.CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{imageView, uri, callBack}, this, patchRedirect, false, "596d1eb5", new Class[]{ImageView.class, Uri.class, ImageLoader.CallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only a SimpleDraweeView can bind a URI through Fresco; any other ImageView type throws.
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
            draweeView.setImageURI(uri);
        } else {
            throw new RuntimeException(imageView + " is not SimpleDraweeView !!!");
        }
    }


    /**
     * 设置Fresco可以使用Animated 图片
     *
     * @param draweeView 包含Animated图片的视图
     * @param uri        Animated图片的uri地址
     */
    private void applyDraweeController(SimpleDraweeView draweeView, Uri uri) {
        if (PatchProxy.proxy(new Object[]{draweeView, uri}, this, patchRedirect, false, "5c8937e1", new Class[]{SimpleDraweeView.class, Uri.class}, Void.TYPE).isSupport) {
            return;
        }
        // Auto-play makes animated images start as soon as they load, which Fresco's default
        // controller does not do.
        final DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(draweeController);
    }


    /**
     * 计算文件夹大小，单位字节
     */
    public long calculateDirectorySize(File directory) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{directory}, this, patchRedirect, false, "6019f34d", new Class[]{File.class}, Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }
        // Recurses into subdirectories and adds up plain file lengths. Example: a directory
        // holding a 100-byte file and a subdirectory with a 50-byte file gives 150.
        long size = 0;
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so a missing
        // cache directory yields 0.
        if (files == null) {
            return 0;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += calculateDirectorySize(files[i]);
            } else {
                size += files[i].length();
            }
        }
        return size;
    }

    /**
     * 根据图片链接获取图片的类型
     */
    public static String guessMimeType(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, "9db7a91b", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Lower-casing lets an upper-case extension match, so "A.PNG" gives image/png; an
        // unrecognised extension yields null.
        return URLConnection.guessContentTypeFromName(path.toLowerCase());
    }

    private StateListDrawable createStateListDrawable(final ImageView view, Bitmap[] bitmaps) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, bitmaps}, this, patchRedirect, false, "1ae59674", new Class[]{ImageView.class, Bitmap[].class}, StateListDrawable.class);
        if (result.isSupport) {
            return (StateListDrawable) result.result;
        }
        // bitmaps[1] (from selectImage) is shown for the pressed, checked and selected states.
        // bitmaps[0] (from normalImage) is the default.
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable normalDrawable = new BitmapDrawable(context.getResources(), bitmaps[0]);
        BitmapDrawable pressedDrawable = new BitmapDrawable(context.getResources(), bitmaps[1]);
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // stay last; otherwise it would match every state and hide the pressed image.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        // The drawable is applied through post because this method is reached from pipeline
        // callbacks that may run off the main thread. The returned object is the same instance,
        // applied later.
        view.post(new Runnable() {

            public PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6d82fde8", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                view.setImageDrawable(stateListDrawable);
            }
        });
        return stateListDrawable;
    }

    /**
     * Static entry used by the anonymous callbacks in loadStateImages; it takes the loader
     * explicitly and forwards to its instance method createStateListDrawable.
     */
    public static StateListDrawable buildStateDrawable(FrescoImageLoader frescoImageLoader, ImageView view, Bitmap[] bitmaps) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{frescoImageLoader, view, bitmaps}, null, patchRedirect, true, "c12bf1b5", new Class[]{FrescoImageLoader.class, ImageView.class, Bitmap[].class}, StateListDrawable.class);
        if (result.isSupport) {
            return (StateListDrawable) result.result;
        }
        return frescoImageLoader.createStateListDrawable(view, bitmaps);
    }
}
