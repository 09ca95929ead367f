/*
 * Declares a settings provider contract with two operations: set up from a Context, and clear a
 * cache.
 */
package com.evmeto.api.settings;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IModuleSettingsProvider extends IDYProvider {
    PatchRedirect patch$Redirect = null;

    void initSettings(Context context);

    void clearCache();

}
