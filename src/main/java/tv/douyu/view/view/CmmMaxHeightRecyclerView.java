/*
 * RecyclerView that grows with its content only up to a height limit read from the maxHeight XML
 * attribute. It does this by replacing the height measure spec.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import tv.douyu.lib.ui.R;

public class CmmMaxHeightRecyclerView extends RecyclerView {


    /**
     * Height limit in pixels. Zero or less means no limit. The single-argument constructor never
     * reads attributes, so it stays 0.
     */
    public int maxHeight;

    public CmmMaxHeightRecyclerView(Context context) {
        super(context);
    }

    public CmmMaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
    }

    public CmmMaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(context, attrs);
    }

    private void readStyledAttributes(final Context context, final AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CmmMaxHeightRecyclerView);
        maxHeight = a.getDimensionPixelOffset(R.styleable.CmmMaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A positive limit replaces the parent's spec entirely with AT_MOST. With maxHeight 300,
        // content of 500px measures as 300 and content of 200px measures as 200.
        super.onMeasure(widthSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }

}
