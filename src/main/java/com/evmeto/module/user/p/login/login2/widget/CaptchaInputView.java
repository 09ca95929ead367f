/*
 * Draws a fixed-length code field as a row of equal boxes, one per allowed character, in place of
 * the EditText's own background and text. readAttributes sets the box count, colours, spacing,
 * radius and style. onSizeChanged derives each box's width from the content area. onDraw places
 * the boxes left to right, draws an underline or a filled rounded box depending on the style, and
 * draws the typed character centred in each filled position. onTextChanged keeps inputLength in
 * step with the text, redraws, and reports to an optional InputListener; onSelectionChanged keeps
 * the caret at the end.
 */
package com.evmeto.module.user.p.login.login2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.lib.ui.R;

public class CaptchaInputView extends AppCompatEditText {
    public static PatchRedirect patchRedirect;
    public static final int DEFAULT_LENGTH = 6;
    public @interface ShapeStyle {
        int BORDER = 1;
        int BORDER_SOLID = 3;
        int SOLID = 2;
        PatchRedirect patchRedirect = null;
    }
    /**
     * Style code from ShapeStyle: 1 gives an underline per box, while 2 and 3 (whose value shifted
     * right by one equals 1) give a filled box.
     */
    public int shapeStyle;
    /**
     * Computed in updateBoxSize from the view width; it stays 0 until the first onSizeChanged, so
     * earlier draws stack every box at the left padding.
     */
    public float boxWidth;
    public int spacing;
    public float strokeWidth;
    /**
     * maxLength is both the number of boxes and the LengthFilter cap; inputLength is the current
     * text length and decides which boxes get a character.
     */
    public int maxLength, inputLength = 0;
    public int radius;
    public int borderColor;
    /**
     * drawBorderLine uses this for the box at index inputLength, the next one to be filled, and
     * borderColor for all others.
     */
    public int filledBorderColor;
    public int passwordColor;
    public int solidColor = 0;

    public static final String TAG = "PasswordInputView";
    public InputListener listener;
    public RectF boxRect;
    public Paint textPaint;
    public Paint.FontMetrics fontMetrics;
    public Paint fillPaint;

    public CaptchaInputView(Context context) {
        this(context, null);
    }

