/*
 * Starts a component on the application-wide host's ReactInstanceManager and tears it down with
 * destroy; requestLayout can also queue a manual measure-and-layout pass at the view's current
 * size.
 */
package com.evmeto.sdk.rn.view;

import android.content.Context;
import android.os.Bundle;

import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;

/**
 * The RN view of a DYReactFragment: loads one component of the main host. With useLayout set it
 * lays out its children itself when asked to, since a fragment's container may not pass RN's
 * layout requests on.
 */
public class DYReactView extends BaseReactView {
    /**
     * Stays false while the superclass constructor runs, so any requestLayout made then never
     * posts measureAndLayout before that field is assigned.
     */
    private boolean useLayout;

    public DYReactView(Context context) {
        super(context);
    }

    public void setUseLayout(boolean useLayout) {
        this.useLayout = useLayout;
    }

    public void loadComponent(String componentId, Bundle params) {
        DYReactHost host = DYReactApplication.getInstance().getReactNativeHost();
        startReactApplication(host.getReactInstanceManager(), componentId, params);
    }

    public void destroy() {
        // Unmounts first so the component is detached before release drops the leftover child
        // views.
        unmountReactApplication();
        release();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        if (useLayout) {
            // Each call posts another pass, which runs later from the view's message queue.
            post(measureAndLayout);
        }
    }

    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs at the current width and height lay the children out within the view's
            // present bounds without changing its size.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
