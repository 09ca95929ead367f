/*
 * Adds nothing to ReactRootView; its three constructors pass straight through, matching the View
 * forms used from code, from XML inflation and from inflation with a default style attribute.
 */
package com.evmeto.sdk.rn.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.ReactRootView;

/**
 * The root view the app's RN views share: RN's ReactRootView, inflatable from layouts.
 */
public abstract class AbsRootReactView extends ReactRootView {

    public AbsRootReactView(Context context) {
        super(context);
    }

    public AbsRootReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsRootReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
