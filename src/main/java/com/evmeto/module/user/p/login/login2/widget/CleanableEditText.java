/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it is focused
 * and holds text, and empties the text when that icon area is tapped. It registers itself as its
 * own focus and touch listener through super. Its overridden public setters only store callers'
 * listeners, which it then calls after its own handling. Icon visibility is recomputed from focus
 * and emptiness by both the TextWatcher and onFocusChange.
 */
package com.evmeto.module.user.p.login.login2.widget;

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
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.module.user.R;

public class CleanableEditText extends AppCompatEditText implements View.OnFocusChangeListener,View.OnTouchListener{

    public static PatchRedirect patchRedirect;

    public View.OnFocusChangeListener focusListener;
    public View.OnTouchListener touchListener;

    public Drawable clearIcon;

    public CleanableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }


    private void initClearIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0798e296", new Class[0], Void.TYPE).isSupport)
            return;
        // An icon given as the right drawable in XML is reused; otherwise a themed default is
        // picked by dark mode.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(BaseThemeUtils.isDarkMode()?
                    R.drawable.login_ic_new_login_clean_edit_dark :
                    R.drawable.login_ic_new_login_clean_edit);
        }
        // Bounds are required because setClearIconVisible uses setCompoundDrawables, which draws
        // with the drawable's own bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Hides even an XML-supplied right drawable until the field is focused and non-empty.
        setClearIconVisible(isFocused() && !TextUtils.isEmpty(getText()));
        // super is called because the overridden setters below would only store the listener.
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
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "34ed84d8", new Class[]{Editable.class}, Void.TYPE).isSupport)
                    return;
                CleanableEditText editText = CleanableEditText.this;
                // Uses the edited text s; focus is still required, so a programmatic setText on an
                // unfocused field keeps the icon hidden.
                updateClearIcon(editText, editText.isFocused() && !TextUtils.isEmpty(s));
            }
        });
    }

    public static void updateClearIcon(CleanableEditText editText, boolean visible) {
        if (PatchProxy.proxy(new Object[]{editText, new Byte(visible ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "f4223a99", new Class[]{CleanableEditText.class, Boolean.TYPE}, Void.TYPE).isSupport)
            return;
        editText.setClearIconVisible(visible);
    }

    private void setClearIconVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b64ac246", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport)
            return;
        Drawable right = visible ? clearIcon: null;
        Drawable[] cd = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(cd[0], cd[1], right, cd[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e87c86b7", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport)
            return;
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if (focusListener != null) {
            // The caller's listener runs after the icon update and cannot suppress it.
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, "d7a91830", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (redirect.isSupport)
            return (Boolean) redirect.result;
        // The right slot is non-null only while the icon is shown, so a hidden icon's area passes
        // touches through.
        if (getCompoundDrawables()[2] != null) {
            // Only x is tested, so the whole height of the right strip counts: width 600, right
            // padding 20, icon 48 means any x above 532.
            boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                // Every event in the strip is consumed so the EditText does not move the caret or
                // open a selection there; the text is cleared only on ACTION_UP.
                return true;
            }
        }
        // Returning false without a caller listener lets the view's normal touch handling run.
        return touchListener != null && touchListener.onTouch(v, event);
    }



    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        // Stored rather than passed to super, keeping this view as the registered listener;
        // onFocusChange forwards to it.
        this.focusListener = l;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Stored for onTouch, which consults it only for touches outside the clear-icon strip.
        this.touchListener = l;
    }
}
