/*
 * Gives the shared root view one extra step, release, for the teardown that follows unmounting.
 */
package com.evmeto.sdk.rn.view;

import android.content.Context;

/**
 * The RN view of one RN screen (DYReactDelegate starts the screen's component in it).
 */
public class BaseReactView extends AbsRootReactView {

    public BaseReactView(Context context) {
        super(context);
    }

    /** After unmountReactApplication: drops what the view still holds. */
    public void release() {
        // Only detaches child views; DYReactView.destroy calls it right after
        // unmountReactApplication.
        removeAllViews();
    }
}
