/*
 * Declares the contract a React Native provider implements: setting up and preloading with the
 * Application, and opening a page from a Context with an untyped Map and Object payload.
 */
package com.evmeto.api.rn;

import android.app.Application;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

public interface IModuleRnProvider extends IDYProvider{
    PatchRedirect patch$Redirect = null;

    void initReactNative(Application application);

    void openRnPage(Context context, Map params, Object data);

    void preloadReactNative(Application application);
}
