/*
 * Centers the text when it fits on one line and left-aligns it when it wraps, deciding again after
 * every layout pass.
 */
package tv.douyu.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class TextViewDYEx extends AppCompatTextView {
    public static PatchRedirect patchRedirect;

    public TextViewDYEx(Context context) {
        super(context);
    }

    public TextViewDYEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDYEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "04d5777b", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // getLineCount is also 0 for empty text or before a text layout exists, which takes the
        // one-line branch and centers. Gravity.LEFT carries no vertical bits, so TextView adds TOP
        // and wrapped text sits at top left.
        if (this.getLineCount() <= 1) {
            this.setGravity(Gravity.CENTER);
        }else{
            this.setGravity(Gravity.LEFT);
        }
    }

}
