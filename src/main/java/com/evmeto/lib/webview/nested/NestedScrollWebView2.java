/*
 * Subclass of NestedScrollWebView that turns nested scrolling on in its constructor and exposes a
 * reset of the superclass's drag fields.
 */
package com.evmeto.lib.webview.nested;

import android.content.Context;

import com.evmeto.lib.webview.NestedScrollWebView;

/**
 * Web view type 2: a NestedScrollWebView that takes part in nested scrolling from the start and
 * whose drag state its container can reset when it stops the scroll.
 */
public class NestedScrollWebView2 extends NestedScrollWebView {

    public NestedScrollWebView2(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    /**
     * Sets the superclass's drag flag, nested offset and last touch Y back to not-dragging and
     * zero.
     */
    public void resetNestedScroll() {
        isBeingDragged = false;
        nestedYOffset = 0;
        lastMotionY = 0;
    }
}
