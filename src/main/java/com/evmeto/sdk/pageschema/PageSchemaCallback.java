/*
 * Hooks supplied by the host that SwitchPageUtil calls to open URLs, run initialization, report
 * the enabled flag and decide whether a URL is handled.
 */
package com.evmeto.sdk.pageschema;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface PageSchemaCallback {
    PatchRedirect patchRedirect = null;

    void onOpenUrl(Context context, String str);

    void onPageSchemaInit(Context context);

    boolean isPageSchemaEnabled();

    boolean shouldHandleUrl(String str);
}
