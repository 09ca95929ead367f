/*
 * Bundles the parameters for a single image load: the target view, a URL or a resource id,
 * optional blur and resize values, and an optional load listener. A Builder collects them, and its
 * private-constructor copy puts them into final fields. DYImageLoader.loadWithOption then passes
 * the result to its Loader. Any value whose setter was never called stays null.
 */
package com.evmeto.lib.image;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.view.DYImageView;

/**
 * 定义一个通用的参数
 */

public final class DYImageOption {
    public static PatchRedirect patchRedirect;

    /**
     * Null unless setBlurParams was called; resizeParams likewise stays null without
     * setResizeParams.
     */
    public final BlurParams blurParams;
    public final ReSizeParams resizeParams;
    public final DYImageView imageView;
    public final String url;
    /**
     * Set only by the Integer constructor of Builder, which leaves url null; the String
     * constructor leaves this null instead.
     */
    public final Integer placeholderRes;
    public final DYImageLoader.OnLoadListener loadListener;

    public BlurParams getBlurParams() {
        return blurParams;
    }

    public ReSizeParams getResizeParams() {
        return resizeParams;
    }

    public DYImageView getImageView() {
        return imageView;
    }

    public DYImageLoader.OnLoadListener getLoadListener() {
        return loadListener;
    }

    /**
     * Returns the same field as getResizeParams.
     */
    public ReSizeParams getReSizeParams() {
        return resizeParams;
    }

    public Integer getPlaceholderRes() {
        return placeholderRes;
    }

    public String getUrl() {
        return url;
    }


    /**
     * References are copied, so building again later gives a separate option. The mutable
     * BlurParams and ReSizeParams objects, however, are shared with the builder and with any other
     * option it built.
     */
    private DYImageOption(Builder builder) {
        blurParams = builder.blurParams;
        resizeParams = builder.resizeParams;
        imageView = builder.imageView;
        url = builder.url;
        placeholderRes = builder.placeholderRes;
        loadListener = builder.loadListener;
    }

    public static final class ReSizeParams {
        public static PatchRedirect patchRedirect;
        /**
         * These initial zeros are always overwritten by the only constructor.
         */
        public int width = 0;
        public int height = 0;

        public ReSizeParams(int rawWidth, int rawHeight) {
            width = rawWidth;
            height = rawHeight;
        }
    }


    public static final class BlurParams {
        public static PatchRedirect patchRedirect;
        public int radius;
        public int sampling;

        /**
         * No range checks; radius and sampling are stored exactly as given.
         */
        public BlurParams(int rawRadius, int rawSampling) {
            radius = rawRadius;
            sampling = rawSampling;
        }
    }


    public static final class Builder {
        public static PatchRedirect patchRedirect;
        public final DYImageView imageView;
        public String url;
        public Integer placeholderRes;
        public BlurParams blurParams;
        public ReSizeParams resizeParams;
        public DYImageLoader.OnLoadListener loadListener;

        /**
         * @param url Image URL
         */
        public Builder(@NonNull DYImageView imageView, @NonNull String url) {
            this.imageView = imageView;
            this.url = url;
        }

        /**
         * @param resId Image Res Id
         */
        public Builder(@NonNull DYImageView imageView, @NonNull Integer resId) {
            // url stays null here, so a loader that reads getUrl must allow for a resource-only
            // option.
            this.imageView = imageView;
            this.placeholderRes = resId;
        }


        /**
         * Each call replaces the previous object: setBlurParams(10, 2) followed by
         * setBlurParams(5, 1) leaves radius 5 and sampling 1.
         */
        public Builder setBlurParams(int radius, int sampling) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(sampling)}, this, patchRedirect, false, "e7fdafd0", new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            blurParams = new BlurParams(radius, sampling);
            return this;
        }

        public Builder setResizeParams(int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "6d2bfb1f", new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            resizeParams = new ReSizeParams(width, height);
            return this;
        }

        /**
         * Passing null clears a listener set earlier.
         */
        public Builder setLoadListener(DYImageLoader.OnLoadListener l) {
            loadListener = l;
            return this;
        }

        public DYImageOption build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "da7c78f8", new Class[0], DYImageOption.class);
            if (result.isSupport) {
                return (DYImageOption) result.result;
            }
            // Every call makes a new option from the builder's current state, so a builder can be
            // changed and built again.
            return new DYImageOption(this);
        }
    }
}
