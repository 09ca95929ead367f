/*
 * Keeps a horizontal row that has an exact width inside that width by shrinking its single
 * ellipsized TextView. Each visible child is measured first and the widths plus horizontal margins
 * are summed. If there is exactly one such TextView, no weighted child and the sum exceeds the
 * given width, that TextView's max width is cut by the overflow. The usual LinearLayout
 * measurement then runs with that cap in place.
 */
package tv.douyu.lib.ui.linearellipsetextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class TitleLinearLayout extends LinearLayout {

    public static PatchRedirect patchRedirect;

    public TitleLinearLayout(Context context) {
        super(context);
    }

    public TitleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "ca479e01", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Sum of child views' real width.
        int totalWidth = 0;
        // Despite its name, true means the shrink step is skipped; once it turns true the loop
        // stops measuring further children.
        boolean needAdjust = false;
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                // Last ellipsized TextView, the only one, may be adjust real width if it is larger
                // than expects.
                TextView lastEllipsizedTextView = null;
                int childCount = getChildCount();
                for (int idx = 0; idx < childCount && !needAdjust; idx++) {
                    View child = getChildAt(idx);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }

                    // Multi ellipsized TextView, No adjustment, not for us.
                    if (child instanceof TextView && ((TextView) child).getEllipsize() != null) {
                        // The first ellipsized TextView has its cap removed so a limit from an
                        // earlier pass can't hide its real width; a second ellipsized one stops
                        // the adjustment.
                        if (lastEllipsizedTextView == null) {
                            lastEllipsizedTextView = (TextView) child;

                            // Reset the max width before measuring.
                            lastEllipsizedTextView.setMaxWidth(Integer.MAX_VALUE);
                        } else {
                            needAdjust = true;
                        }
                    }


                    // The cast assumes children carry LinearLayout params, which this layout gives
                    // them.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    // Set a special flag if any child view has attribute - weight.
                    needAdjust |= layoutParams.weight > 0f;

                    // Each child is measured with no width already used, so totalWidth is what the
                    // children would take side by side.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

                    totalWidth += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                }

                // Check the ellipsized TextView, if it exists.
                needAdjust |= lastEllipsizedTextView == null || totalWidth == 0;
                int parentMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (!needAdjust && totalWidth > parentMeasureWidth) {
                    // The overflow comes off the TextView: with a parent of 300, a total of 380
                    // and a TextView 200 wide, the cap becomes 200 - 80 = 120, and it drops to 0
                    // if the overflow exceeds the TextView's width.
                    int usefulSpace = lastEllipsizedTextView.getMeasuredWidth() - (totalWidth - parentMeasureWidth);
                    lastEllipsizedTextView.setMaxWidth(usefulSpace < 0 ? 0 : usefulSpace);
                }
            }
        }

        // Always runs, so the final sizes come from LinearLayout with any new cap applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
