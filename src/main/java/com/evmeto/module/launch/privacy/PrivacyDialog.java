/*
 * Builds a non-cancelable privacy notice dialog. Its title and body come from a config chosen by
 * PrivacyMgr's show type, and configured key strings in the body become clickable link titles that
 * open an H5 page. The constructor runs loadConfig, initViews and showConfig in that order, since
 * showConfig needs both the loaded config and the views. Agreeing stores the shown config version
 * in the privacy key-value store before notifying the callback; disagreeing only dismisses and
 * notifies. Each method first offers its call to PatchProxy with patchRedirect and stops when the
 * result reports isSupport.
 */
package com.evmeto.module.launch.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.launch.R;
import com.evmeto.module.launch.privacy.bean.PrivacyConfigBean;
import com.evmeto.module.launch.privacy.bean.PrivacyJumpUrl;
import com.evmeto.module.launch.privacy.bean.PrivacyLocalStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私政策启动弹窗
 */
public class PrivacyDialog extends Dialog {
    public static PatchRedirect patchRedirect;

    public final Context context;
    public final PrivacyDialog.PrivacyCallback callback;
    /**
     * Filled by loadConfig and later read by the button handlers, which pass this same object to
     * the callback.
     */
    public PrivacyConfigBean config;
    public TextView titleView;
    public TextView contentView;

    public PrivacyDialog(@NonNull Context context, PrivacyDialog.PrivacyCallback callback) {
        super(context, R.style.CMDialog);
        this.context = context;
        this.callback = callback;
        loadConfig();
        initViews();
        showConfig(config);
    }

    /**
     * Show type 2 prefers PrivacyMgr's config and falls back to the locally built one when that is
     * null; type 3 always uses the local one; any other type leaves config unset.
     */
    private void loadConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1e3e3b96", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        PrivacyMgr privacyMgr = new PrivacyMgr();
        int showType = privacyMgr.getShowType();
        DYLogSdk.info("Step-LaunchPrivacy", "10.隐私政策弹窗加载隐私配置，获取最终的showType=" + showType);
        switch (showType) {
            case 2:
                config = privacyMgr.getConfig();
                if (config == null) {
                    config = PrivacyLocalStore.buildConfigBean(getContext());
                }
                break;
            case 3:
                config = PrivacyLocalStore.buildConfigBean(getContext());
                break;
            default:
                break;
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "952f5fc2", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setContentView(R.layout.dialog_privacy);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content_tv);
        // Without LinkMovementMethod, the ClickableSpans set in highlightLinks would be drawn but
        // would not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                // When no callback is set, the agree tap returns before dismissing the dialog or
                // storing anything.
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "b6027f9a", new Class[]{View.class}, Void.TYPE).isSupport || callback == null) {
                    return;
                }
                PrivacyDialog.this.dismiss();
                // PrivacyLaunchConfig later compares against the version stored under
                // KEY_SHOWED_VERSION, so an agreed version is not queued again unless a newer one
                // arrives.
                DYKV.getInstance(PrivacyLaunchConfig.PRIVACY_KV_NAME).putInt2(PrivacyLaunchConfig.KEY_SHOWED_VERSION, config.version);
                callback.onAgree(config);
            }
        });
        findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "e993cef5", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Disagreeing stores no version, so the shown version stays as it was.
                PrivacyDialog.this.dismiss();
                if (callback != null) {
                    callback.onDisagree(config);
                }
            }
        });
        // Together these two calls leave the buttons as the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void showConfig(PrivacyConfigBean config) {
        if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, "a9dcdb35", new Class[]{PrivacyConfigBean.class}, Void.TYPE).isSupport) {
            return;
        }
        titleView.setText(config.title);
        highlightLinks(config.content, config.highlight);
    }

    /**
     * For each highlight entry with a non-empty key and title, every occurrence of the key is
     * found in the text as it stands after earlier entries were replaced; each occurrence is
     * styled, made clickable and then replaced by the title.
     */
    private void highlightLinks(String text, final List<PrivacyJumpUrl> highlight) {
        if (PatchProxy.proxy(new Object[]{text, highlight}, this, patchRedirect, false, "04ffc759", new Class[]{String.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        SpannableStringBuilder content = new SpannableStringBuilder(text);
        for (final PrivacyJumpUrl bean : highlight) {
            if (!TextUtils.isEmpty(bean.key) && !TextUtils.isEmpty(bean.title)) {
                List<Integer> list = indexesOf(content.toString(), bean.key);
                if (list != null && !list.isEmpty()) {
                    // 前面的 key 替换成 title 后，后续位置需要按长度差偏移
                    int offset = 0;
                    for (Integer integer : list) {
                        // Example: key "[p]" (length 3) is found at 0 and 10, with title "Policy"
                        // (length 6). The first span is 0..3 and offset becomes 3, so the second
                        // occurrence, first found at 10, is styled at 13..16 after the first
                        // replacement.
                        final int start = integer + offset;
                        final int end = bean.key.length() + start;
                        int color = Color.parseColor("#976BFF");
                        content.setSpan(new ForegroundColorSpan(Color.RED), start, end, 33);
                        content.setSpan(new ClickableSpan() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void onClick(@NonNull View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "f51f6e72", new Class[]{View.class}, Void.TYPE).isSupport) {
                                    return;
                                }
                                PrivacyDialog.this.openJumpUrl(bean);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, "1e01b086", new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                                    return;
                                }
                                // Draws the link in the parsed color with no underline, in place
                                // of ClickableSpan's default link color and underline.
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        }, start, end, 33);
                        content.replace(start, end, bean.title);
                        offset = offset + (bean.title.length() - bean.key.length());
                    }
                }
            }
        }
        contentView.setText(content);
    }

    /**
     * Returns null when the text or key is empty; otherwise returns every start index in ascending
     * order, or an empty list when the key is absent. Each search resumes one character after the
     * last hit, so overlapping hits count: key "aa" in "aaa" yields 0 and 1.
     */
    public List<Integer> indexesOf(String text, String key) {
        List<Integer> list = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, key}, this, patchRedirect, false, "868d7229", new Class[]{String.class, String.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key)) {
            list = new ArrayList<>();
            int index = text.indexOf(key);
            while (index >= 0) {
                list.add(Integer.valueOf(index));
                index = text.indexOf(key, index + 1);
            }
            return list;
        }
        return null;
    }

    private void openJumpUrl(PrivacyJumpUrl bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "432b8f19", new Class[]{PrivacyJumpUrl.class}, Void.TYPE).isSupport) {
            return;
        }
        // When the router finds no H5 provider, the tap does nothing; otherwise the entry's url
        // opens with page analytics disabled and auto title enabled.
        IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (h5Provider != null) {
            h5Provider.startH5ActivityWithParams(getContext(), new H5ActParamsBuilder().setUrl(bean.url).setPageAnaEnabled(false).setAutoTitle(true));
        }
    }

    /**
     * Both methods run after the dialog has been dismissed and receive the config it showed;
     * onAgree runs only after the version has been stored.
     */
    public interface PrivacyCallback {
        PatchRedirect patchRedirect = null;

        void onAgree(PrivacyConfigBean config);

        void onDisagree(PrivacyConfigBean config);
    }
}
