/*
 * Registers ImageLoaderAppInit's image setup a second time under another init key, without adding
 * code.
 */
package com.evmeto.module.base.appinit;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;

@AppInit(initKey = "imageloader_init_basemode")
public class BaseModeImageLoaderInit extends ImageLoaderAppInit {
    public static PatchRedirect patchRedirect;
}
