/*
 * Exposes a React Native view named LocalGifImage that shows an image file from local storage in a
 * plain ImageView. After React creates the view, the resizeMode prop sets its scale type. The
 * source prop resolves a path, loads it through DYImageLoader if the file exists, and sends a
 * topChange event with action onLoadEnd or onLoadFailed. Each method returns PatchProxy's result
 * instead of running when isSupport is set.
 */
package com.evmeto.sdk.rn.gif;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.File;

import javax.annotation.Nullable;

public class RCTLocalGifImageManager extends  SimpleViewManager
{
    public static PatchRedirect patch$Redirect;
    public static final String TAG = "LocalGifImage";
    /**
     * Scheme prefix stripped from source values so java.io.File receives a bare path.
     */
    public static final String FILE_PREFIX = "file://";

    @Override
    public String getName()
    {
        return TAG;
    }

    @Override
    public View createViewInstance(final ThemedReactContext context)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, "55c9727e", new Class[]{ThemedReactContext.class}, View.class);
        if (result.isSupport)
        {
            return (View) result.result;
        }
        return createLocalGifImageView(context);
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(final ImageView view, final @Nullable String resizeMode)
    {
        if (PatchProxy.proxy(new Object[]{view, resizeMode}, this, patch$Redirect, false, "b75f9a3f", new Class[]{ImageView.class, String.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Only the ImageView scale type is set here; null or unknown modes change nothing.
        if ("contain".equals(resizeMode))
        {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else if ("cover".equals(resizeMode))
        {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else if ("stretch".equals(resizeMode))
        {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @ReactProp(name = "source")
    public void setSource(final ImageView view, final String imgFile)
    {
        if (PatchProxy.proxy(new Object[]{view, imgFile}, this, patch$Redirect, false, "49d47c5b", new Class[]{ImageView.class, String.class}, Void.TYPE).isSupport)
        {
            return;
        }
        final Context context = view.getContext();
        // Without a ReactContext, or with an empty source, the call does nothing and sends no
        // event.
        if ((context instanceof ReactContext) && TextUtils.isEmpty(imgFile) == false)
        {
            try
            {
                String imageFile = imgFile.startsWith(FILE_PREFIX) ? imgFile.substring(FILE_PREFIX.length()) : imgFile;
                File f = new File(imageFile);
                // Existence is checked first so that a missing file is reported to JavaScript as
                // onLoadFailed.
                if (f.exists())
                {
                    DYImageLoader.getInstance().loadFile(context, view, f);
                    // onLoadEnd is sent right after loadFile returns, with no completion callback.
                    // It therefore marks only that loading was started on an existing file.
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("action", "onLoadEnd");
                    ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", writableMap);
                }
                else
                {
                    LogUtil.logError(true, TAG, "gif文件不存在:" + imageFile);
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("action", "onLoadFailed");
                    ((ReactContext)context).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", writableMap);
                }
            }
            catch (Exception e)
            {
                // Any exception thrown in the block is logged and swallowed; whether an event was
                // already sent depends on where it was thrown.
                LogUtil.logThrowable(true, TAG, e.getMessage(), e);
            }
        }
    }

    public ImageView createLocalGifImageView(final ThemedReactContext context)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, "55c9727e", new Class[]{ThemedReactContext.class}, ImageView.class);
        if (result.isSupport)
        {
            return (ImageView) result.result;
        }
        // Creates a plain ImageView, unlike the remote manager, which uses a DYImageView subclass.
        return new ImageView(context);
    }
}
