/*
 * Draws an EditText as a row of maxLength slots, one per character, in place of the usual text and
 * background. Styled attributes read during construction set the slot count, colors, spacing and
 * corner radius. onSizeChanged then clamps spacing and radius and computes each slot's width,
 * which onDraw needs; until the first size pass that width is 0. Each text change updates
 * inputCount, redraws the view, and calls the InputListener when the text holds exactly maxLength
 * characters, while the caret is kept at the end of the text.
 */
package tv.douyu.lib.ui.input;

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

    /**
     * Values act as bit flags where the value 2 marks a filled slot, so SOLID and BORDER_SOLID
     * both get a background, while onDraw draws the underline only when the style equals BORDER
     * exactly.
     */
    public @interface ShapeStyle {
        PatchRedirect patchRedirect = null;

        int BORDER = 1;

        int SOLID = 2;

        int BORDER_SOLID = 3;
    }

    public static final String TAG = "PasswordInputView";

    /**
     * 默认情况下的最大长度
     */
    public final static int DEFAULT_LENGTH = 6;

    /**
     * Shared by underlines and characters; each draw method sets its own color and style before
     * using it.
     */
    public Paint textPaint;

    /**
     * Created only for solid styles and null otherwise, which drawSolidBackground checks before
     * drawing.
     */
    public Paint solidPaint;

    public InputListener inputListener;

    /**
     * 边框样式
     */

    public int shapeStyle;

    /**
     * 实心样式的背景色
     */
    public int solidColor = 0;

    /**
     * 最大输入长度
     */
    public int maxLength;

    public float strokeWidth;

    /**
     * 边框颜色
     */
    public int borderColor;

    /**
     * 密码颜色
     */
    public int passwordColor;

    /**
     * Underline color for the next slot to fill, the one whose index equals inputCount; it
     * defaults to borderColor.
     */
    public int haveInputBorderColor;

    /**
     * 圆角弧度，只对实心样式／实心带边框的样式起作用
     */
    public int radius;

    /**
     * 密码之间的间隔
     */
    public int spacing;

    /**
     * Characters currently entered; slots with an index below it show a character.
     */
    public int inputCount = 0;

    public Paint.FontMetrics fontMetrics;

    public RectF itemRect;

    /**
     * Pixel width of one slot, set by adjustRadius on each size change.
     */
    public float itemWidth;

    public CaptchaInputView(Context context) {
        this(context, null);
    }

    public CaptchaInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CaptchaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When PatchProxy.proxy reports isSupport the method returns at once and skips its own
        // body; most methods here begin the same way.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, "16494ff0", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        initAttributes(context, attrs);
        // Picks up any text already present when construction finishes, so the first draw fills
        // the right slots.
        inputCount = getText() == null ? 0 : getText().length();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());

        // Metrics are taken once at the current text size and later used to center characters
        // vertically.
        fontMetrics = textPaint.getFontMetrics();
        itemRect = new RectF();

        // Removes the default EditText background so only the drawn slots show.
        setBackground(null);

        // Caps the text at the slot count, which keeps charAt in drawPassword within range; this
        // call replaces any filters set before it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (isSolidStyle()) {
            solidPaint = new Paint();
            solidPaint.setStyle(Paint.Style.FILL);
            solidPaint.setColor(solidColor);
        }

    }

    /**
     * Defaults: underline style, 6 slots, gray border and characters, no fill color, radius and
     * spacing 0, and a 2 px stroke width.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, "33dbd808", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CaptchaInputView);
        shapeStyle = typedArray.getInt(R.styleable.CaptchaInputView_pwv_shapeStyle, ShapeStyle.BORDER);
        solidColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_solidColor, 0);

        maxLength = typedArray.getInteger(R.styleable.CaptchaInputView_pwv_length, DEFAULT_LENGTH);
        borderColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_borderColor, Color.GRAY);

        passwordColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_pwdColor, Color.GRAY);
        // Falls back to the border color already read, so this line must stay after the
        // borderColor read.
        haveInputBorderColor = typedArray.getColor(R.styleable.CaptchaInputView_pwv_haveInputBorderColor, borderColor);

        radius = typedArray.getDimensionPixelSize(R.styleable.CaptchaInputView_pwv_radius, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CaptchaInputView_pwv_strokeWidth, 2);

        spacing = typedArray.getDimensionPixelSize(R.styleable.CaptchaInputView_pwv_spacing, 0);

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, "0192ce78", new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        // 修正top和bottom
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int left = getPaddingLeft();
        for (int i = 0; i < maxLength; i++) {
            // 修正left和right
            float itemLeft = left + (spacing + itemWidth) * i;
            itemRect.set(itemLeft, top, itemLeft + itemWidth, bottom);
            if (shapeStyle == ShapeStyle.BORDER) {
                drawUnderline(canvas, i);
            }
            // Same test as isSolidStyle: true for SOLID (2) and BORDER_SOLID (3).
            if ((shapeStyle >> 1) == 1) {
                // 绘制实心样式的背景
                drawSolidBackground(canvas, i);
            }
            // 绘制输入的密码
            if (i < inputCount) {
                drawPassword(canvas, i);
            }
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (PatchProxy.proxy(new Object[]{selStart, selEnd}, this, patchRedirect, false, "8ca59475", new Class[]{int.class, int.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        // 光标位置变化时，自动移到末尾
        if (selStart == selEnd) {
            // Only a collapsed caret is moved and a selected range is left as is, so typing and
            // deleting happen at the end and the slots fill in order.
            setSelection(getText() != null ? getText().length() : 0);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, patchRedirect, false, "186b16db", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        int usefulWidth = w - getPaddingLeft() - getPaddingRight();
        int usefulHeight = h - getPaddingTop() - getPaddingBottom();

        // Spacing must be clamped first because adjustRadius derives itemWidth from it.
        adjustSpacing(usefulWidth);

        adjustRadius(usefulWidth, usefulHeight);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)}, this, patchRedirect, false, "6d8ecdb2", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Read from the new text rather than counted per edit, so pastes and multi-character
        // deletes are counted correctly.
        inputCount = text.toString().length();
        invalidate();
        // Fires on any change that leaves exactly maxLength characters, including a replacement
        // that keeps the length full.
        if (inputCount == maxLength) {
            if (inputListener != null) {
                inputListener.onInputComplete(text.toString());
            }
        }
    }

    /**
     * 绘制实心背景
     */
    private void drawSolidBackground(Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(index)}, this, patchRedirect, false, "cd0517ed", new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (solidPaint == null) {
            return;
        }
        // adjustRadius has already limited radius to at most half the slot's width or height.
        canvas.drawRoundRect(itemRect, radius, radius, solidPaint);
    }

    /**
     * 绘制输入的密码
     */
    private void drawPassword(Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(index)}, this, patchRedirect, false, "3ae273e9", new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        textPaint.setColor(passwordColor);
        textPaint.setStyle(Paint.Style.FILL);

        String password = String.valueOf(getText().charAt(index));
        // Horizontally centered by the paint's CENTER alignment; vertically the baseline puts the
        // glyph's middle on the slot's middle, e.g. top 0, bottom 100, ascent -30, descent 8 gives
        // (100 + 30 - 8) / 2 = 61.
        canvas.drawText(password, (itemRect.left + itemRect.right) / 2, (itemRect.top + itemRect.bottom - fontMetrics.ascent - fontMetrics.descent) / 2, textPaint);
    }

    /**
     * 是否是实心样式的
     */
    private boolean isSolidStyle() {
        return (shapeStyle >> 1) == 1;
    }

    /**
     * 修正radius，如果传入的大于最大的长度，则取分配的长度：1/2
     */
    private void adjustRadius(int usefulWidth, int usefulHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(usefulWidth), new Integer(usefulHeight)}, this, patchRedirect, false, "419e8a14", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // Width left after the gaps, split evenly: 600 px wide, 6 slots, spacing 24 gives (600 - 5
        // * 24) / 6 = 80, so maxRadius is at most 40.
        itemWidth = (usefulWidth - (maxLength - 1f) * spacing) / maxLength;
        float maxRadius = Math.min(usefulHeight / 2f, itemWidth / 2f);
        if (radius > maxRadius) {
            Log.d(TAG, "radius is too large, reset it");
            // The cast truncates, so a maxRadius of 37.5 becomes 37.
            radius = (int) (maxRadius);
        } else if (radius < 0) {
            radius = 0;
        }
    }

    /**
     * 修正密码间隔，如果间隔为负或总间隔不小于可用宽度，则置为0
     */
    private void adjustSpacing(int usefulWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(usefulWidth)}, this, patchRedirect, false, "503bdd87", new Class[]{Integer.TYPE}, Void.TYPE)
                .isSupport) {
            return;
        }

        // The total gap must stay below the usable width: spacing 150 with 5 slots on 600 px gives
        // 600 >= 600, so spacing becomes 0.
        if (spacing < 0 || spacing * (maxLength - 1) >= usefulWidth) {
            Log.d(TAG, "spacing is too large, reset it to zero");
            spacing = 0;
        }
    }

    /**
     * 绘制下划线
     */
    private void drawUnderline(Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(index)}, this, patchRedirect, false, "6e325d0d", new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        textPaint.setColor(index == inputCount ? haveInputBorderColor : borderColor);
        textPaint.setStyle(Paint.Style.STROKE);
        // Fixed at 3 dp whatever the strokeWidth attribute is, and left on the shared paint
        // afterwards.
        textPaint.setStrokeWidth(DYDensityUtils.dpToPx(3f));
        // Drawn along the slot's bottom edge, which is the padded bottom of the view.
        canvas.drawLine(itemRect.left, itemRect.bottom, itemRect.right, itemRect.bottom, textPaint);
    }

    /**
     * Receives the full text once every slot is filled.
     */
    public interface InputListener {

        PatchRedirect patchRedirect = null;

        void onInputComplete(String text);
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

}
