/*
 * SwitchCompat whose own listener overload receives the DYSwitchButton itself instead of a plain
 * CompoundButton.
 */
package tv.douyu.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The settings rows' on/off switch; its listener gets the switch itself.
 */
public class DYSwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(DYSwitchButton switchButton, boolean isChecked);
    }

    public DYSwitchButton(Context context) {
        super(context);
    }

    public DYSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the listener in a platform one. Both overloads share CompoundButton's single listener
     * slot, so setting either replaces the other, and null clears it.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(DYSwitchButton.this, isChecked);
            }
        });
    }
}
