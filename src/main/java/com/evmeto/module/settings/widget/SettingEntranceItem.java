/*
 * Custom settings row that inflates a fixed layout into itself and shows a title, an optional vice
 * title, an optional value text, a right arrow, a divider and an optional red dot beside the
 * title. The three-argument constructor reads all initial content from the SettingEntranceItem
 * styleable attributes and then passes it to the same public setters that callers use later, so
 * rows set up in XML and rows changed in code follow one set of visibility rules. An empty vice
 * title or value text hides its view, and a value color of 0 leaves the layout's color unchanged.
 */
package com.evmeto.module.settings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.settings.R;

public class SettingEntranceItem extends ConstraintLayout {//Using androidx
    public final TextView titleView;
    public final ImageView arrowView;
    /**
     * Last text given to setValue or setValueResId.
     */
    public CharSequence value;
    public final TextView valueView;
    /**
     * Last text given to setViceTitle.
     */
    public CharSequence viceTitle;
    public final TextView viceTitleView;
    public static PatchRedirect patchRedirect;

    /**
     * Chains down to the three-argument constructor with null attributes, so every attribute
     * default below applies.
     */
    public SettingEntranceItem(Context context) {
        this(context, null);
    }

    public SettingEntranceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingEntranceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come first, because every findViewById below searches the inflated
        // layout.
        ViewGroup.inflate(context, R.layout.item_setting_entrance, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SettingEntranceItem, defStyleAttr, defStyleAttr);
        CharSequence title = typedArray.getText(R.styleable.SettingEntranceItem_settingItemTitle);
        CharSequence viceTitle = typedArray.getText(R.styleable.SettingEntranceItem_settingItemViceTitle);
        CharSequence value = typedArray.getText(R.styleable.SettingEntranceItem_settingItemValue);
        // Defaults when an attribute is absent: arrow shown, divider shown, red dot hidden, value
        // color 0.
        boolean showArrow = typedArray.getBoolean(R.styleable.SettingEntranceItem_settingItemShowArrow, true);
        boolean showDivider = typedArray.getBoolean(R.styleable.SettingEntranceItem_settingItemShowDivider, true);
        boolean showRedDot = typedArray.getBoolean(R.styleable.SettingEntranceItem_settingItemShowRedDot, false);
        int valueColor = typedArray.getColor(R.styleable.SettingEntranceItem_settingItemValueColor, 0);
        // Recycled as soon as all values are read, since nothing below touches the array.
        typedArray.recycle();

        // The views are assigned before the setters below run, because those setters dereference
        // them.
        titleView = findViewById(R.id.tv_title);
        arrowView = findViewById(R.id.iv_arrow);
        arrowView.setImageResource(R.drawable.ic_setting_arror_right);
        View dividerView = findViewById(R.id.view_divider);
        viceTitleView = findViewById(R.id.tv_vice_title);
        valueView = findViewById(R.id.tv_value);

        titleView.setText(title);
        setArrowVisible(showArrow);
        setRedDotVisible(showRedDot);
        dividerView.setVisibility(showDivider ? VISIBLE : GONE);

        setViceTitle(viceTitle);
        setValue(value);
        // A value color of 0 from a missing attribute makes this call a no-op.
        setValueColor(valueColor);
    }

    /**
     * Null or empty text hides the value view instead of leaving a blank area; non-empty text
     * makes it visible again.
     */
    public void setValue(CharSequence value) {
        if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "2eb7047a", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        this.value = value;
        if (TextUtils.isEmpty(value)) {
            valueView.setVisibility(GONE);
        } else {
            valueView.setVisibility(VISIBLE);
            valueView.setText(this.value);
        }
        invalidate();
    }

    public void setViceTitle(CharSequence viceTitle) {
        if (PatchProxy.proxy(new Object[]{viceTitle}, this, patchRedirect, false, "afa0545b", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        this.viceTitle = viceTitle;
        if (TextUtils.isEmpty(viceTitle)) {
            viceTitleView.setVisibility(GONE);
        } else {
            viceTitleView.setVisibility(VISIBLE);
            viceTitleView.setText(this.viceTitle);
        }
        invalidate();
    }

    /**
     * Gives the vice title its own click handling, separate from the row as a whole.
     */
    public void setViceTitleClick(OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "b94a607d", new Class[]{OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if (viceTitleView != null) {
            viceTitleView.setOnClickListener(listener);
        }
    }


    /**
     * Changes only the title text; a red dot already set as a drawable on the same view is kept.
     */
    public void setTitle(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "c1129d25", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (titleView != null) {
            titleView.setText(s);
        }
    }

    public void setValueColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, "644216b5", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // 0 is treated as "no color", so fully transparent black cannot be set through this
        // method.
        if (color == 0) {
            return;
        }
        valueView.setTextColor(color);
        invalidate();
    }

    /**
     * Same show and hide rule as setValue, but the text is loaded from a string resource; an
     * unknown id makes getString throw.
     */
    public void setValueResId(@StringRes int stringId) {
        if (PatchProxy.proxy(new Object[]{new Integer(stringId)}, this, patchRedirect, false, "4927ebca", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.value = getContext().getString(stringId);
        if (TextUtils.isEmpty(this.value)) {
            valueView.setVisibility(GONE);
        } else {
            valueView.setVisibility(VISIBLE);
            valueView.setText(this.value);
        }
        invalidate();
    }

    public void setRedDotVisible(boolean showRedDot) {
        if (PatchProxy.proxy(new Object[]{new Byte(showRedDot ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "bd495f5a", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (showRedDot) {
            // The dot becomes the title's end compound drawable, 5 dp (converted to pixels) after
            // the text, so it sits right beside the title.
            Drawable dotDrawable = getResources().getDrawable(R.drawable.shape_setting_red_dot);
            titleView.setCompoundDrawablePadding(DYDensityUtils.dip2px(5.0F));
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, dotDrawable, null);
        } else {
            // Clears all four compound drawables of the title, removing the dot along with
            // anything else set there.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        invalidate();
    }

    public void setArrowVisible(boolean showArrow) {
        if (PatchProxy.proxy(new Object[]{new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "134e7654", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A hidden arrow is set to GONE rather than INVISIBLE, so it gives up its space in the
        // layout.
        if (showArrow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
        invalidate();
    }
}
