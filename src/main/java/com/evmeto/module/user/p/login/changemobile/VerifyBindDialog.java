/*
 * Builds a centered confirmation dialog that shows the number to be bound in a colored span
 * between two fixed strings. The constructor inflates the layout and wires both buttons. show
 * stores the confirm callback, fills the text and logs an impression, and onCreate then widens the
 * window. Each button logs its own analytics point and dismisses the dialog; only the right button
 * calls IBindDialog.onConfirm. Each method except the constructors first offers itself to
 * PatchProxy and returns early when the result reports isSupport.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;

/**
 * 最后绑定手机确认弹框
 */
public class VerifyBindDialog extends Dialog implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    public TextView contentText;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Replaced on each show call; when null, confirming only logs and dismisses.
     */
    public VerifyBindDialog.IBindDialog listener;

    public VerifyBindDialog(@NonNull Context context) {
        // Uses the error_dialog theme when no theme is given.
        this(context, R.style.error_dialog);

    }

    public void show(String tel, IBindDialog listener) {
        if (PatchProxy.proxy(new Object[]{tel, listener}, this, patchRedirect, false, "fee86033", new Class[]{String.class, IBindDialog.class}, Void.TYPE).isSupport) {
            return;
        }
        // Set before the dialog appears, so a later click reaches this call's listener rather than
        // one from an earlier show.
        this.listener = listener;
        // The text is rebuilt on every show, so reusing the dialog for another number replaces the
        // old content.
        setContentSpan(tel);
        PointManager.getInstance().sendDotAsync("show_popup_remind|page_phch");
        // On the first show this runs onCreate, which resizes the window.
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8c13f895", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        // Compared by id because this one listener serves both buttons.
        if (id == R.id.tv_verify_dialog_right_btn) {
            if (listener != null) {
                listener.onConfirm();
            }
            // Both buttons attach the same extra built from the pair "type" and "2".
            String data = DYDotUtils.pairsToJson(new String[]{"type", "2"});
            PointManager.getInstance().sendDotWithExtraAsync("click_newphone_con|page_phch", data);
        } else if (id == R.id.tv_verify_dialog_left_btn) {
            String data = DYDotUtils.pairsToJson(new String[]{"type", "2"});
            PointManager.getInstance().sendDotWithExtraAsync("click_newphone_cancel|page_phch", data);
        }
        // Runs for every click routed here, so either button closes the dialog after its work.
        dismiss();
    }

    public VerifyBindDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs in the constructor, so the views exist before show calls setContentSpan.
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "7f95851c", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Display width less 60 density-scaled units; for example, a 1080-pixel display at density
        // 3.0 gives 1080 - 180 = 900 pixels. This replaces the WRAP_CONTENT width set in initView.
        int screenW = DYWindowUtils.getDisplayWidth() - (int) (DYWindowUtils.getDensity() * 60f);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setContentSpan(String tel) {
        if (PatchProxy.proxy(new Object[]{tel}, this, patchRedirect, false, "709168a2", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // When the layout has no tv_verify_content, the text is left unset.
        if (contentText != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getString(R.string.verify_bind_tx_content1));
            // start marks where the number begins; a 10-character first string and an 11-digit
            // number give a span from 10 to 21.
            int start = builder.length();
            builder.append(tel);
            int color = Color.parseColor("#ff4823");
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the text appended next.
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(getContext().getString(R.string.verify_bind_tx_content2));
            contentText.setText(builder);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ef2245e7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setContentView(R.layout.login_dialog_verify_bind);
        contentText = (TextView) findViewById(R.id.tv_verify_content);
        leftButton = (TextView) findViewById(R.id.tv_verify_dialog_left_btn);
        rightButton = (TextView) findViewById(R.id.tv_verify_dialog_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            // Initial size and centered gravity; onCreate later overrides the width.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Callback invoked only from the right button's click.
     */
    public interface IBindDialog {
        PatchRedirect patchRedirect = null;

        void onConfirm();
    }
}
