/*
 * Shows the login agreement text in a dialog with agree and disagree buttons. The constructor
 * fills the window from the layout right away, wiring both buttons and a text whose link spans
 * open the registration agreement, the privacy agreement and a fixed external URL. Both buttons
 * dismiss the dialog and then call the listener given through setClickListeners, if one was given.
 */
package com.evmeto.module.user.p.login.login2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.login2.widget.RulesLinkSpanUtil;

public class LoginProtocolDialog extends Dialog {

    public static PatchRedirect patchRedirect;

    /**
     * These are read at click time, so listeners set after construction still take effect; while
     * null, a click only dismisses the dialog.
     */
    public View.OnClickListener agreeListener;
    public View.OnClickListener disagreeListener;

    public LoginProtocolDialog(@NonNull Context context ) {
        this(context, R.style.error_dialog);
    }

    public LoginProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initViews runs inside the constructor, before show() and onCreate, so the views and
        // links exist as soon as the dialog object does.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "457ceadb",
                new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }

        super.onCreate(savedInstanceState);
        // The window size is set after super.onCreate, so the dialog wraps its content instead of
        // keeping the default window size.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3f210f83",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        Window window = getWindow();
        window.setContentView(R.layout.login_dialog_login_protocol);

        TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree_login);
        tvAgree.setSelected(true);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "bf93c2ca",
                        new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                // Dismiss comes before the callback, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }
            }
        });

        window.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "0a1a68fc",
                        new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                dismiss();
                if (disagreeListener != null) {
                    disagreeListener.onClick(v);
                }
            }
        });

        TextView tvProtocol = (TextView) window.findViewById(R.id.tv_protocol);
        // LinkMovementMethod makes the link spans respond to taps, and the transparent highlight
        // color hides the tap highlight on them.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        // The text is built in this order: prefix, registration link, privacy link, external URL
        // link; each append's return value feeds the next append.
        SpannableStringBuilder ssb = RulesLinkSpanUtil.createProtocolPrefix();
        ssb = RulesLinkSpanUtil.appendPageLink(getContext(), ssb, DYResUtils.getString(R.string.login_protocol_register), WebPageType.REGISTRATION_AGREEMENT);
        ssb = RulesLinkSpanUtil.appendPageLink(getContext(), ssb, DYResUtils.getString(R.string.login_protocol_privacy), WebPageType.PRIVACY_AGREEMENT);
        ssb = RulesLinkSpanUtil.appendUrlLink(getContext(), ssb, DYResUtils.getString(R.string.login_protocol_shop), "https://www.portal.example/cms/detail/18147.shtml");
        tvProtocol.setText(ssb);
        // Touches outside the dialog leave it open.
        setCanceledOnTouchOutside(false);
    }

    public void setClickListeners(View.OnClickListener agreeListener, View.OnClickListener disagreeListener) {
        this.agreeListener = agreeListener;
        this.disagreeListener = disagreeListener;
    }

}
