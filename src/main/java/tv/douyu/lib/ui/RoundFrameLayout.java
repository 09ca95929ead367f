/*
 * Clips a FrameLayout and all of its drawing to a rectangle whose four corners each have their own
 * radius. Radii come from the RadiusFrameLayout attributes at construction or from setCornerRadii
 * later. onLayout sizes bounds to the view and rebuilds clipPath, and draw applies that path
 * before anything else is painted. The clip is only applied when at least one radius is above
 * zero.
 */
package tv.douyu.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class RoundFrameLayout extends FrameLayout {
    public static PatchRedirect patchRedirect;

    /**
     * Corner radii in pixels, as read with getDimension, where 0 means a square corner.
     */
    public float topLeftRadius ;
    public float topRightRadius ;
    public float bottomLeftRadius ;
    public float bottomRightRadius ;

    public Path clipPath = new Path();
    public RectF bounds;

    public RoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the radii are read, so bounds and clipPath exist before any layout or draw.
        initialize();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusFrameLayout);
        topLeftRadius =a.getDimension(R.styleable.RadiusFrameLayout_frame_top_left_radius, 0);
        topRightRadius =a.getDimension(R.styleable.RadiusFrameLayout_frame_top_right_radius, 0);
        bottomLeftRadius =a.getDimension(R.styleable.RadiusFrameLayout_frame_bottom_left_radius, 0);
        bottomRightRadius =a.getDimension(R.styleable.RadiusFrameLayout_frame_bottom_right_radius, 0);
    }

    private void initialize() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5dfe2aa1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clears the will-not-draw flag that a ViewGroup has by default, so the framework calls
        // the overridden draw and the clip takes effect.
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "51ca472f", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Uses the measured size with origin 0,0, since the canvas in draw is already in the
        // view's own coordinates.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();

    }

    private void updateClipPath() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e3d2dff4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        clipPath.reset();
        // addRoundRect takes x,y radius pairs clockwise from top left, so bottom right comes
        // before bottom left here, and each corner uses the same radius on both axes.
        clipPath.addRoundRect(bounds, new float[]
                {
                        topLeftRadius, topLeftRadius,     // Top left
                        topRightRadius, topRightRadius,    // Top right
                        bottomRightRadius, bottomRightRadius, // Bottom right
                        bottomLeftRadius, bottomLeftRadius    // Bottom left
                },Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, "cd515c72", new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        // With all four radii at 0 the canvas is drawn unclipped.
        if(topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            // Clipping before super.draw covers the background, the children and the foreground
            // alike.
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    /**
     * 设置四个角的圆角，负数表示不修改
     */
    public void setCornerRadii(float tl , float tr , float bl , float br ){
        if (PatchProxy.proxy(new Object[]{new Float(tl), new Float(tr), new Float(bl), new Float(br)}, this, patchRedirect, false, "33328f12", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Each value below 0 leaves its corner unchanged: setCornerRadii(8, -1, -1, 0) sets top
        // left to 8 and bottom right to 0 only.
        if (tl >= 0) {
            topLeftRadius  = tl;
        }
        if (tr >= 0) {
            topRightRadius = tr;
        }
        if (bl >= 0) {
            bottomLeftRadius = bl;
        }
        if (br >= 0) {
            bottomRightRadius = br;
        }
        // The path is rebuilt from the current bounds, which stay empty until the first onLayout,
        // and postInvalidate then schedules a redraw.
        updateClipPath();
        postInvalidate();
    }
}
