/*
 * Exposes a React Native view named GifImage that shows a remote image through DYImageLoader and
 * reports load outcomes to JavaScript. React calls createViewInstance to build an RCTGifImageView,
 * then applies the resizeMode and source props through the ReactProp setters. setSource starts an
 * asynchronous load whose listener sends a topChange event to the view's React tag. Each method
 * first calls PatchProxy.proxy and, when the result reports isSupport, returns that result instead
 * of running its own body.
 */
package com.evmeto.sdk.rn.gif;

import com.facebook.drawee.drawable.ScalingUtils;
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

import javax.annotation.Nullable;

public class RCTGifImageManager extends SimpleViewManager
{
    /**
     * Static hook that every PatchProxy.proxy call in this class receives, along with the instance
     * and a string key.
     */
    public static PatchRedirect patch$Redirect;
    /**
     * Name React uses to look up this manager; JavaScript must register its native component under
     * the same string.
     */
    public static final String TAG = "GifImage";

    @Override
    public String getName()
    {
        return TAG;
    }

    @Override
    public View createViewInstance(final ThemedReactContext context)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, "13f56b67", new Class[]{ThemedReactContext.class}, View.class);
        if (result.isSupport)
        {
            return (View) result.result;
        }
        // Creation is delegated to createGifImageView, which returns the typed RCTGifImageView
        // that the prop setters expect.
        return createGifImageView(context);
    }

    public RCTGifImageView createGifImageView(final ThemedReactContext context)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, "13f56b67", new Class[]{ThemedReactContext.class}, RCTGifImageView.class);
        if (result.isSupport)
        {
            return (RCTGifImageView) result.result;
        }
        RCTGifImageView gifImageView = new RCTGifImageView(context);
        return gifImageView;
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(final RCTGifImageView view, final @Nullable String resizeMode)
    {
        if (PatchProxy.proxy(new Object[]{view, resizeMode}, this, patch$Redirect, false, "f5f92343", new Class[]{RCTGifImageView.class, String.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Because equals is called on the literal, a null or unrecognized mode does nothing and
        // leaves both scale settings as they were. Each branch sets the ImageView scale type and
        // the hierarchy's actual image scale type to the same pair; for example, cover maps to
        // CENTER_CROP on both.
        if ("contain".equals(resizeMode))
        {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);

            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        else if ("cover".equals(resizeMode))
        {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        else if ("stretch".equals(resizeMode))
        {
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }
    }

    @ReactProp(name = "source")
    public void setSource(final RCTGifImageView view, final String imageUrl)
    {
        if (PatchProxy.proxy(new Object[]{view, imageUrl}, this, patch$Redirect, false, "f175a042", new Class[]{RCTGifImageView.class, String.class}, Void.TYPE).isSupport)
        {
            return;
        }
        final Context context = view.getContext();
        // The load runs only when the view was built inside a ReactContext, which the event
        // dispatch later casts to, and the URL is non-empty. Otherwise the prop change is ignored
        // and no event fires.
        if ((context instanceof ReactContext) && TextUtils.isEmpty(imageUrl) == false)
        {
            try
            {
                // The load is asynchronous, so the anonymous listener captures context and view to
                // send its callbacks to the right React tag later.
                DYImageLoader.getInstance().loadUrlWithListener(context, view, imageUrl, new DYImageLoader.OnLoadListener()
                {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onSuccess()
                    {

                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "84b508cb", new Class[0], Void.TYPE).isSupport)
                        {
                            return;
                        }
                        // Sends topChange to the view's React tag with action onLoadEnd. The
                        // failure path uses the same event name, so JavaScript tells outcomes
                        // apart only by the action field.
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("action", "onLoadEnd");
                        ((ReactContext)context).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", writableMap);
                    }

                    // No event is sent when loading begins.
                    @Override
                    public void onStart()
                    {
                    }

                    // DYImageLoader reports no failures, so nothing calls this.
                    public void onFailed()
                    {

                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ae1c6c2a", new Class[0], Void.TYPE).isSupport)
                        {
                            return;
                        }
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("action", "onLoadFailed");
                        ((ReactContext)context).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", writableMap);
                    }
                });
            }
            catch (Exception e)
            {
                // Exceptions thrown while starting the load are logged and swallowed, so no
                // onLoadFailed event is sent for them.
                LogUtil.logThrowable(true, TAG, e.getMessage(), e);
            }
        }

    }
}
