/*
 * Shows a dialog tied to an activity and a DYBundle, with a text message over a transparent window
 * while a bundle is fetched. The message can be set before or after onCreate: setMessage always
 * stores it, and onCreate writes the stored value into the inflated text view.
 */
package com.evmeto.sdk.rn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.R;
import com.evmeto.sdk.rn.update.DYBundle;

/**
 * 拉取Bundle包的等待弹窗
 */
public class BundleLoadingDialog extends Dialog {
    public static PatchRedirect patch;

    public TextView contentView;

    public final Activity activity;

    public String message;

    public final DYBundle bundle;

    public BundleLoadingDialog(Activity activity, DYBundle bundle) {
        super(activity);
        this.activity = activity;
        this.bundle = bundle;
    }

    public Activity getActivity() {
        return activity;
    }

    public DYBundle getBundle() {
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports isSupport, the call has been handled there and the normal body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch, false, "ab68c9b0", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rn_bundle_loading_dialog);
        // With a transparent window background, only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        contentView = (TextView) findViewById(R.id.tv_content);
        // Writes any message that was set before the view existed.
        setMessage(message);
    }

    public BundleLoadingDialog setMessage(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, patch, false, "0657d603", new Class[]{String.class}, BundleLoadingDialog.class);
        if (proxy.isSupport) {
            return (BundleLoadingDialog) proxy.result;
        }
        this.message = message;
        // Before onCreate the text view is still null, so the message is only stored here.
        if (contentView != null) {
            contentView.setText(message);
        }
        // Returning this lets callers chain this call after the constructor.
        return this;
    }
}
