/*
 * Builds and styles a two-button tip dialog. A Builder gathers the title, content, button texts
 * and optional click listeners. The dialog constructor copies these into final fields and at once
 * inflates and colours its layout, so changing the builder afterwards has no effect on a built
 * dialog. Light or dark resources are chosen from BaseThemeUtils.isDarkMode() as it reads at
 * construction time. Each button dismisses the dialog first and then calls its listener, if one
 * was set.
 */
package com.evmeto.sdk.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.sdk.permission.R;

public class PermissionTipDialog extends Dialog {
    /**
     * Static handle passed to every PatchProxy.proxy call in this class; when such a call reports
     * isSupport, the method returns at once and its own body does not run.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Copied from the builder once, in the constructor; null values are kept as they are and
     * passed unchanged to setText and the click handlers.
     */
    public final String title;
    public final String content;
    public final String leftText;
    public final String rightText;
    public final View.OnClickListener leftListener;
    public final View.OnClickListener rightListener;

    public PermissionTipDialog(@NonNull Builder builder) {
        // Uses the context stored in the builder; build() takes this path.
        this(Builder.getContext(builder), builder);
    }

    public PermissionTipDialog(Context context, @NonNull Builder builder) {
        super(context, R.style.PermissionTipDialog);
        title = Builder.getTitle(builder);
        content = Builder.getContent(builder);
        leftText = Builder.getLeftText(builder);
        rightText = Builder.getRightText(builder);
        leftListener = Builder.getLeftListener(builder);
        rightListener = Builder.getRightListener(builder);
        // initView reads the six fields above, so it has to run after they are assigned; calling
        // it here means the views exist before show().
        initView();
    }

    private void initView() {
        // If the proxy call reports isSupport, none of the layout below is set up and the dialog
        // has no content view.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "33810301", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setContentView(R.layout.sdk_permission_layout_tip_dialog);

        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.4f);
        }

        View contentView = findViewById(R.id.content_view);

        // Read once, and every colour and background below follows this one value; with dark mode
        // on, for example, the title gets the lighter grey text and the content view gets the dark
        // background drawable.
        boolean isDark = BaseThemeUtils.isDarkMode();
        contentView.setBackgroundResource(isDark ? R.drawable.sdk_permission_tip_dialog_bg_dark : R.drawable.sdk_permission_tip_dialog_bg);

        TextView t_title = (TextView) findViewById(R.id.title_tv);
        t_title.setTextColor(Color.parseColor(isDark ? "#CCCCCC" : "#000000"));
        t_title.setText(title);


        TextView t_content = (TextView) findViewById(R.id.content_tv);
        t_content.setTextColor(Color.parseColor(isDark ? "#9F9F9F" : "#333333"));
        t_content.setText(content);

        Button btn_left = (Button) findViewById(R.id.left_btn);
        btn_left.setTextColor(Color.parseColor(isDark ? "#FF5D23" : "#FF4823"));
        btn_left.setBackgroundResource(isDark ? R.drawable.sdk_permission_btn_normal_stroke_dark : R.drawable.sdk_permission_btn_normal_stroke);
        btn_left.setText(leftText);
        btn_left.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "5f3388bb", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Dismissing before the listener runs means the listener sees the dialog already
                // closed; with no listener, the button only closes the dialog.
                dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });

        Button btn_right = (Button) findViewById(R.id.right_btn);
        btn_right.setTextColor(Color.parseColor(isDark ? "#D9FFFFFF" : "#FFFFFF"));
        btn_right.setBackgroundResource(isDark ? R.drawable.sdk_permission_btn_normal_01_dark : R.drawable.sdk_permission_btn_normal_01);
        btn_right.setText(rightText);
        btn_right.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "d533e5c5", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Same order as the left button: close first, then the optional listener.
                dismiss();
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
    }

    /**
     * Mutable, unvalidated set of dialog inputs; setters return this so calls can be chained, and
     * the last setter called for a field wins.
     */
    public static final class Builder {
        public static PatchRedirect patchRedirect;
        public final Context context;
        public String title;
        public String content;
        public String leftText;
        public String rightText;
        public View.OnClickListener leftListener;
        public View.OnClickListener rightListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Static accessors the dialog constructor uses to read the builder's fields.
         */
        public static Context getContext(Builder b) {
            return b.context;
        }

        public static String getTitle(Builder b) {
            return b.title;
        }

        public static String getContent(Builder b) {
            return b.content;
        }

        public static String getLeftText(Builder b) {
            return b.leftText;
        }

        public static String getRightText(Builder b) {
            return b.rightText;
        }

        public static View.OnClickListener getLeftListener(Builder b) {
            return b.leftListener;
        }

        public static View.OnClickListener getRightListener(Builder b) {
            return b.rightListener;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Changes only the text; any listener set earlier by setLeftButton stays.
         */
        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets text and listener together and overwrites both; a null listener leaves a button
         * that only closes the dialog.
         */
        public Builder setLeftButton(String leftText, View.OnClickListener leftListener) {
            this.leftText = leftText;
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightButton(String rightText, View.OnClickListener rightListener) {
            this.rightText = rightText;
            this.rightListener = rightListener;
            return this;
        }

        public PermissionTipDialog build(Context context) {
            PatchRedirect patchRedirect2 = patchRedirect;
            // When the proxy reports isSupport, its result is returned in place of a new dialog.
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect2, false, "82e64f37", new Class[]{Context.class}, PermissionTipDialog.class);
            if (patchProxy.isSupport) {
                return (PermissionTipDialog) patchProxy.result;
            }
            // The passed context, not the builder's own, becomes the dialog's context.
            return new PermissionTipDialog(context, this);
        }

        public PermissionTipDialog build() {
            PatchRedirect patchRedirect2 = patchRedirect;
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "cb5c9874", new Class[0], PermissionTipDialog.class);
            if (patchProxy.isSupport) {
                return (PermissionTipDialog) patchProxy.result;
            }
            // Builds with the context given to the Builder constructor.
            return new PermissionTipDialog(this);
        }
    }
}
