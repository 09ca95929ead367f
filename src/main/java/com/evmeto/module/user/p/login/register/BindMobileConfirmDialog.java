/*
 * Confirmation dialog that shows a mobile number inside a register or bind-mobile prompt, with the
 * number drawn in a highlight color. Callers go through showConfirm, which stores the number,
 * listener and type and then shows the fragment. onInitView later reads those fields to pick the
 * texts, color the number and wire the cancel and confirm buttons. Each button dismisses the
 * dialog and sends a click dot chosen by type.
 */
package com.evmeto.module.user.p.login.register;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraDialogFragment;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;

public class BindMobileConfirmDialog extends SoraDialogFragment {

    public static PatchRedirect patchRedirect;
    // 注册type
    public static final int REGISTER_TYPE = 1;

    private TextView contentText;
    private TextView confirmButton;
    /**
     * Empty until showConfirm assigns it; it fills the title template and marks where the colored
     * span goes.
     */
    private String mobile = "";
    /**
     * When left null, onInitView attaches no click handler to the confirm button.
     */
    private View.OnClickListener confirmListener = null;
    /**
     * Only REGISTER_TYPE selects the register texts and dots; 0 and every other value fall to the
     * bind-mobile branch.
     */
    private int type = 0;

    /**
     * When PatchProxy reports isSupport, the method returns before the base init or any view setup
     * runs.
     */
    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e751df83", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);

        String content;
        if (type == REGISTER_TYPE) {
            content = getString(R.string.m_user_dialog_register_title, mobile);
            confirmButton.setText(R.string.m_user_dialog_register_btn);
        } else {
            content = getString(R.string.m_user_dialog_bind_mobile_title, mobile);
            confirmButton.setText(R.string.m_user_dialog_bind_mobile_btn);
        }
        // The span covers the first occurrence of mobile in the formatted text, end exclusive. For
        // example, if mobile has 11 characters and first appears at index 6, the color runs from 6
        // to 17. With an empty mobile, indexOf returns 0 and length stays 0, giving an empty span
        // at the start.
        SpannableString stringBuilder = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.fc_09));
        int length = 0;
        if (!TextUtils.isEmpty(mobile)) {
            length = mobile.length();
        }
        stringBuilder.setSpan(colorSpan, content.indexOf(mobile),
                content.indexOf(mobile) + length
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(stringBuilder);
        // Cancel dismisses first and then sends a dot. The register type sends the plain cancel
        // dot, and any other type sends the phone-change cancel dot with type 1 as extra JSON.
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8c414158", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                BindMobileConfirmDialog.this.dismiss();
                if (type == REGISTER_TYPE) {
                    PointManager.getInstance().sendDotAsync("click_sign_poccupy_cancel|com_module");
                } else {
                    PointManager.getInstance().sendDotWithExtraAsync("click_newphone_cancel|page_phch",
                            DYDotUtils.pairsToJson("type", "1"));
                }
            }
        });
        // The confirm handler is attached only when a listener was supplied. The caller's listener
        // runs before dismiss is called, and then the confirm dot matching the type is sent.
        if (confirmListener != null) {
            rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "18a9769a", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    confirmListener.onClick(v);
                    BindMobileConfirmDialog.this.dismiss();
                    if (type == REGISTER_TYPE) {
                        PointManager.getInstance().sendDotAsync("click_sign_poccupy_con|com_module");
                    } else {
                        PointManager.getInstance().sendDotWithExtraAsync("click_newphone_con|page_phch",
                                DYDotUtils.pairsToJson("type", "1"));
                    }
                }
            });
        }

    }

    @Override
    public String getPageName() {
        // Returns null for the page name.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "fe4267bd", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment requires setStyle to run before its
        // dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.m_user_style_dialog_bind);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                patchRedirect, false, "c12c0da0", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (proxyResult.isSupport) {
            return (View) proxyResult.result;
        }
        return createView(inflater, container, null, R.layout.login_m_user_dialog_bind_mobile_confirm);
    }

    /**
     * The three fields are assigned before super.show because onInitView reads them. Calling show
     * directly would leave an empty mobile, type 0 and no confirm handler.
     */
    public void showConfirm(FragmentManager fragmentManager, String tag, String mobile, int type, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{fragmentManager, tag, mobile, type, listener}, this,
                patchRedirect,
                false, "8387ae23",
                new Class[]{FragmentManager.class, String.class, String.class, Integer.TYPE,
                        View.OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        this.mobile = mobile;
        this.confirmListener = listener;
        this.type = type;
        super.show(fragmentManager, tag);
    }

}
