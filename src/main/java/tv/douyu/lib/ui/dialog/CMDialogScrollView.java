/*
 * Limits a ScrollView's height to maxHeight by rewriting the height MeasureSpec in onMeasure
 * before ScrollView measures. maxHeight comes from the max_height styleable attribute, or 400 px
 * by default. CMDialog uses it as the content container, so long content scrolls within the capped
 * height.
 */
package tv.douyu.lib.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

public class CMDialogScrollView extends ScrollView {

    public static PatchRedirect patchRedirect;

    /**
     * Passed as the getDimension default, so it is a pixel value rather than dp.
     */
    public static final int DEFAULT_MAX_HEIGHT = 400;

    public int maxHeight;

    /**
     * maxHeight stays 0 here, so onMeasure applies no cap.
     */
    public CMDialogScrollView(Context context) {
        super(context);
    }

    public CMDialogScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CMDialogScrollView);
        // The int cast truncates the dimension, so 150.7px becomes 150.
        maxHeight = (int) styledAttrs.getDimension(R.styleable.CMDialogScrollView_max_height, DEFAULT_MAX_HEIGHT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "3cb29428", new Class[]{int.class, int.class}, Void.TYPE).isSupport) {
            return;
        }

        // With maxHeight 400: UNSPECIFIED becomes AT_MOST 400; AT_MOST 900 becomes AT_MOST 400;
        // EXACTLY 300 stays EXACTLY 300, while EXACTLY 600 becomes EXACTLY 400. A maxHeight of 0
        // or less passes the spec through unchanged.
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (specMode) {
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
