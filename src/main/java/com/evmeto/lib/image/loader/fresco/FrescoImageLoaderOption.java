/*
 * Builds one Fresco request from a DYImageOption and sets a new controller on its view. The URL is
 * first passed through FrescoImageLoader.fixUrl, and resize and blur are added only when their
 * parameters are valid. The load listener hears onStart before the request is made and onSuccess
 * when the final image is set.
 */
package com.evmeto.lib.image.loader.fresco;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.loader.fresco.blur.BlurPostprocessor;
import com.evmeto.lib.image.view.DYImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads one DYImageOption into its view through Fresco: placeholder, resize, blur and the load
 * listener.
 */
public class FrescoImageLoaderOption {

    public void update(final DYImageOption option) {
        DYImageView view = option.getImageView();
        // With no view there is nothing to load into, and the listener gets no calls at all.
        if (view == null) {
            return;
        }
        if (option.getPlaceholderRes() != null) {
            view.getHierarchy().setPlaceholderImage(option.getPlaceholderRes());
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(FrescoImageLoader.fixUrl(option.getUrl())));
        // Both sides must be positive; a width or height of 0 or less means no resize.
        if (option.getResizeParams() != null && option.getResizeParams().width > 0 && option.getResizeParams().height > 0) {
            request.setResizeOptions(new ResizeOptions(option.getResizeParams().width, option.getResizeParams().height));
        }
        // A radius of 0 or less adds no blur postprocessor.
        if (option.getBlurParams() != null && option.getBlurParams().radius > 0) {
            request.setPostprocessor(new BlurPostprocessor(view.getContext(), option.getBlurParams().radius));
        }
        if (option.getLoadListener() != null) {
            option.getLoadListener().onStart();
        }
        // Passing the old controller lets Fresco reuse it for this view; only the final-image
        // event is forwarded to the load listener.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (option.getLoadListener() != null) {
                            option.getLoadListener().onSuccess();
                        }
                    }
                })
                .build());
    }
}
