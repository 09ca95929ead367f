/*
 * Marker interface with no methods, holding only a null patch field.
 */
package com.evmeto.api.h5;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IWebViewActivity {
    public static PatchRedirect patch$Redirect = null;

}
