/*
 * Builds a vertical LinearLayout in the constructor, with a Toolbar on top and the inflated layout
 * below it filling the rest. The caller sets getContentView() as the activity content and uses
 * getToolbar() for the bar.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * Wraps an activity's layout under a toolbar: getContentView() is the column of both, to be set as
 * the activity's content.
 */
public class ToolBarHelper {
    public final LinearLayout contentView;
    public final Toolbar toolbar;

    public ToolBarHelper(Activity activity, int layoutResId) {
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(activity);
        // The toolbar is full width and only as tall as its content.
        contentView.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating against contentView with attachToRoot false makes the root's layout_*
        // attributes resolve as LinearLayout params. The next line then adds the view with its own
        // params.
        View userView = LayoutInflater.from(activity).inflate(layoutResId, contentView, false);
        // Height 0 with weight 1 makes the inflated layout take all the height left under the
        // toolbar.
        contentView.addView(userView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the lookup
     * finds no id.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