    public CaptchaInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CaptchaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, "0e8de2de",
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupport) {
            return;
        }
        readAttributes(context, attrs);
        // Text given in XML is already present here, so its boxes are drawn filled before any
        // typing.
        inputLength = getText() == null ? 0 : getText().length();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());
        // Cached once from the current text size and used by drawCharacter for vertical centring.
        fontMetrics = textPaint.getFontMetrics();

        boxRect = new RectF();
        // Removing the background hides the stock EditText underline so only the drawn boxes show.
        setBackground(null);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // fillPaint exists only for fill styles; drawBackground returns early when it is null.
        if (isFillStyle()) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(solidColor);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, "735314f9",
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupport) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CaptchaInputView);
        shapeStyle = typedArray.getInt(R.styleable.CaptchaInputView_pwv_shapeStyle, ShapeStyle.BORDER);
        solidColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_solidColor, 0);
        maxLength = typedArray.getInteger(R.styleable.CaptchaInputView_pwv_length, DEFAULT_LENGTH);
        borderColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_borderColor, Color.GRAY);
        passwordColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_pwdColor, Color.GRAY);
        // Defaults to borderColor, so without this attribute the next-box highlight looks like the
        // other boxes.
        filledBorderColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_haveInputBorderColor, borderColor);
        radius = typedArray.getDimensionPixelSize(R.styleable.CaptchaInputView_pwv_radius, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CaptchaInputView_pwv_strokeWidth, 2);
        spacing = typedArray.getDimensionPixelSize(R.styleable.CaptchaInputView_pwv_spacing, 0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, "26421129",
                new Class[]{Canvas.class}, void.class).isSupport) {
            return;
        }
        // super.onDraw is never called, so the widget's own text and cursor are not painted; each
        // character appears only through drawCharacter.
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float left, right;
        int start = getPaddingLeft();
        for (int i = 0; i < maxLength; i++) {
            // Example with padding 0, boxWidth 40 and spacing 12: box 2 spans x 104 to 144.
            left = start + (spacing + boxWidth) * i;
            right = boxWidth + left;
            boxRect.set(left, top, right, bottom);
            // True only when shapeStyle is exactly 1, so styles 2 and 3 draw no underline.
            if ((shapeStyle ^ ShapeStyle.BORDER) == 0) {
                drawBorderLine(canvas, i);
            }
            if ((shapeStyle >> 1 ^ 1) == 0) {
                drawBackground(canvas, i);
            }
            // Boxes from inputLength onward stay empty.
            if (i < inputLength) {
                drawCharacter(canvas, i);
            }
        }
    }

    /**
     * 光标始终保持在已输入内容的末尾（不超过最大长度）
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (PatchProxy.proxy(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, patchRedirect, false,
                "79f482e3", new Class[]{int.class, int.class}, void.class).isSupport) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret is moved; a ranged selection is left alone.
        if (selStart == selEnd) {
            CharSequence inputText = getText();
            setSelection(inputText != null ? Math.min(getText().length(), maxLength) : 0);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this,
                patchRedirect, false, "a23bdda2", new Class[]{int.class, int.class, int.class, int.class},
                void.class).isSupport) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        int horizontalPadding = w - getPaddingLeft() - getPaddingRight();
        int verticalPadding = h - getPaddingTop() - getPaddingBottom();
        // Spacing is checked first because updateBoxSize subtracts it from the width.
        validateSpacing(horizontalPadding);
        updateBoxSize(horizontalPadding, verticalPadding);
    }

    /**
     * 实现验证码每次输入完成后的回调
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)},
                this, patchRedirect, false, "6a36fc8b",
                new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupport) {
            return;
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The LengthFilter set in initView caps typed input, so this is normally at most
        // maxLength.
        inputLength = text.toString().length();
        invalidate();
        if (listener != null) {
            // maxLength is passed so the listener can tell when the code is complete, e.g. a
            // content length of 6 against 6.
            listener.onInputChanged(text.toString(), maxLength);
        }
    }

    public void setInputListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {
        PatchRedirect patchRedirect = null;

        void onInputChanged(String content, int length);
    }

    private void drawCharacter(Canvas canvas, int position) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(position)}, this, patchRedirect, false, "1cf8da20",
                new Class[]{Canvas.class, int.class}, void.class).isSupport) {
            return;
        }
        textPaint.setColor(passwordColor);
        textPaint.setStyle(Paint.Style.FILL);
        // The real character is drawn, not a mask symbol.
        String dot = String.valueOf(getText().charAt(position));
        float x = (boxRect.left + boxRect.right) / 2.0F;
        // Baseline that centres the glyph: with top 0, bottom 100, ascent -40 and descent 10, y =
        // (100 + 40 - 10) / 2 = 65.
        float y = ((boxRect.top + boxRect.bottom) - fontMetrics.ascent - fontMetrics.descent) / 2.0F;
        canvas.drawText(dot, x, y, textPaint);
    }

    private boolean isFillStyle() {
        return (shapeStyle >> 1 ^ 1) == 0;
    }

    private void updateBoxSize(int contentWidth, int contentHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(contentWidth), new Integer(contentHeight)}, this, patchRedirect,
                false, "39af0c35", new Class[]{int.class, int.class}, void.class).isSupport) {
            return;
        }
        // Spacing fills the gaps between boxes: width 300, 6 boxes, spacing 12 gives (300 - 5 *
        // 12) / 6 = 40.
        boxWidth = (contentWidth - (maxLength - 1.0f) * spacing) / maxLength;
        // Half of the smaller box side is the largest usable corner radius; with height 80 and
        // width 40 that is 20.
        float boxHeight = Math.min(contentHeight / 2f, boxWidth / 2f);
        if (radius > boxHeight) {
            Log.d(TAG, "radius is too large, reset it");
            radius = (int) boxHeight;
        } else if (radius < 0) {
            radius = 0;
        }
    }

    private void validateSpacing(int contentWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(contentWidth)}, this, patchRedirect, false, "ad0e0403",
                new Class[]{int.class}, void.class).isSupport) {
            return;
        }
        // Example: width 300, 6 boxes, spacing 60 gives 5 * 60 = 300, which is not less than 300,
        // so spacing becomes 0.
        if (spacing < 0 || (maxLength - 1) * spacing >= contentWidth) {
            Log.d(TAG, "spacing is too large, reset it to zero");
            spacing = 0;
        }
    }

    private void drawBackground(Canvas canvas, int position) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(position)}, this, patchRedirect, false, "f815ba0b",
                new Class[]{Canvas.class, int.class}, void.class).isSupport) {
            return;
        }
        if (fillPaint == null) {
            return;
        }
        canvas.drawRoundRect(boxRect, radius, radius, fillPaint);
    }

    private void drawBorderLine(Canvas canvas, int position) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(position)}, this, patchRedirect, false, "4ec0109a",
                new Class[]{Canvas.class, int.class}, void.class).isSupport) {
            return;
        }
        // Shares textPaint with drawCharacter; that method restores FILL style before drawing
        // text, so the order within one box is kept.
        textPaint.setColor(position == inputLength ? filledBorderColor : borderColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(DYDensityUtils.dpToPx(3.0F));
        // Only the bottom edge of the box is drawn, as an underline.
        canvas.drawLine(boxRect.left, boxRect.bottom, boxRect.right, boxRect.bottom, textPaint);
    }
}
