/*
 * Extends ReactImageView so that, in debug builds, each loaded image is reported to
 * DYRNImageMonitor. setSource remembers the first source URI. When Fresco reports the final image,
 * the listener sends its decoded width and height under this view's hashCode. removeImageMonitor
 * later removes that same key when the manager drops the view. In non-debug builds no listener is
 * set, sourceUri stays unset and nothing is reported.
 */
package com.evmeto.sdk.rn.nativeviews.image;

import android.graphics.drawable.Animatable;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.nativemodules.DYRNImageMonitor;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.views.image.GlobalImageLoadListener;
import com.facebook.react.views.image.ReactImageView;

import javax.annotation.Nullable;

/**
 * image view
 */
public class RnImageView extends ReactImageView {
    public static PatchRedirect patchRedirect;

    /**
     * Kept so the listener and removeImageMonitor can look up DYRNImageMonitor from the same
     * context the view was created with.
     */
    public final ReactContext reactContext;
    /**
     * Written only in debug builds, and only from the first entry of the sources array.
     */
    public String sourceUri;

    public RnImageView(ReactContext reactContext, AbstractDraweeControllerBuilder draweeControllerBuilder
            , @Nullable GlobalImageLoadListener globalImageLoadListener, @Nullable Object callerContext) {
        super(reactContext, draweeControllerBuilder, globalImageLoadListener, callerContext);
        this.reactContext = reactContext;
        if (DYEnvConfig.debug) {
            // The listener is only installed in debug builds, so release builds pay no monitoring
            // cost per image.
            setControllerListener(new BaseControllerListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, "75c1bdf7", new Class[]{String.class, Object.class, Animatable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The framework calls the Object overload; this casts to ImageInfo and hands
                    // off to the typed overload below, which does the work.
                    onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
                }

                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, "05db9afc", new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    super.onFinalImageSet(id, imageInfo, animatable);

                    // The hashCode of the outer view is the key, matching the one
                    // removeImageMonitor passes, so a reload of the same view overwrites its
                    // entry.
                    DYRNImageMonitor imageMonitor = reactContext.getNativeModule(DYRNImageMonitor.class);
                    // Reporting is skipped when the module is not registered or no URI was
                    // captured; the monitor also ignores non-local URIs itself.
                    if (imageMonitor != null && !TextUtils.isEmpty(sourceUri)) {
                        imageMonitor.onAddImage(RnImageView.this.hashCode(), imageInfo.getWidth(), imageInfo.getHeight(), sourceUri);
                    }
                }
            });
        }
    }

    @Override
    public void setSource(@Nullable ReadableArray sources) {
        if (PatchProxy.proxy(new Object[]{sources}, this, patchRedirect, false, "be2ed390", new Class[]{ReadableArray.class}, Void.TYPE).isSupport) {
            return;
        }
        // super runs first so the normal image loading is unchanged; only the URI bookkeeping is
        // added after it.
        super.setSource(sources);
        if (DYEnvConfig.debug && sources != null && sources.size() > 0) {
            sourceUri = sources.getMap(0).getString("uri");
        }
    }

    /**
     * Removes this view's monitor entry under the same hashCode key used when adding it; does
     * nothing outside debug builds.
     */
    public void removeImageMonitor() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "55f4b502", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug) {
            DYRNImageMonitor imageMonitor = reactContext.getNativeModule(DYRNImageMonitor.class);
            if (imageMonitor != null) {
                imageMonitor.onRemoveImage(this.hashCode());
            }
        }
    }
}
