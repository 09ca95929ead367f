/*
 * Single-method listener that takes a WebJsReadyEvent; apart from it the interface holds only a
 * null patch field.
 */
package com.evmeto.api.h5.face;

import com.evmeto.api.h5.event.WebJsReadyEvent;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnJsSpotListener {
    public static PatchRedirect patch$Redirect = null;


    /*h5 页面接收到js数据，已经准备好接收数据*/
    void onWebJsReady(WebJsReadyEvent event);
}
