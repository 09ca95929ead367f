/*
 * A view manager whose getName registers RCTMosaicEraseView with React and whose instances are
 * plain ReactViewGroups, with no props or commands of its own.
 */
package com.evmeto.sdk.rn.nativeviews.mosaic;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * The JS mosaic erase container view.
 * Only its registration is called from this code base: it lays out the children JS gives it.
 */
public class RCTMosaicEraseViewManager extends ViewGroupManager<ReactViewGroup> {
    /**
     * Must equal the name the JS side asks for, or that JS component has no native view.
     */
    public static final String REACT_CLASS = "RCTMosaicEraseView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public ReactViewGroup createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
