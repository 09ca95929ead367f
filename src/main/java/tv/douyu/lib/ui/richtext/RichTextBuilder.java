/*
 * Builds styled text in a SpannableStringBuilder while `cursor` tracks the offset where the next
 * appended piece begins, so spans for that piece land on the right characters. Color and size are
 * stored settings. setColor and setTextSize must be called first; the color then applies to each
 * later append, and colorFirst, colorAll and sizeText apply them to substrings found by search.
 * Clickable pieces get a TouchableSpan, and images are inserted as placeholder text covered by an
 * image span. Callers read the result live through getText or as a copy through toSpannable.
 */
package tv.douyu.lib.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

public class RichTextBuilder {
    /**
     * Text appended under each image so the image span has characters to cover; its length (8) is
     * also how far cursor advances per image.
     */
    public static final String BITMAP_PLACEHOLDER = "[bitmap]";

    public RichTextBuilder(Context context) {
        this.text = new SpannableStringBuilder();
        this.context = context;
    }

    public RichTextBuilder(Context context, CharSequence str) {
        this.text = new SpannableStringBuilder(str);
        // Starting cursor at the end of the initial text makes later colored or clickable appends
        // start after it.
        this.cursor = str.length();
        this.context = context;
    }

    /**
     * Set by setColor and cleared by disableColor or clear; it gates every color span and
     * overrides the default click color.
     */
    public boolean colorEnabled = false;
    public boolean sizeEnabled = false;
    public float textSize;
    public int color;
    /**
     * Offset of the end of the appended text; appends advance it, delete lowers it, insert raises
     * it by the inserted length.
     */
    public int cursor = 0;

    public final Context context;
    public final SpannableStringBuilder text;

