/*
 * A clickable text span that draws its text in a fixed color with optional underline and paints a
 * highlight background while pressed. Pressed state is set from outside through setPressed, which
 * redraws the view. A click clears the parent view's pressed state, passes the stored data to the
 * listener, and 100 ms later releases the pressed state held by LinkTouchMovementMethod. Colors
 * are resolved from application resources taken from DYEnvConfig.
 */
package tv.douyu.lib.ui.richtext;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.lib.base.DYEnvConfig;

import tv.douyu.lib.ui.R;

public class TouchableSpan extends ClickableSpan {

    public boolean pressed;
    public boolean underline;
    public int normalColor;
    public int pressedColor;
    public OnClickListener listener;
    public final Object data;

    /**
     * Taken from the application so the span can resolve colors without a Context from the caller.
     */
    public final Resources resources = DYEnvConfig.application.getResources();
    public static final int TEXT_COLOR_RES = R.color.text_color_black;
    public static final int HIGHLIGHT_COLOR_RES = R.color.text_color_orange;
    public final int highlightColor;

    public TouchableSpan() {
        this(null, TEXT_COLOR_RES, null);
    }

    public TouchableSpan(Object data, int color, OnClickListener listener) {
        this.listener = listener;
        this.data = data;

        if (resources != null){
            normalColor = resources.getColor(color);
            // Normal and pressed text colors come from the same value, so pressing changes only
            // the background.
            pressedColor = resources.getColor(color);
        }
        highlightColor = resources.getColor(HIGHLIGHT_COLOR_RES);
    }

    public TouchableSpan(Object data, OnClickListener listener) {
        this(data, TEXT_COLOR_RES, listener);
    }

    public TouchableSpan(Object data) {
        this(data, TEXT_COLOR_RES, null);
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setPressed(boolean isSelected, View view){
        pressed = isSelected;
        // Invalidating makes the view redraw and call updateDrawState with the new pressed state.
        view.invalidate();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public Object getData() {
        return data;
    }

    @Override
    public void onClick(View widget) {

        View parent = (View) widget.getParent();

        if (parent != null) {
            // Clears the container's pressed state so a link tap does not also show press feedback
            // on the parent.
            parent.setPressed(false);
        }
        OnClickListener listener = this.listener;
        if (listener != null) {
            listener.onClick(data);
            // Only when a listener exists, the shared movement method's pressed state is reset 100
            // ms after the click.
            widget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinkTouchMovementMethod.getInstance().setPressed(false);
                }
            }, 100L);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedColor : normalColor);
        Resources resources = this.resources;
        if (resources != null)
            ds.bgColor = pressed ? highlightColor : resources.getColor(android.R.color.transparent);
        ds.setUnderlineText(underline);
    }

    // No-op hook.
    public void bindView(View view) {}

    /**
     * Type parameter T is the data type; the span itself stores data as Object.
     */
    public interface OnClickListener<T> {
        void onClick(T data);
    }
}
