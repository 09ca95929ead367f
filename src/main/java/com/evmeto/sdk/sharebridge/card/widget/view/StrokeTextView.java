/*
 * Draws outlined text by keeping two TextView copies that are never added to the layout and
 * painting them onto this view's canvas behind its own text. Text reaches the copies in onMeasure,
 * which copies this view's text into them when it differs. Layout bounds, layout params, padding
 * and text size are pushed to them from the matching overrides. The stroke copy gets a larger text
 * size and a frame 2 pixels larger on each side, so its outline shows around the glyphs drawn
 * above it.
 */
package com.evmeto.sdk.sharebridge.card.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 描边文字TextView
 * 使用两个TextView来绘制，一个文字写在上方，一个文字写在下方并扩大2像素，来达到显示描边的效果
 */

public class StrokeTextView extends AppCompatTextView {

    public static PatchRedirect patchRedirect;
    // 上层绘制的填充文字
    public TextView fillView;
    // 下层绘制的描边文字
    public TextView strokeView;


    /**
     * Each constructor builds the copies with the same arguments, so they pick up the same XML
     * attributes; initStyle then overrides their paint, colour and typeface.
     */
    public StrokeTextView(Context context) {
        super(context);
        fillView = new TextView(context);
        strokeView = new TextView(context);
        initStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillView = new TextView(context, attrs);
        strokeView = new TextView(context, attrs);
        initStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillView = new TextView(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        initStyle();
    }

    /**
     * Fill copy: bold white text painted as fill plus a 6 px stroke. Stroke copy: black, regular
     * typeface, outline only with a 10 px stroke, so it forms the border. This view's own paint
     * gets a 3 px fill-and-stroke. Gravity is copied from this view as it is at this moment.
     */
    public void initStyle() {
        boolean proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4a62a797", new Class[0], Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        TextPaint tp = fillView.getPaint();
        tp.setStrokeWidth(6);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        fillView.setTextColor(Color.WHITE);
        fillView.setGravity(getGravity());
        fillView.setTypeface(Typeface.DEFAULT_BOLD);

        tp = strokeView.getPaint();
        tp.setStrokeWidth(10);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.BLACK);
        strokeView.setGravity(getGravity());
        strokeView.setTypeface(Typeface.DEFAULT);

        tp = getPaint();
        tp.setStrokeWidth(3);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean proxy = PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, "89aa2166", new Class[]{Canvas.class}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        // The order sets stacking: the black outline first, the white fill over it, then this
        // view's own text on top.
        strokeView.draw(canvas);
        fillView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean proxy = PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, "8dba4daf", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        fillView.layout(l, t, r, b);
        // The stroke copy is widened by 2 px on every side, with each edge clamped at 0; e.g. l=0,
        // t=10, r=100, b=60 gives 0, 8, 102, 62.
        strokeView.layout(Math.max(l - 2, 0), Math.max(t - 2, 0), Math.max(r + 2, 0), Math.max(b + 2, 0));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean proxy = PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "a9b26f76", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        // Text is synced here because the class does not override setText. An invalidate is posted
        // only when a copy's text actually changed, and a null text in a copy counts as changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence fvt = fillView.getText();
        if (fvt == null || !fvt.equals(getText())) {
            fillView.setText(getText());
            postInvalidate();

        }
        // Both copies are measured with this view's own specs, so their sizes follow it.
        fillView.measure(widthMeasureSpec, heightMeasureSpec);
        CharSequence svt = strokeView.getText();
        if (svt == null || !svt.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        boolean proxy = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, "134969da", new Class[]{ViewGroup.LayoutParams.class}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        super.setLayoutParams(params);
        fillView.setLayoutParams(params);
        strokeView.setLayoutParams(params);

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        boolean proxy = PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "7d8a0825", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        super.setPadding(left, top, right, bottom);
        // Both copies take the new padding, so the outline stays aligned with the fill.
        fillView.setPadding(left, top, right, bottom);
        strokeView.setPadding(left, top, right, bottom);
    }

    @Override
    public void setTextColor(int color) {
        boolean proxy = PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, "9ca82d34", new Class[]{Integer.TYPE}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        super.setTextColor(color);
        // Only the fill copy reacts, taking the opposite of white: white input gives a black fill
        // and anything else gives white. The stroke copy keeps the black set in initStyle.
        if (color == Color.WHITE) {
            fillView.setTextColor(Color.BLACK);
        } else {
            fillView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        boolean proxy = PatchProxy.proxy(new Object[]{new Integer(unit), new Float(size)}, this, patchRedirect, false, "cb4f2c59", new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        super.setTextSize(unit, size);

        fillView.setTextSize(unit, size);

        // The stroke copy is 2 units larger in the same unit, e.g. 14 sp becomes 16 sp, so its
        // outline spreads past the fill glyphs.
        strokeView.setTextSize(unit, size + 2);
    }
}
