/*
 * Provides a RelativeLayout base for card views that cuts a string so it fits a pixel width at a
 * given text size. Measuring uses one Paint that the view creates lazily and then reuses.
 */
package com.evmeto.sdk.sharebridge.card.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class AbstractCardView extends RelativeLayout {
    public static PatchRedirect patchRedirect;
    /**
     * Created on first use by getPaint and reused by every truncateText call, which overwrites its
     * text size each time.
     */
    public Paint paint;

    public AbstractCardView(Context context) {
        super(context);
    }

    public AbstractCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures growing prefixes, starting at pos characters, and returns the first prefix wider
     * than maxWidth minus its last character; e.g. with pos 2, if "abcd" is the first too-wide
     * prefix of "abcdef", the result is "abc". A string no longer than pos comes back unchanged,
     * as does one whose shorter prefixes all fit.
     */
    public String truncateText(String srcString, int textSize, int maxWidth, int pos) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{srcString, new Integer(textSize), new Integer(maxWidth), new Integer(pos)}, this, patchRedirect, false, "fd1c4ea1", new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (srcString.length() <= pos) {
            return srcString;
        }
        Paint targetPaint = getPaint();
        targetPaint.setTextSize(textSize);

        for (int i = pos; i < srcString.length(); i++) {
            String subText = srcString.substring(0, i);
            if (targetPaint.measureText(subText) > maxWidth) {
                return srcString.substring(0, i - 1);
            }
        }
        return srcString;
    }

    private Paint getPaint() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2cee3b24", new Class[0], Paint.class);
        if (proxy.isSupport) {
            return (Paint) proxy.result;
        }
        if (paint == null) {
            paint = new Paint();
        }
        return paint;
    }
}
