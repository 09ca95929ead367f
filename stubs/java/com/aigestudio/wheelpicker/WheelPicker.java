// Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which no registry here serves; see the class comment.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which no registry here serves.
 * Written from the app's calls only: a vertical list of text items with one selected item in the
 * middle; dragging moves the selection by whole items and reports it to the listener.
 */
public class WheelPicker extends View {
    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private OnItemSelectedListener listener;
    private int selected;
    private int visibleItemCount = 7;
    private int itemTextSize = 40;
    private int itemSpace = 24;
    private int itemAlign = ALIGN_CENTER;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean atmospheric, curved, indicator;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selected >= this.data.size()) {
            selected = Math.max(0, this.data.size() - 1);
        }
        invalidate();
    }

    public List getData() {
        return data;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    /**
     * Moves the selection without telling the listener, as a programmatic choice.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    public void setItemAlign(int align) {
        itemAlign = align;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setCurved(boolean curved) {
        // Stored but never read by onDraw, so items are always drawn flat; the library bends the
        // wheel into a curved drum when this is set.
        this.curved = curved;
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    private int itemHeight() {
        return itemTextSize + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(itemTextSize);
        paint.setTextAlign(itemAlign == ALIGN_LEFT ? Paint.Align.LEFT : itemAlign == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float x = itemAlign == ALIGN_LEFT ? getPaddingLeft() : itemAlign == ALIGN_RIGHT ? getWidth() - getPaddingRight() : getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            int distance = Math.abs(i - selected);
            paint.setColor(i == selected ? selectedItemTextColor : itemTextColor);
            if (atmospheric && distance > 0) {
                paint.setAlpha(Math.max(40, 255 - distance * 255 / (half + 1)));
            }
            canvas.drawText(String.valueOf(data.get(i)), x, centerY + (i - selected) * itemHeight() + itemTextSize / 3f, paint);
        }
        if (indicator) {
            paint.setColor(selectedItemTextColor);
            canvas.drawLine(0, centerY - itemHeight() / 2f, getWidth(), centerY - itemHeight() / 2f, paint);
            canvas.drawLine(0, centerY + itemHeight() / 2f, getWidth(), centerY + itemHeight() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The selection snaps by whole items while the finger moves and stops on lift,
                // with no fling; the library scrolls smoothly and keeps moving after a fling.
                setSelectedItemPosition(downSelected - Math.round((event.getY() - downY) / itemHeight()), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && !data.isEmpty()) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
