/*
 * The constructor builds a vertical root holding itemLayout for the choices and a cancel row below
 * it. It then pins the window to the bottom at full width and content height. addItem appends rows
 * in call order and returns the sheet for chaining, and showSheet only calls show.
 */
package tv.douyu.lib.ui.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.lib.ui.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel row under them. Picking a row
 * closes the sheet and runs that row's listener.
 */
public class DYActionSheet extends Dialog {
    /**
     * Public, so callers can add views directly; such views get neither addItem's
     * dismiss-then-listener handling nor its spacing.
     */
    public final LinearLayout itemLayout;

    public DYActionSheet(Context context) {
        super(context, R.style.error_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout);
        // createRow has already set LinearLayout.LayoutParams, so the cast on the next line holds;
        // the 8 dp margin lets the grey root show between the choices and cancel.
        TextView cancel = createRow(context, context.getString(R.string.libui_cancel));
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(context, 8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public DYActionSheet addItem(String text, final ItemClickListener listener) {
        TextView row = createRow(getContext(), text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs; a null listener just closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // Every row after the first gets a 1 px top margin, and the grey root background shows
        // through that gap as a divider.
        if (itemLayout.getChildCount() > 0) {
            ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin = 1;
        }
        itemLayout.addView(row);
        return this;
    }

    public void showSheet() {
        show();
    }

    private TextView createRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(Color.parseColor("#FF222222"));
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        // Every row has a fixed 52 dp height at full width.
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 52)));
        return row;
    }

    private static int dp(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; for example 52 dp at density
        // 2.625 is 136.5, which becomes 137.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
