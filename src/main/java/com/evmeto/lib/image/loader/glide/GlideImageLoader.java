/*
 * Loads a URL into a DYImageView with Glide. The end of each load is reported to the observer
 * taken from the config, and a success is also reported to the caller's listener. initialize must
 * run before load for the observer to be told; until then the field is null and those reports are
 * skipped.
 */
package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.ImageConfig;
import com.evmeto.lib.image.monitor.ILoadObserver;
import com.evmeto.lib.image.view.DYImageView;

/**
 * The GIF path of FrescoImageLoader: Glide plays animated images in a DYImageView.
 */
public class GlideImageLoader {
    public ILoadObserver loadObserver;

    public void initialize(Context context, ImageConfig config) {
        loadObserver = config.getLoadObserver();
    }

    public void load(Context context, final DYImageView imageView, final String url, int blurRadius, final DYImageLoader.OnLoadListener listener) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadObserver != null) {
                    loadObserver.onLoadFailed(imageView, url, e == null ? null : e.getMessage());
                }
                // Returning false leaves the failure to Glide's own handling, such as showing an
                // error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess();
                }
                if (loadObserver != null) {
                    loadObserver.onLoadSuccess(imageView, url);
                }
                // False lets Glide put the drawable into the view itself; returning true would
                // leave the view without it.
                return false;
            }
        }).into(imageView);
    }
}
