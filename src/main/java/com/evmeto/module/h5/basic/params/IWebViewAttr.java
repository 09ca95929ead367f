/*
 * Gives WebViewWrapper one read-only view of the launch settings whatever the container.
 * WebCommonAttr implements it from the launch bundle, and its subclasses add container-specific
 * fields.
 */
package com.evmeto.module.h5.basic.params;

/**
 * What a WebViewWrapper reads from its container's launch parameters.
 */
public interface IWebViewAttr {
    String getUrl();

    /**
     * The url a rebuilt web view loads (the page that was open when it was rebuilt).
     */
    String getAlternateUrl();

    /**
     * The key the container's JS handler is stored under in JsHandlerPool.
     */
    String getHandlerKey();

    int getProgressDrawableRes();

    boolean isDeferRefresh();

    boolean isKeepLayerType();

    boolean isProgressEnabled();

    boolean isReady();

    boolean isUseWebTitle();
}
