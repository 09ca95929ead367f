/*
 * Fresco drawee view that stores where the last touch went down and where it was lifted, in public
 * fields. Other code reads those fields after the gesture. The event is then dispatched as usual,
 * so touch handling is unchanged.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

@Deprecated
public class CustomImageView extends SimpleDraweeView {

    public CustomImageView(Context context, GenericDraweeHierarchy gdh) {
        super(context, gdh);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * View-local pixel coordinates truncated to int. They are 0 until the first event and are
     * never reset, so they may belong to an earlier gesture.
     */
    public int downX = 0;
    public int downY = 0;
    public int upX = 0;
    public int upY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only DOWN and UP are stored. MOVE and CANCEL leave the previous values untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }


}
