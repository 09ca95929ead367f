/*
 * Registers the GIF view managers with React Native. It supplies no native modules and one
 * instance each of the remote and local GIF managers, so JavaScript can use both the GifImage and
 * LocalGifImage components. Both factory methods defer to PatchProxy first and return its result
 * when isSupport is set.
 */
package com.evmeto.sdk.rn.gif;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RCTGifImagePackage implements ReactPackage
{
    public static PatchRedirect patchRedirect;

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactApplicationContext)
    {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactApplicationContext}, this, patchRedirect, false, "d7d9c6f8", new Class[]{ReactApplicationContext.class}, List.class);
        if (result.isSupport)
        {
            return (List) result.result;
        }
        // Returns an empty list, not null, because this package adds only views.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactApplicationContext)
    {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactApplicationContext}, this, patchRedirect, false, "1b4d1a19", new Class[]{ReactApplicationContext.class}, List.class);
        if (result.isSupport)
        {
            return (List) result.result;
        }
        // The cast fixes the inferred element type to ViewManager so the list matches the declared
        // return type.
        return Arrays.asList((ViewManager)new RCTGifImageManager(), new RCTLocalGifImageManager());
    }
}
