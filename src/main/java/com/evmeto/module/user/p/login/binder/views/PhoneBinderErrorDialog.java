/*
 * Shows a binding error in a dialog with a title, a content text and one button that dismisses it.
 * The views are looked up only in onCreate. For that reason setContent defers its update by
 * posting a Runnable, and it drops the text if the content view is still null when the Runnable
 * runs.
 */
package com.evmeto.module.user.p.login.binder.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.user.R;

/**
 * 绑定手机错误弹出框
 */

public class PhoneBinderErrorDialog extends Dialog implements DYIMagicHandler{
    public TextView titleView;
    public TextView contentView;
    public TextView knowButton;
    public Context context;
    public static PatchRedirect patchRedirect;

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch proxy reports support, all of the setup is skipped and every view field
        // stays null.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "7fcb6175", new Class[]{Bundle.class}, Void.TYPE).isSupport){
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain the three ids. If the button id is missing, findViewById returns
        // null and setting its click listener throws.
        setContentView(R.layout.login_phone_binder_error_dialog);
        titleView = (TextView) findViewById(R.id.phone_binder_error_title);
        contentView = (TextView) findViewById(R.id.phone_binder_error_content);
        knowButton = (TextView) findViewById(R.id.phone_binder_error_iknow);
        knowButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "dfa8bd60", new Class[]{View.class}, Void.TYPE).isSupport){
                    return;
                }
                // Dismissing is the button's only action; the title and content text are left as
                // they were.
                dismiss();
            }
        });
    }

    public PhoneBinderErrorDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor creates the handler, and it casts the context to Activity. setContent
     * posts through that handler when it exists, and through the main looper otherwise.
     */
    public PhoneBinderErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        handler = DYMagicHandlerFactory.create((Activity)context,this);
    }

    public PhoneBinderErrorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * content is captured as a final parameter, so the Runnable shows the value passed at call
     * time. The text appears only after the post runs, not during this call.
     */
    public void setContent (final CharSequence content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, "60a214dc", new Class[]{CharSequence.class}, Void.TYPE).isSupport){
            return;
        }
        // When no field handler exists, each call creates a new main-looper Handler, and that
        // Handler is not kept.
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c580d851", new Class[0], Void.TYPE).isSupport){
                    return;
                }
                // contentView is assigned only in onCreate, so this guard avoids a
                // NullPointerException when the post runs before the dialog has been created.
                if(contentView != null) {
                    contentView.setText(content);
                }
            }
        });
    }
}
