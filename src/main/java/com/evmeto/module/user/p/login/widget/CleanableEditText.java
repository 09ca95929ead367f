/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text; tapping
 * that icon empties the field. Text changes and focus changes both feed setClearIconVisible, and
 * touches are hit-tested against the icon's area. The view registers itself as its own focus and
 * touch listener, so listeners set by callers are stored and invoked from inside its handlers
 * rather than replacing them. Every method first offers the call to PatchProxy and skips its own
 * body when the proxy reports isSupport.
 */
package com.evmeto.module.user.p.login.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.R;

public class CleanableEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener {

    public static PatchRedirect patchRedirect;
    /**
     * Icon drawn in the right compound slot; its intrinsic width also defines the tappable area in
     * onTouch.
     */
    public Drawable clearIconDrawable;
    /**
     * Caller's focus listener, called after the icon visibility is updated.
     */
    public OnFocusChangeListener focusChangeListener;
    /**
     * Caller's touch listener, consulted only for touches outside the icon area.
     */
    public OnTouchListener touchListener;

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public CleanableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    /**
     * Runs from every constructor so that the icon and the listeners exist however the view is
     * inflated.
     */
    private void initClearIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "679cea81", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Index 2 of getCompoundDrawables is the right drawable, so an icon set in the layout is
        // reused.
        this.clearIconDrawable = getCompoundDrawables()[2];
        if (this.clearIconDrawable == null) {
            // Fallback icon from resources when the layout supplies no right drawable.
            this.clearIconDrawable = getResources().getDrawable(R.drawable.login_button_close_web);
        }
        // setCompoundDrawables draws nothing useful without bounds, so they are set once here at
        // the intrinsic size.
        this.clearIconDrawable.setBounds(0, 0, this.clearIconDrawable.getIntrinsicWidth(), this.clearIconDrawable.getIntrinsicHeight());
        // super is used because this class overrides both setters to store caller listeners
        // instead.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "62c6bb58", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    // The icon shows only when the field is focused and the new text is non-empty,
                    // so clearing the text hides it.
                    CleanableEditText.updateClearIcon(CleanableEditText.this, CleanableEditText.this.isFocused() && !TextUtils.isEmpty(s));
                }
            }
        });
    }

    /**
     * Static bridge that lets the anonymous watcher reach the private setClearIconVisible.
     */
    public static void updateClearIcon(CleanableEditText editText, boolean isShow) {
        if (!PatchProxy.proxy(new Object[]{editText, new Byte(isShow ? (byte) 1 : 0)}, (Object) null, patchRedirect, true, "bfd1867f", new Class[]{CleanableEditText.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            editText.setClearIconVisible(isShow);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this, patchRedirect, false, "ba107c95", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            // On focus loss the icon hides even if text remains.
            setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
            if (this.focusChangeListener != null) {
                this.focusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, "a45bf9fd", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With the icon absent, or the touch left of it, the event goes to the caller's listener,
        // and returns false if there is none. For example, width 500, right padding 20 and icon
        // width 40 put the icon zone at x greater than 440.
        if (getCompoundDrawables()[2] == null || event.getX() <= ((float) ((getWidth() - getPaddingRight()) - this.clearIconDrawable.getIntrinsicWidth()))) {
            return this.touchListener != null && this.touchListener.onTouch(v, event);
        }
        // Action 1 is MotionEvent.ACTION_UP, so the text clears when the finger lifts, not on the
        // press.
        if (event.getAction() == 1) {
            setText("");
        }
        // Every event in the icon zone is consumed, so the caller's listener never sees it.
        return true;
    }

    private void setClearIconVisible(boolean visible) {
        if (!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, patchRedirect, false, "2ea1c51b", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            // The left, top and bottom drawables are passed back unchanged; only the right slot
            // toggles.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? this.clearIconDrawable : null, getCompoundDrawables()[3]);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Stores the listener without registering it, so onFocusChange stays the one registered
        // listener.
        this.focusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Stored only; onTouch forwards to it for touches outside the icon.
        this.touchListener = onTouchListener;
    }
}
