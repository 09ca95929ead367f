/*
 * Takes over a downward drag once the first child is scrolled to its top and moves itself with
 * translationY as the finger moves. On release or cancel it snaps back to 0 and reports complete
 * or cancel by comparing the drag distance with scrollThreshold. The callback hears start once per
 * gesture, progress from 0 to 1 while dragging, and then one of the two endings.
 */
package com.evmeto.sdk.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container the user can drag down: past the scroll threshold the pull completes (the share
 * panel closes), short of it the content springs back.
 */
public class PullBackLayout extends FrameLayout {

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    private Callback callback;
    private int scrollThreshold;
    /**
     * Touch y at ACTION_DOWN, in this view's own coordinates; dy is measured from it.
     */
    private float downY;
    /**
     * Makes onPullStart fire only once per gesture; it is reset on down and on release.
     */
    private boolean pulling;

    public PullBackLayout(Context context) {
        super(context);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > 0 && !canScrollChildDown()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean canScrollChildDown() {
        // True while the first child can still scroll toward its top (direction -1); with no child
        // there is nothing to scroll.
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event y is relative to the view, which has itself moved by translationY, so adding the
        // translation gives the distance from the first touch: downY 100, translation 50 and event
        // y 110 give dy 60. Upward drags clamp to 0.
        float dy = Math.max(0, event.getY() + getTranslationY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true keeps the following move and up events coming when no child took
                // the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = true;
                    if (callback != null) {
                        callback.onPullStart();
                    }
                }
                setTranslationY(dy);
                if (callback != null && scrollThreshold > 0) {
                    // With a threshold of 300, a dy of 150 reports 0.5; a threshold of 0 or less
                    // reports no progress.
                    callback.onPull(Math.min(1f, dy / scrollThreshold));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Snaps back at once, with no animation.
                setTranslationY(0);
                if (callback != null) {
                    // A cancel is judged the same as an up, and with a threshold of 0 any release
                    // completes.
                    if (dy >= scrollThreshold) {
                        callback.onPullComplete();
                    } else {
                        callback.onPullCancel();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
