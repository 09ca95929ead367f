/*
 * A settings row that puts a title, an optional tip line and an icon on the left and a fixed-size
 * switch on the right, set up from the settingLayout XML attributes. The cached checked flag and
 * the switch are kept in step along two paths. A tap on the row goes through setChecked and
 * setToggle, which move the switch and notify the listener. The switch's own change callback
 * writes the flag and notifies the same listener. initView must build the child views before any
 * attribute or setter touches them, and nearly every method first asks PatchProxy and returns
 * early when it reports isSupport.
 */
package com.evmeto.module.settings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.module.settings.R;

import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.lib.ui.utils.DensityUtils;

/**
 * The row is its own click listener, so a tap anywhere on it toggles unless the switch is
 * disabled.
 */
public class SettingToggleLayout extends RelativeLayout implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    public DYSwitchButton switchButton;
    public LinearLayout container;
    public TextView titleView;
    public TextView tipView;
    public ImageView iconView;
    /**
     * Receives the layout itself rather than the switch; while it is null, changes are not
     * reported.
     */
    public OnCheckedChangeListener checkedChangeListener;
    /**
     * Cached state read by isChecked and flipped by onClick; it starts from the checked attribute,
     * which defaults to true.
     */
    public boolean checked;
    /**
     * 自定义onclick事件
     */
    public View.OnClickListener customOnClickListener;

    public SettingToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs first because the attribute handling below writes into the views it creates.
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.settingLayout);
        CharSequence text = a.getText(R.styleable.settingLayout_text);
        CharSequence tip = a.getText(R.styleable.settingLayout_tip);
        // Unset colors fall back to theme attribute colors; a result of 0 skips setTextColor
        // below, so the inflated layout's own color stays.
        int tipColor = a.getColor(R.styleable.settingLayout_tipColor, BaseThemeUtils.getAttrColor(getContext(), R.attr.ft_details_01));
        int textColor = a.getColor(R.styleable.settingLayout_mTextColor, BaseThemeUtils.getAttrColor(getContext(), R.attr.ft_bigtitle_03));
        Drawable tipIcon = a.getDrawable(R.styleable.settingLayout_tipIcon);
        // The icon is shown only when the attribute supplies a drawable; otherwise it is GONE and
        // takes no space.
        if (tipIcon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(tipIcon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        boolean isShowTip = a.getBoolean(R.styleable.settingLayout_showTip, false);
        titleView.setText(text);
        tipView.setText(tip);
        if (tipColor != 0) {
            tipView.setTextColor(tipColor);
        }
        if (textColor != 0) {
            titleView.setTextColor(textColor);
        }
        tipView.setVisibility(isShowTip ? View.VISIBLE : View.GONE);
        // Defaults to on when the attribute is absent; setToggle runs while checkedChangeListener
        // is still null, so the first state reaches the switch without any listener call.
        checked = a.getBoolean(R.styleable.settingLayout_checked, true);
        setToggle(checked);
        // The divider is optional and off unless the attribute asks for it.
        if (a.getBoolean(R.styleable.settingLayout_settingLayoutShowDivider, false)) {
            addDivider();
        }
        // Recycled only after every attribute has been read.
        a.recycle();
    }


    /**
     * Pushes status to the switch and tells the listener, but does not write the checked field;
     * callers that need the field updated go through setChecked.
     */
    private void setToggle(boolean status) {
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "dc237a05", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        switchButton.setChecked(status);
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, status);
        }

    }

    /**
     * Sets only the switch: the checked field and the listener change here only through the switch
     * callback registered in initView.
     */
    public void setSwitchChecked(boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3d48bc3", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        switchButton.setChecked(isChecked);
    }

    public TextView getTipsTextView() {
        return tipView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "b44da92b", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // A disabled switch makes the whole row ignore taps, the custom listener included.
        if (!switchButton.isEnabled()) {
            return;
        }
        if (switchButton != null) {
            // Flips the cached flag, for example checked true gives setChecked(false), which also
            // moves the switch and notifies the listener.
            setChecked(!checked);
        }
        // Runs after the toggle, so the custom listener sees the new state.
        if (customOnClickListener != null) {
            customOnClickListener.onClick(v);
        }
    }

    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5e6b4a05", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The field is written before setToggle, so a listener that calls isChecked during its
        // callback gets the new value.
        this.checked = checked;
        setToggle(checked);
    }

    public void setCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;

    }

    public void setCustomOnClickListener(View.OnClickListener listener) {
        this.customOnClickListener = listener;
    }

    /**
     * Only enables or disables the switch, but onClick checks that state, so this also gates taps
     * on the row.
     */
    public void setOnClickListenerEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4189cb49", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        switchButton.setEnabled(enabled);
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "7e1b9072", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        titleView.setText(text);
    }

    public void setTip(CharSequence tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, patchRedirect, false, "54ebed21", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        tipView.setText(tip);
    }

    private void addDivider() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b77a41af", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Adds a 1px line in the cutline_01 theme color along the bottom edge, inset 12dp on each
        // side; it is added after the content views, so it draws over them.
        View view = new View(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundColor(BaseThemeUtils.getAttrColor(getContext(), R.attr.cutline_01));
        lp.rightMargin = lp.leftMargin = DensityUtils.dip2px(getContext(), 12);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, lp);
    }

    public void setText(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, "23f31239", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        titleView.setText(resId);
    }

    public void setTip(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, "871a0b7a", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        tipView.setText(resId);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "f666c58e", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Routes taps anywhere on the row to onClick.
        setOnClickListener(this);
        // Inflated without a parent, so the LayoutParams built below decide its placement.
        container = (LinearLayout) inflater.inflate(R.layout.setting_toggle_text, null);
        titleView = (TextView) container.findViewById(R.id.toggle_text_title);
        tipView = (TextView) container.findViewById(R.id.toggle_text_hint);
        iconView = (ImageView) container.findViewById(R.id.toggle_icon_title);
        switchButton = (DYSwitchButton) inflate(context, R.layout.setting_checkbox, null);
        // The switch is 51dp wide, and the container's right margin is 12 + 51 + 9 = 72dp: its own
        // left inset plus the switch width and the switch's gap, so the text never runs under the
        // switch.
        int checkW = DensityUtils.dip2px(context, 51);
        int rightMargin = DensityUtils.dip2px(context, 9);
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(CENTER_VERTICAL);
        containerLayoutParams.leftMargin = DensityUtils.dip2px(context, 12);

        containerLayoutParams.rightMargin = containerLayoutParams.leftMargin + checkW + rightMargin;
        // The switch is 51x31dp, pinned to the right edge with a 9dp gap and centered vertically.
        LayoutParams switchButtonLayoutParams = new LayoutParams(checkW, DensityUtils.dip2px(context, 31));
        switchButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        switchButtonLayoutParams.addRule(CENTER_VERTICAL);
        switchButtonLayoutParams.rightMargin = rightMargin;
        addView(container, containerLayoutParams);
        addView(switchButton, switchButtonLayoutParams);
        // Keeps the cached flag in step when the switch changes on its own and forwards the change
        // to the listener.
        switchButton.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCheckedChanged(DYSwitchButton switchButton, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{switchButton, new Byte(isChecked ? (byte)
                        1 : (byte) 0)}, this, patchRedirect, false, "8da38b34", new Class[]
                        {DYSwitchButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                SettingToggleLayout.this.checked = isChecked;
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(SettingToggleLayout.this, isChecked);
                }
            }
        });
    }

    public boolean isChecked() {
        // False when there is no switch; otherwise the cached flag, not a fresh read from the
        // switch.
        return switchButton != null && checked;
    }

    /**
     * 展示红点
     * @param isVisible
     */
    public void setNewSpotVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "fefa8042", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The red dot is created on the first show and found again by its new_spot id afterwards,
        // so repeated calls reuse one view; hiding before it exists does nothing.
        if (isVisible) {
            ImageView newSpot = (ImageView) findViewById(R.id.new_spot);
            if (newSpot == null) {
                newSpot = new ImageView(getContext());
                newSpot.setId(R.id.new_spot);
                newSpot.setImageResource(R.drawable.share_red_dot_bg);
                newSpot.setVisibility(GONE);
                LayoutParams lp = new LayoutParams(LayoutParams
                        .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Placed left of the view with id dyswitchbutton, 6dp away and vertically
                // centered.
                lp.addRule(LEFT_OF, R.id.dyswitchbutton);
                lp.addRule(CENTER_VERTICAL);
                lp.rightMargin = DensityUtils.dip2px(getContext(), 6);
                addView(newSpot, lp);
            }
            newSpot.setVisibility(VISIBLE);

        } else {
            ImageView newSpot = (ImageView) findViewById(R.id.new_spot);
            if (newSpot != null) {
                newSpot.setVisibility(GONE);
            }
        }
    }

    /**
     * Callback for state changes; it gets the layout itself, so one listener can serve several
     * rows.
     */
    public interface OnCheckedChangeListener {
        public static PatchRedirect patchRedirect = null;

        public abstract void onCheckedChanged(SettingToggleLayout buttonView, boolean isChecked);
    }
}
