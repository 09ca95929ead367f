/*
 * Drives swipe-back for the host activity by translating its window's decor view.
 * processTouchEvent keeps state for one gesture at a time: DOWN decides whether a swipe may start,
 * and MOVE starts sliding once past the touch slop and then follows the finger. UP or CANCEL then
 * either finishes the activity or snaps the view back. After release() every event is ignored.
 */
package com.evmeto.module.base.swipe;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe back: a drag that starts at the screen's left edge moves the page with the finger; let go
 * past a third of the width, the page closes, else it slides back.
 */
public class SwipeBackHelper {
    public static final int EDGE_DP = 20;

    public final SlideBackManager manager;
    public Activity activity;
    public boolean tracking;
    public boolean sliding;
    public float downX;
    public float downY;

    public SwipeBackHelper(SlideBackManager manager) {
        this.manager = manager;
        // A manager that is not an Activity leaves activity null, so every event returns false.
        this.activity = manager instanceof Activity ? (Activity) manager : null;
    }

    /**
     * True while the event belongs to a swipe, so the page's views don't get it.
     */
    public boolean processTouchEvent(MotionEvent event) {
        if (activity == null || !manager.isSlideBackEnabled()) {
            return false;
        }
        View content = activity.getWindow().getDecorView();
        // At density 3 the edge zone is 60 px, so only a DOWN with rawX below 60 can start a
        // swipe.
        float edge = EDGE_DP * activity.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = event.getRawX() < edge;
                sliding = false;
                downX = event.getRawX();
                downY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = event.getRawX() - downX;
                if (!sliding) {
                    int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                    // Only a rightward drag that passes the slop and outweighs the vertical
                    // movement starts sliding, which leaves vertical scrolls to the page.
                    if (dx > slop && dx > Math.abs(event.getRawY() - downY)) {
                        sliding = true;
                    } else {
                        return false;
                    }
                }
                // Clamped at 0 so that dragging back past the start point never moves the page
                // left.
                content.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSliding = sliding;
                tracking = false;
                sliding = false;
                if (!wasSliding) {
                    return false;
                }
                // With a width of 1080 the threshold is 360: lifting at translation 400 finishes
                // the page, and lifting at 300 snaps it back. CANCEL always snaps back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > content.getWidth() / 3f) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                // Other actions, such as a second pointer, are consumed while sliding.
                return sliding;
        }
    }

    public void release() {
        activity = null;
        tracking = false;
        sliding = false;
    }

    /**
     * A page that can be swiped back.
     */
    public interface SlideBackManager {
        boolean isSlideBackEnabled();
    }
}
