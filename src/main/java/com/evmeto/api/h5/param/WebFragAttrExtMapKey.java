/*
 * Holds two deprecated string key constants whose values are the snake_case form of their field
 * names.
 */
package com.evmeto.api.h5.param;

import com.evmeto.lib.huskar.base.PatchRedirect;

@Deprecated
public class WebFragAttrExtMapKey {
    public static PatchRedirect patchRedirect;
    public static final String starseaToH5DownloadKey = "starsea_to_h5_download";
    public static final String dyadinfoToH5DownloadKey = "dyadinfo_to_h5_download";
}
