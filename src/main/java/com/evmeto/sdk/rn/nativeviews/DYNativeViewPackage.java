/*
 * Supplies the custom native views to React Native through a ReactPackage. It contributes no
 * native modules. It returns a fresh list of eight view managers each time createViewManagers is
 * called. That list includes recycler, pager, state, mosaic-erase, image and text-input managers,
 * so registering this package adds all of them at once.
 */
package com.evmeto.sdk.rn.nativeviews;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.nativeviews.image.RnImageViewManager;
import com.evmeto.sdk.rn.nativeviews.input.RnTextInputViewManager;
import com.evmeto.sdk.rn.nativeviews.mosaic.RCTMosaicEraseViewManager;
import com.evmeto.sdk.rn.nativeviews.recyclerview.RCTRecyclerItemViewManager;
import com.evmeto.sdk.rn.nativeviews.recyclerview.RCTRecyclerViewManager;
import com.evmeto.sdk.rn.nativeviews.statusview.RCTChannelStateViewManager;
import com.evmeto.sdk.rn.nativeviews.statusview.RCTStateViewManager;
import com.evmeto.sdk.rn.nativeviews.viewpager.RCTReactViewPagerManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DYNativeViewPackage implements ReactPackage{
    public static PatchRedirect patchRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // When the proxy reports isSupport, its result replaces the empty list.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, "e84d928d", new Class[]{ReactApplicationContext.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        // This package adds no native modules, so registering it adds only the view managers
        // below.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, "0ab33664", new Class[]{ReactApplicationContext.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        // New manager instances are built on every call, and Arrays.asList returns a fixed-size
        // list that callers cannot add to or remove from. The image manager gets the application
        // context, so its downsample setting does not hold on to a themed context.
        return Arrays.<ViewManager>asList(new RCTRecyclerItemViewManager(), new RCTRecyclerViewManager(),
                                new RCTReactViewPagerManager(),new RCTStateViewManager(),
                                new RCTChannelStateViewManager(),new RCTMosaicEraseViewManager()

                                , new RnImageViewManager(reactContext.getApplicationContext())
                , new RnTextInputViewManager()
        );
    }
}
