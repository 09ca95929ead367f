/*
 * Builds the styled, tappable legal text shown on the login screens. createAgreementText colours a
 * string resource and places three page links at fixed character ranges. createProtocolPrefix
 * starts a builder from another resource, which appendPageLink and appendUrlLink then extend one
 * link at a time, each span covering exactly the text just added. Both span classes hold their
 * Context weakly, open an in-app web page through the H5 provider found via DYRouter, and draw
 * their text without an underline in the protocol link colour.
 */
package com.evmeto.module.user.p.login.login2.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.module.user.R;

import java.lang.ref.WeakReference;

public final class RulesLinkSpanUtil {
    public static PatchRedirect patchRedirect;

    public static SpannableStringBuilder createAgreementText(Context context) {
        // Static methods pass null as the target; when patched, the proxy's result is cast and
        // returned in place of the built text.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "7e09f84c", new Class[]{Context.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupport) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getResources().getString(R.string.new_login_agreement));
        int color = BaseThemeUtils.getThemeColor(context, R.attr.ft_details_03);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // A base colour covers the whole text; the clickable ranges set below also apply their own
        // colour when they are drawn.
        builder.setSpan(colorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The offsets are fixed indices into the resource text, so the ranges 5–11, 11–17 and
        // 17–25 must match where each agreement title sits. The text must be at least 25
        // characters long, or setSpan throws IndexOutOfBoundsException.
        int start4 = 5;
        int end4 = 11;
        MyClickableSpan clickableSpan4 = new MyClickableSpan(context, WebPageType.REGISTRATION_AGREEMENT);
        builder.setSpan(clickableSpan4, start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start2 = 11;
        int end2 = 17;
        MyClickableSpan clickableSpan2 = new MyClickableSpan(context, WebPageType.PRIVACY_AGREEMENT);
        builder.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start3 = 17;
        int end3 = 25;
        MyClickableSpan clickableSpan3 = new MyClickableSpan(context, WebPageType.SUNNY);
        builder.setSpan(clickableSpan3, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder createProtocolPrefix() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "23d74ffe", new Class[0], SpannableStringBuilder.class);
        if (proxyResult.isSupport) {
            return (SpannableStringBuilder) proxyResult.result;
        }

        // Plain text with no spans yet; pass it to appendPageLink or appendUrlLink to add links
        // after it.
        SpannableStringBuilder builder = new SpannableStringBuilder(DYResUtils.getString(R.string.login_protocol_prefix));
        return builder;
    }

    public static SpannableStringBuilder appendPageLink(Context context, @Nullable SpannableStringBuilder builder, CharSequence text, WebPageType webPageType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, builder, text, webPageType}, null, patchRedirect, true, "ab9a8a5d", new Class[]{Context.class, SpannableStringBuilder.class, CharSequence.class, WebPageType.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupport) {
            return (SpannableStringBuilder) proxyResult.result;
        }

        // A null builder or empty text returns the builder unchanged, possibly null, so chained
        // calls pass null along without throwing.
        if (builder == null || TextUtils.isEmpty(text)) {
            return builder;
        }

        // The bounds are taken before appending: with a 4-character builder and 5-character text,
        // the link covers indices 4 to 9. Exclusive-exclusive means text appended later does not
        // widen the link.
        int start = builder.length();
        int end = start + text.length();
        builder.append(text);
        ClickableSpan clickableSpan = new MyClickableSpan(context, webPageType);
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder appendUrlLink(Context context, @Nullable SpannableStringBuilder builder, CharSequence text, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, builder, text, url}, null, patchRedirect, true, "bcabfdf2", new Class[]{Context.class, SpannableStringBuilder.class, CharSequence.class, String.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupport) {
            return (SpannableStringBuilder) proxyResult.result;
        }

        if (builder == null || TextUtils.isEmpty(text)) {
            return builder;
        }

        // Same range logic as appendPageLink; only the span type differs, carrying a URL instead
        // of a page type.
        int start = builder.length();
        int end = start + text.length();
        builder.append(text);
        ClickableSpan clickableSpan = new UrlClickableSpan(context, url);
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Link that opens a given URL in the in-app web page with the automatic title setting turned
     * on.
     */
    public static class UrlClickableSpan extends ClickableSpan {
        public static PatchRedirect patchRedirect;
        /**
         * Held weakly so a span left in a TextView does not keep the Context alive; once the
         * Context is collected, clicks do nothing.
         */
        public final WeakReference<Context> contextRef;
        public final String url;

        private UrlClickableSpan(Context context, String url) {
            this.contextRef = new WeakReference<>(context);
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "6a4f8015", new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // If the router returns no provider, or the Context has been collected, the click has
            // no effect.
            IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (moduleH5Provider != null) {
                Context context = contextRef.get();
                if (context != null) {
                    H5ActParamsBuilder builder = new H5ActParamsBuilder()
                            .setUrl(url)
                            .setAutoTitle(true);
                    moduleH5Provider.startH5ActivityWithParams(context, builder);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, "640a51ab", new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                return;
            }
            // The underline is always removed; the link colour is applied only while the weak
            // Context still resolves.
            ds.setUnderlineText(false);
            Context context = contextRef.get();
            if (context != null) {
                ds.setColor(DYResUtils.getColor(R.color.protocol_link_color));
            }
        }
    }

    /**
     * Link that opens a known web page chosen by its WebPageType, titled with that type's own
     * title.
     */
    public static class MyClickableSpan extends ClickableSpan {
        public static PatchRedirect patchRedirect;

        public final WebPageType pageType;
        public final WeakReference<Context> contextRef;

        /**
         * Private, so instances come only from this utility's static builders.
         */
        private MyClickableSpan(Context context, WebPageType pageType) {
            this.contextRef = new WeakReference<>(context);
            this.pageType = pageType;
        }

        @Override
        public void onClick(@NonNull View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "55c3da66", new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (moduleH5Provider != null) {
                // 获取实际的 Context 对象
                Context context = contextRef.get();
                if (context != null) {
                    // The page is identified by its type rather than by a URL, and the title comes
                    // from getTitle on that same type.
                    H5ActParamsBuilder builder = new H5ActParamsBuilder()
                            .setPageType(pageType)
                            .setTitle(pageType.getTitle());
                    moduleH5Provider.startH5ActivityWithParams(context, builder);
                }
            }

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Returns early when patched, leaving the paint exactly as the text's other spans set
            // it.
            if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, "f4549d23", new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                return;
            }
            ds.setUnderlineText(false); // 设置文字不带下划线
            Context context = contextRef.get();
            if (context != null) {
                ds.setColor(DYResUtils.getColor(R.color.protocol_link_color)); // 设置文字颜色
            }
        }
    }
}
