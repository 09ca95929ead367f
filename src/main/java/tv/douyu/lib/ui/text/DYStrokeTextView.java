/*
 * Draws a TextView's text twice per frame, first filled in its normal color and then outlined in
 * strokeColor with a stroke paint. Stroke color and width come from XML attributes, defaulting to
 * the current text color and 0.1 dp, and the width is stored in pixels. invalidate is ignored
 * while onDraw swaps the text color, so those swaps do not schedule another frame.
 */
package tv.douyu.lib.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import tv.douyu.lib.ui.R;

/**
 * 给 TextView 外加一层描边
 */
public class DYStrokeTextView extends AppCompatTextView {

    /**
     * 默认 0.1dp
     */
    public final float defaultStrokeWidth = 0.1f;
    /**
     * true while onDraw is drawing, suppresses invalidate
     */
    public boolean drawingStroke = false;
    /**
     * stroke color
     */
    @ColorInt
    public int strokeColor = 0;
    /**
     * stroke width
     */
    public float strokeWidth = 0;

    public DYStrokeTextView(Context context) {
        this(context, null);
    }

    public DYStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor, so getCurrentTextColor already reflects any
        // textColor from XML or style.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.DYStrokeTextView);
            // Without a stroke_color the outline matches the fill color.
            strokeColor = a.getColor(R.styleable.DYStrokeTextView_stroke_color, getCurrentTextColor());
            strokeWidth = a.getFloat(R.styleable.DYStrokeTextView_stroke_width, defaultStrokeWidth);
            a.recycle();
        } else {
            strokeColor = getCurrentTextColor();
            strokeWidth = defaultStrokeWidth;
        }
        // Converts the dp value to pixels and stores it back, so after construction strokeWidth
        // holds pixels; 0.1 dp at density 3.0 gives 0.1*3+0.5 = 0.8 px.
        setStrokeWidth(strokeWidth);
    }

    /**
     * 无意义的重复刷新
     */
    @Override
    public void invalidate() {
        // The setTextColor calls in onDraw would otherwise invalidate the view and queue another
        // draw after every frame.
        if (drawingStroke) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            drawingStroke = true;
            Paint paint = getPaint();
            // The first pass draws the normal filled text.
            paint.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);

            // The current color is saved so the stroke color can be swapped in and then restored.
            int curTextColor = getCurrentTextColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            // The second pass draws the outline over the filled text.
            super.onDraw(canvas);

            // Restoring the color and clearing the flag lets later color changes invalidate
            // normally.
            setTextColor(curTextColor);
            drawingStroke = false;

        }
    }

    /**
     * Does not invalidate; the new color shows from the next draw.
     */
    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        // Takes dp and stores pixels, for example 2 dp at density 2.0 becomes 4.5 px.
        this.strokeWidth = dpToPx(strokeWidth);
    }

    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }
}
