/*
 * A subclass of WebViewActivity that adds only a static PatchRedirect field and no behaviour.
 */
package com.evmeto.module.h5.custom.activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.h5.basic.WebViewActivity;

public class WebViewTransActivity extends WebViewActivity {

    public static PatchRedirect patchRedirect;
}
