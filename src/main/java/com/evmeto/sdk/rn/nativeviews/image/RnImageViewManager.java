/*
 * Replaces the stock image view manager with one that creates RnImageView instances. The Fresco
 * downsample setting is read once in the constructor. When it is on, every new view uses the
 * RESIZE resize method. Dropping a view clears its entry in the image memory monitor after the
 * normal teardown.
 */
package com.evmeto.sdk.rn.nativeviews.image;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.loader.fresco.FrescoImageLoader;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.image.ImageResizeMethod;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.image.ReactImageView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * image view 使用自定义 view
 */
@ReactModule(name = "RCTImageView")
public class RnImageViewManager extends ReactImageManager {

    public static final String TAG = "ReactNativeJS";
    public static PatchRedirect patchRedirect;
    /**
     * Fixed for the manager's lifetime; a change to the Fresco setting afterwards does not affect
     * views created later.
     */
    public final boolean mDownSampleEnabled;

    public RnImageViewManager(Context context) {
        super();
        this.mDownSampleEnabled = FrescoImageLoader.isDownSampleEnabled(context);
        LogUtil.logDebug(true, TAG, "是否开启downSample:" + mDownSampleEnabled);
    }

    @Override
    public void onDropViewInstance(@Nonnull ReactImageView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "4e14a47f", new Class[]{ReactImageView.class}, Void.TYPE).isSupport) {
            return;
        }
        // Normal teardown runs before the monitor entry is removed; the instanceof check guards
        // against views not built by createViewInstance.
        super.onDropViewInstance(view);
        if (view instanceof RnImageView) {
            ((RnImageView) view).removeImageMonitor();
        }
    }

    @Override
    public void setSource(ReactImageView view, @Nullable ReadableArray sources) {
        if (PatchProxy.proxy(new Object[]{view, sources}, this, patchRedirect, false, "4abcc4ea", new Class[]{ReactImageView.class, ReadableArray.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only delegates to the parent; the URI capture happens in RnImageView.setSource, which
        // the parent call reaches on the view.
        super.setSource(view, sources);
    }

    @Override
    public ReactImageView createViewInstance(ThemedReactContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "3f89b512", new Class[]{ThemedReactContext.class}, ReactImageView.class);
        if (proxyResult.isSupport) {
            return (ReactImageView) proxyResult.result;
        }
        // No global load listener is passed, so per-image reporting relies only on the controller
        // listener RnImageView sets in debug builds.
        ReactImageView reactImageView = new RnImageView(context, getDraweeControllerBuilder(), null, getCallerContext());
        if (mDownSampleEnabled) {
            // Decoding is then resized to the view bounds, which lowers the width and height that
            // the monitor later multiplies.
            reactImageView.setResizeMethod(ImageResizeMethod.RESIZE);
        }
        return reactImageView;
    }

}
