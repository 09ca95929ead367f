/*
 * Draws a run of text inside a rounded rectangle, either filled with fillColor or outlined in
 * textColor, at its own text size regardless of the surrounding text. getSize must run before
 * draw: it saves the line's text size in savedTextSize and the span's total width in textWidth,
 * and draw depends on both. The rectangle's height follows the line's font metrics, while the text
 * is centred horizontally between the paddings. The nested builder collects the settings for the
 * twelve-argument constructor.
 */
package com.evmeto.sdk.sharebridge.card.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RadiusBgSpan extends ReplacementSpan {
    /**
     * Values for styleMode: STROKE_STYLE outlines the rectangle in textColor; FILL_STYLE and any
     * other value fill it with fillColor.
     */
    public static final int FILL_STYLE = 0;
    public static final int STROKE_STYLE = 1;
    public boolean bold = false;
    public int fillColor;
    public int textColor;
    public int radius;
    public int textSize;
    /**
     * Paint for the background only; the text is drawn with the paint passed into draw.
     */
    public Paint paint;
    /**
     * Width from the last getSize call, text plus all four horizontal paddings; draw uses it for
     * the rectangle's right edge and for centring.
     */
    public int textWidth;
    /**
     * Text size the paint had on entry to getSize, before it was switched to textSize; draw puts
     * it back so ascent and descent describe the whole line.
     */
    public float savedTextSize;
    public int styleMode = 0;

    /**
     * Outer paddings: left and right pull the rectangle in from the span's edges, top moves its
     * top edge down and bottom moves its bottom edge up.
     */
    public int leftPadding;
    public int rightPadding;
    public int topPadding;
    public int bottomPadding;

    /**
     * Space inside the rectangle on each side of the text; counted in textWidth and kept inside
     * the rectangle.
     */
    public int innerPaddingLeft;
    public int innerPaddingRight;

    /**
     * Lifts only the rectangle's bottom edge; the text baseline does not move with it.
     */
    public int bottomOffset;


    /**
     * Only this constructor sets styleMode; all paddings, bottomOffset and bold keep their zero or
     * false defaults.
     */
    public RadiusBgSpan(int fillColor, int textColor, int radius, int styleMode, int textSize) {
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;
        this.styleMode = styleMode;
        this.paint = new Paint();

    }


    /**
     * Called by the builder with its collected fields; styleMode keeps its default 0, so spans
     * made here fill their background.
     */
    public RadiusBgSpan(int fillColor, int textColor, int radius, int textSize, int leftPadding, int rightPadding, int topPadding, int bottomPadding, int innerPaddingLeft, int innerPaddingRight, boolean bold, int bottomOffset) {
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;

        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;

        this.innerPaddingLeft = innerPaddingLeft;
        this.innerPaddingRight = innerPaddingRight;

        this.bold = bold;
        this.bottomOffset = bottomOffset;

        this.paint = new Paint();

    }


    /**
     * @param start   char start
     * @param end     char end
     * @param top     top is top
     * @param y       y is baseLine
     * @param bottom  bottom is bottom
     * @param paint   use this paint
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        this.paint.setAntiAlias(true);//抗锯齿
        // Background paint: stroke mode outlines in the text color, any other mode fills with
        // fillColor.
        if (styleMode == STROKE_STYLE) {
            this.paint.setColor(textColor);
            this.paint.setStyle(Paint.Style.STROKE);
        } else {
            this.paint.setColor(fillColor);
            this.paint.setStyle(Paint.Style.FILL);
        }


        // Restores the surrounding text size saved in getSize, so the ascent and descent used for
        // the rectangle match the line rather than the span's own size.
        paint.setTextSize(savedTextSize);


        //圆角背景
        RectF rectF = new RectF(leftPadding + x, y + paint.ascent() + topPadding, x + textWidth - rightPadding, y + paint.descent() - bottomPadding - bottomOffset);
        // Example: x=0, textWidth=80, leftPadding=rightPadding=4 gives a rectangle from 4 to 76
        // horizontally; vertically it runs from baseline+ascent+topPadding to
        // baseline+descent-bottomPadding-bottomOffset.
        canvas.drawRoundRect(rectF, radius, radius, this.paint);

        //绘制文字
        paint.setTextSize(this.textSize);
        // From here the caller's paint carries the span's size, color and weight, and draw does
        // not reset them afterwards.
        paint.setColor(textColor);// text color

        // Sets both the bold typeface and fake bold; the else branch resets both so no bold state
        // from an earlier use of the paint remains.
        if (bold) {
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            paint.setFakeBoldText(bold);
        } else {
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            paint.setFakeBoldText(bold);
        }


        // Because textWidth already holds the getSize measurement plus every padding, this equals
        // half the difference between that measurement and this one: text 60 in both with paddings
        // 4+4 and inner 6+6 gives (80-60-20)/2 = 0, and it grows only when the text measures
        // differently here, for example after bold. The int cast truncates before halving.
        int interval = (int) (textWidth - paint.measureText(text.subSequence(start, end).toString()) - leftPadding - rightPadding - innerPaddingLeft - innerPaddingRight) / 2;

        // Baseline is raised by bottomPadding, unlike bottomOffset, which moves only the
        // rectangle.
        canvas.drawText(text, start, end, x + leftPadding + innerPaddingLeft + interval, y - bottomPadding, paint);
    }

    /**
     * @param start      char start
     * @param end        char end
     * @return the space draw in
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetrics) {
        //获取到 整个的 textSize
        savedTextSize = paint.getTextSize();
        // Leaves the paint at the span's size; draw later sets it back to savedTextSize for the
        // rectangle and then to textSize for the text.
        paint.setTextSize(textSize);
        // E.g. text measuring 60 with paddings 4+4 and inner 6+6 gives a width of 80.
        textWidth = (int) paint.measureText(text, start, end) + leftPadding + rightPadding + innerPaddingLeft + innerPaddingRight;

        return textWidth;
    }

    /**
     * Every field starts at zero or false, and any value left unset reaches the span as that
     * default.
     */
    public final static class RadiusBgSpanBuilder {
        public int fillColor;
        public int textColor;
        public int radius;
        public int textSize;
        public int leftPadding;
        public int rightPadding;
        public int topPadding;
        public int bottomPadding;
        public int innerPaddingLeft;
        public int innerPaddingRight;
        public boolean bold;
        public int bottomOffset;

        public RadiusBgSpanBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public RadiusBgSpanBuilder setBottomOffset(int bottomOffset) {
            this.bottomOffset = bottomOffset;
            return this;
        }

        public RadiusBgSpanBuilder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public RadiusBgSpanBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public RadiusBgSpanBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public RadiusBgSpanBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public RadiusBgSpanBuilder setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
            return this;
        }

        public RadiusBgSpanBuilder setRightPadding(int rightPadding) {
            this.rightPadding = rightPadding;
            return this;
        }

        public RadiusBgSpanBuilder setTopPadding(int topPadding) {
            this.topPadding = topPadding;
            return this;
        }

        public RadiusBgSpanBuilder setBottomPadding(int bottomPadding) {
            this.bottomPadding = bottomPadding;
            return this;
        }

        public RadiusBgSpanBuilder setInnerPaddingLeft(int innerPaddingLeft) {
            this.innerPaddingLeft = innerPaddingLeft;
            return this;
        }

        public RadiusBgSpanBuilder setInnerPaddingRight(int innerPaddingRight) {
            this.innerPaddingRight = innerPaddingRight;
            return this;
        }

        /**
         * Passes the fields in constructor order; styleMode has no setter here, so every built
         * span uses fill mode.
         */
        public RadiusBgSpan build() {
            return new RadiusBgSpan(fillColor, textColor, radius, textSize, leftPadding, rightPadding, topPadding, bottomPadding, innerPaddingLeft, innerPaddingRight, bold, bottomOffset);
        }
    }
}