    private RichTextBuilder applyColorSpan(int start, int end) {
        if (colorEnabled) {
            // INCLUSIVE_EXCLUSIVE means text later inserted at the span's start takes the color,
            // while text added at its end does not.
            text.setSpan(new ForegroundColorSpan(color), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public RichTextBuilder append(CharSequence str) {
        text.append(str);
        // Example: cursor 5, append "abc" colors 5..8 (when enabled) and moves cursor to 8.
        applyColorSpan(cursor, cursor + str.length());
        cursor += str.length();
        return this;
    }


    public RichTextBuilder setClickSpan(int start, int end, TouchableSpan.OnClickListener listener, Object... extra) {
        // The click text color falls back to TEXT_COLOR_RES unless a builder color has been set.
        int color = context.getResources().getColor(TouchableSpan.TEXT_COLOR_RES);
        if (this.colorEnabled) {
            color = this.color;
        }
        // Only the first extra argument becomes the span's data; with none, an empty string is
        // stored.
        TouchableSpan touchableSpan = new TouchableSpan(extra == null || extra.length == 0 ? "" : extra[0], color, listener);
        text.setSpan(touchableSpan, start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder setTextSizeRes(int res) {
        return setTextSize(context.getResources().getDimension(res));
    }

    public RichTextBuilder disableColor() {
        colorEnabled = false;
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }

    public int length() {
        return text.length();
    }

    public RichTextBuilder sizeText(final String sizeText) {
        if (TextUtils.isEmpty(sizeText)) {
            return this;
        }
        if (sizeEnabled) {
            // Only the first occurrence is sized, using textSize as pixels because dip is false.
            int start = text.toString().indexOf(sizeText);
            int end = start + sizeText.length();
            float src = this.textSize;
            if (start >= 0) {
                text.setSpan(new AbsoluteSizeSpan((int) src, false), start, end,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public RichTextBuilder insert(CharSequence str, int location) {
        text.insert(location, str, 0, str.length());
        applyColorSpan(location, location + str.length());
        // Cursor grows by the inserted length wherever the insertion lands, since the total length
        // grows by that much.
        cursor += str.length();
        return this;
    }

    public RichTextBuilder colorFirst(final String colorText) {
        if (TextUtils.isEmpty(colorText)) {
            return this;
        }
        if (colorEnabled) {
            int start = text.toString().indexOf(colorText);
            int end = start + colorText.length();
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(color), start, end,
                        SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public RichTextBuilder appendRange(CharSequence text, int start, int end) {
        this.text.append(text, start, end);
        applyColorSpan(cursor, cursor + end - start);
        cursor += end - start;
        return this;
    }

    public RichTextBuilder appendChar(char ch) {
        this.text.append(ch);
        applyColorSpan(cursor, cursor + 1);
        cursor++;
        return this;
    }

    public RichTextBuilder setColorRes(int res) {
        return setColor(context.getResources().getColor(res));
    }

    public RichTextBuilder clear() {
        text.clearSpans();
        // Spans are cleared on both sides of the text clear, and the color setting and cursor are
        // reset so the builder starts fresh.
        text.clear();
        text.clearSpans();
        disableColor();
        cursor = 0;
        return this;
    }

    public RichTextBuilder setColor(int color) {
        this.color = color;
        colorEnabled = true;
        return this;
    }

    public RichTextBuilder appendRes(int resId) {
        append(context.getText(resId));
        return this;
    }

    public RichTextBuilder clickRange(int start, int end, TouchableSpan.OnClickListener listener, Object... extra) {
        // This is equivalent to cursor < end, so ranges reaching past the appended text are
        // skipped; e.g. cursor 10, start 4, end 12 gives 6 < 8 and no span.
        if ((cursor - start) < (end - start)) {
            return this;
        }
        setClickSpan(start, end, listener, extra);
        return this;
    }

    public RichTextBuilder delete(int start, int end) {
        text.delete(start, end);
        // Cursor drops by the removed length, so it stays the end offset only if the deleted range
        // lies inside the appended text.
        cursor -= end - start;
        return this;
    }

    public Spannable toSpannable() {
        // Returns a SpannableString copy, so later edits to the builder do not change it.
        return new SpannableString(text);
    }

    public RichTextBuilder appendClickableRes(final int resId, TouchableSpan.OnClickListener listener, Object... extra) {
        return appendClickable(context.getString(resId), listener, extra);
    }


    public RichTextBuilder appendClickable(CharSequence str, TouchableSpan.OnClickListener listener, Object... extra) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        return appendClickableRange(str, 0, str.length(), listener, extra);
    }

    public RichTextBuilder appendClickableRange(CharSequence text, int start, int end, TouchableSpan.OnClickListener listener, Object... extra) {
        // Skips empty text and ranges longer than the source text.
        if (TextUtils.isEmpty(text) || (end - start) > text.length()) {
            return this;
        }
        int len = end - start;
        this.text.append(text, start, end);
        // The click span starts at the old cursor, covering exactly the piece just appended.
        setClickSpan(cursor, cursor + len, listener, extra);
        cursor += len;
        return this;
    }

    public RichTextBuilder colorAll(final String colorText) {
        if (TextUtils.isEmpty(colorText)) {
            return this;
        }
        if (colorEnabled) {
            int index = 0;
            String content = text.toString();
            // Colors every occurrence; the loop ends once no further match is found.
            while (index >= 0) {
                index = content.indexOf(colorText, index);
                // Example with content "abab" and "ab": spans 0..2 and 2..4, then indexOf returns
                // -1 and the else branch restores index to -1 so the loop stops.
                final int start = index;
                index += colorText.length();
                final int end = index;
                if (start >= 0) {
                    text.setSpan(new ForegroundColorSpan(color), start, end,
                            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Needed because index += length would otherwise turn -1 into a non-negative
                    // value and restart the search.
                    index = start;
                }
            }
        }
        return this;
    }

    public RichTextBuilder appendBitmapRes(int resId, final int vAlign) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return appendBitmap(bitmap, vAlign);
    }

    public RichTextBuilder appendBitmap(Bitmap bitmap, final int vAlign) {
        return appendBitmapText(bitmap, vAlign, BITMAP_PLACEHOLDER);
    }


    public RichTextBuilder appendBitmapText(Bitmap bitmap, final int vAlign, final String bitmapPlaceholder) {
        text.append(bitmapPlaceholder);
        // EXCLUSIVE_EXCLUSIVE keeps text appended next to the placeholder from being absorbed into
        // the image span.
        text.setSpan(new AlignCenterImageSpan(context, bitmap, vAlign), cursor,
                cursor + bitmapPlaceholder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        cursor += bitmapPlaceholder.length();
        return this;
    }

    public RichTextBuilder appendDrawable(Drawable drawable, final int vAlign) {
        return appendDrawableText(drawable, vAlign, BITMAP_PLACEHOLDER);
    }

    public RichTextBuilder appendDrawableText(Drawable drawable, final int vAlign, final String bitmapPlaceholder) {
        text.append(bitmapPlaceholder);
        // ImageSpan measures and draws with the drawable's bounds, so they are set to its
        // intrinsic size before the span is attached.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        text.setSpan(new ImageSpan(drawable, vAlign), cursor,
                cursor + bitmapPlaceholder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        cursor += bitmapPlaceholder.length();
        return this;
    }

    public RichTextBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        sizeEnabled = true;
        return this;
    }

    public Spannable getText() {
        // Returns the live builder itself, so later builder calls change what the caller holds.
        return text;
    }
}
