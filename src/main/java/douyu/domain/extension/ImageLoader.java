/*
 * Process-wide singleton around a pluggable Loader. init must run before use: it calls
 * loader.init(context) first and only then stores the loader, so a loader whose init throws is
 * never installed. Until then getCacheSize returns 0 and clearCache does nothing. Calling init
 * again replaces the earlier loader.
 */
package douyu.domain.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Front of the second (legacy) image loader: init keeps one Loader and the calls made through
 * getInstance hand on to it.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Written only by the static init and read through the getInstance singleton.
     */
    private Loader loader;

    public static void init(Context context, Loader loader) {
        loader.init(context);
        INSTANCE.loader = loader;
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Bytes held by the loader's disk cache; 0 before init. */
    public long getCacheSize() {
        return loader == null ? 0 : loader.getDiskCacheSize();
    }

    public void clearCache() {
        if (loader != null) {
            loader.clearAllCaches();
        }
    }

    /**
     * The backend contract; of its methods, this class itself calls only init, getDiskCacheSize
     * and clearAllCaches.
     */
    public interface Loader {
        int getLoaderType();

        void init(Context context);

        void loadImage(int loaderType, ImageView imageView, Uri imgUri, CallBack callBack);

        void setAspectRatio2(ImageView imageView, float aspectRatio);

        void loadStateImages(ImageView imageView, Uri normalImage, Uri selectImage);

        void loadBackground(View view, Uri uri);

        void fetchBitmap(Uri uri, ResultBitmap resultBitmap);

        void clearAllCaches();

        void removeCachedImage(Uri imgUri);

        void setPlaceholder(View view, int placeholder);

        void removeFromCaches(Uri uri);

        void preloadImage(Uri uri);

        boolean isInMemoryCache(Uri uri);

        long getDiskCacheSize();

        String getDiskCachePath();
    }

    public interface CallBack {
    }

    /**
     * Receives the outcome of Loader.fetchBitmap.
     */
    public interface ResultBitmap {
        void onResult(Bitmap bitmap);

        /** dataSource is the loader's own failed request. */
        void onFailure(Object dataSource);

        void complete();
    }
}
