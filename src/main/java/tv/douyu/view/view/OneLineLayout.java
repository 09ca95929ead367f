/*
 * LinearLayout that places children left to right in one row and keeps only as many as fit the
 * padded width. Each layout pass rebuilds the shared Line. Every child is measured at its natural
 * size, collection stops at the first child that does not fit, and the kept children are placed
 * with horizontalSpacing between them. Children that are left out are laid out with zero size, so
 * they are not visible.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.base.DYEnvConfig;

import java.util.ArrayList;

public class OneLineLayout extends LinearLayout {

    /**
     * Default gap of 4dp, converted to pixels when the view is constructed using the application's
     * display density.
     */
    public int horizontalSpacing = dpToPx(4);
    public final Line line = new Line();

    public OneLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public OneLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneLineLayout(Context context) {
        super(context);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        line.getViews().clear();
        line.setHeight(0);
        line.setWidth(0);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // A spec of 0 is UNSPECIFIED, so each child reports its natural size whatever the
            // parent's bounds.
            view.measure(0, 0);
            // Spacing is counted even for the first child. For example, with a width of 200,
            // spacing 8 and a line width of 150, a 50px child gives 208 > 200 and stops the loop,
            // so any later, smaller children are dropped too.
            if (horizontalSpacing + view.getMeasuredWidth() + line.getWidth() > measuredWidth) {
                break;
            }
            line.addView(view);
        }

        int vl = getPaddingLeft();
        int vt = getPaddingTop();

        // Line is rebuilt on every layout pass from the current children.
        ArrayList<View> list = line.getViews();
        for (int i = 0; i < list.size(); i++) {
            View child = list.get(i);
            if (i == 0) {
                child.layout(vl, vt, vl + child.getMeasuredWidth(), vt + child.getMeasuredHeight());
            } else {
                View child1 = list.get(i - 1);
                vl = child1.getRight() + horizontalSpacing;
                // Later children copy the previous child's top and bottom, so every child in the
                // row takes the first child's vertical extent.
                child.layout(vl, child1.getTop(), vl + child.getMeasuredWidth(), child1.getBottom());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!list.contains(child)) {
                child.layout(0, 0, 0, 0);
            }
        }
    }


    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clears the cached Line so that views that were removed are not kept referenced in it.
        line.getViews().clear();
        line.setHeight(0);
        line.setWidth(0);
    }


    public class Line {
        public int width;
        public int height;
        public final ArrayList<View> views = new ArrayList<>();

        private Line() {}

        private ArrayList<View> getViews() {
            return views;
        }

        private void setWidth(int width) {
            this.width = width;
        }

        private void setHeight(int height) {
            this.height = height;
        }

        private int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Duplicates are ignored. The width is the sum of child widths plus one gap between each
         * pair, and the height is the tallest child.
         */
        private void addView(View view) {
            if (!views.contains(view)) {
                views.add(view);

                if (views.size() == 1) {
                    width = view.getMeasuredWidth();
                } else {
                    width += view.getMeasuredWidth() + horizontalSpacing;
                }

                height = Math.max(view.getMeasuredHeight(), height);
            }
        }

    }

    public void setHorizontalSpcing(int horizontalSpacing) {
        // Values of zero or less are ignored, so the gap cannot be removed through this setter.
        if (horizontalSpacing > 0) {
            this.horizontalSpacing = horizontalSpacing;
        }
    }

    public static int dpToPx(float dp) {
        float density = DYEnvConfig.application.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 4dp at density
        // 2.75 gives 11.5, which becomes 11.
        return (int) (dp * density + 0.5f);
    }
}
