/*
 * Confirmation dialog shown before a game-account bind, reporting the user's choice through a
 * DialogResultCallback. showWithCallback first decides whether to show at all: a remote config
 * switch of "0", or a stored "1" from an earlier confirm, makes it call onConfirm at once without
 * showing. Otherwise it keeps the callback, records a show event and displays the dialog. OK
 * stores the flag and confirms, while close, refuse and back cancel; every button click dismisses
 * the dialog.
 */
package com.evmeto.sdk.share.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.DialogResultCallback;
import com.evmeto.sdk.share.util.BindTencentGameDotUtil;

import tv.douyu.lib.ui.utils.ThemeUtils;

public class BindTencentGameDialog extends Dialog implements View.OnClickListener {

    public static PatchRedirect patchRedirect;

    /**
     * Set to "1" in key-value storage after the first confirm; any other value, including the
     * default "0", lets the dialog show.
     */
    public static final String KEY_BIND_DIALOG = "bind_tencent_dialog_key";

    public static final String LIVELINKPOP_SWITCH = "livelinkPopSwitch";

    public static final String KEY_LIVELINK_FLOW_CONFIG = "flow_config";

    public static final String CONFIG_H5_BRIDGE_KV = "h5_bridge_kv";

    public ImageView closeButton;
    public TextView refuseButton;
    public TextView okButton;

    /**
     * Assigned only when the dialog is actually shown; it stays null when showWithCallback
     * confirms directly, which is why the button handlers and cancel check it.
     */
    public DialogResultCallback resultCallback;

    public BindTencentGameDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BindTencentGameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public BindTencentGameDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect
                , false, "0ca6f040", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Window dialogWindow = getWindow();
        dialogWindow.setDimAmount(0.4f);
        // Outside touches must not dismiss the dialog; back cancels it, which reports onCancel
        // (see cancel).
        this.setCanceledOnTouchOutside(false);
        dialogWindow.setContentView(R.layout.dialog_bind_tencent_game);
        closeButton = dialogWindow.findViewById(R.id.iv_close);
        refuseButton = dialogWindow.findViewById(R.id.tv_refuse);
        okButton = dialogWindow.findViewById(R.id.tv_ok);
        // The close icon is chosen by night mode once, at construction.
        closeButton.setImageResource(ThemeUtils.isNightMode(context) ? R.drawable.share_ic_close_night : R.drawable.share_ic_close);
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect
                , false, "507c1545", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (resultCallback != null) resultCallback.onCancel();

        } else if (id == R.id.tv_ok) {
            // Written before onConfirm runs, so every later showWithCallback call confirms without
            // showing.
            DYKV.instance(CONFIG_H5_BRIDGE_KV).putString(KEY_BIND_DIALOG, "1");
            if (resultCallback != null) resultCallback.onConfirm();

            BindTencentGameDotUtil.dotConfirm();
        } else if (id == R.id.tv_refuse) {
            if (resultCallback != null) resultCallback.onCancel();

        }
        // dismiss does not go through cancel, so a button click reports exactly one callback.
        dismiss();
    }

    @Override
    public void cancel() {
        // Back reports cancel as close and refuse do; once, while the dialog still shows.
        if (isShowing() && resultCallback != null) resultCallback.onCancel();
        super.cancel();
    }

    public void showWithCallback(DialogResultCallback callback) {

        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect
                , false, "97538dc2", new Class[]{DialogResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Read on every call; a remote "0" bypasses both the stored flag and the dialog.
        final String flag = ConfigDataUtil.getStringField(KEY_LIVELINK_FLOW_CONFIG, LIVELINKPOP_SWITCH);
        if (TextUtils.equals(flag, "0")) {
            callback.onConfirm();
            return;
        }
        String switcher = DYKV.instance(CONFIG_H5_BRIDGE_KV).getString(KEY_BIND_DIALOG, "0");
        if (TextUtils.equals(switcher, "1")) {//确认过一次就不再展示
            callback.onConfirm();
        } else {
            resultCallback = callback;
            BindTencentGameDotUtil.dotShow();
            show();
        }
    }


}
