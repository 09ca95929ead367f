/*
 * Builds clickable rich text for the login and registration agreement notice. Each clickable range
 * carries either an H5TypeClickableSpan, which opens a page chosen by WebPageType, or a
 * UrlClickableSpan, which opens a given URL. Both kinds open their page through the
 * IModuleH5Provider found by DYRouter, and both draw as un-underlined text in color fc_09.
 * createRulesSpan marks fixed ranges of one string resource, while createLoginProtocolPrefix
 * followed by appendH5Span or appendUrlSpan lets a caller assemble the text piece by piece. Every
 * method here first asks PatchProxy, and when it reports isSupport, returns its result without
 * running its own body.
 */
package com.evmeto.module.user.p.login.aboutlogin.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.module.user.R;

public final class RulesLinkSpanUtil {
    /**
     * Redirect target handed to every PatchProxy.proxy call made by the static methods of this
     * class.
     */
    public static PatchRedirect patchRedirect;

    /*
     * 隐私政策和用户协议
     * */
    public static SpannableStringBuilder createRulesSpan(Context context) {

        // Null target and true static flag mark this as a static call; when the proxy reports
        // isSupport, its result replaces the whole method body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "d4869a40", new Class[]{Context.class}, SpannableStringBuilder.class);
        if (proxy.isSupport) {
            return (SpannableStringBuilder) proxy.result;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span offsets below are fixed character indexes into this resource text, so changing
        // or translating the string means moving them too; an index past the text length makes
        // setSpan throw.
        ssb.append(context.getResources().getString(R.string.m_user_douyu_register_rules_and_privacy));
        // Three ranges are marked, [6,13), [14,22) and [23,33), each exclusive at both ends so
        // text inserted right at a boundary does not join the link.
        ssb.setSpan(new H5TypeClickableSpan(context, WebPageType.PRIVACY_AGREEMENT), 6, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new H5TypeClickableSpan(context, WebPageType.REGISTRATION_AGREEMENT), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new H5TypeClickableSpan(context, WebPageType.SUNNY), 23, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public static SpannableStringBuilder createLoginProtocolPrefix() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "5662a4c2", new Class[]{}, SpannableStringBuilder.class);
        if (proxy.isSupport) {
            return (SpannableStringBuilder) proxy.result;
        }
        // A new builder is made on each call, so one caller's appended spans never show up in
        // another caller's text.
        return new SpannableStringBuilder(DYResUtils.getString(R.string.login_protocol_prefix));
    }

    public static SpannableStringBuilder appendH5Span(SpannableStringBuilder builder, CharSequence msg, WebPageType pageType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{builder, msg, pageType}, null, patchRedirect, true, "af21f537", new Class[]{SpannableStringBuilder.class, CharSequence.class, WebPageType.class}, SpannableStringBuilder.class);
        if (proxy.isSupport) {
            return (SpannableStringBuilder) proxy.result;
        }

        // A null builder or an empty msg appends nothing and returns the builder as given, so a
        // null builder comes back as null.
        if (builder != null && !TextUtils.isEmpty(msg)) {
            // The span covers exactly the appended text: for a builder of length 10 and msg of
            // length 4, start is 10 and end is 14.
            int start = builder.length();
            int end = start + msg.length();
            builder.append(msg);
            // The span's context comes from DYLibUtilsConfig.getContext(), not from the caller,
            // and is the context later passed to the H5 provider on click.
            builder.setSpan(new H5TypeClickableSpan(DYLibUtilsConfig.getContext(), pageType), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public static SpannableStringBuilder appendUrlSpan(SpannableStringBuilder builder, CharSequence msg, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{builder, msg, url}, null, patchRedirect, true, "13f3e493", new Class[]{SpannableStringBuilder.class, CharSequence.class, String.class}, SpannableStringBuilder.class);
        if (proxy.isSupport) {
            return (SpannableStringBuilder) proxy.result;
        }

        // Same rules as appendH5Span, but the span stores the url; the url itself is not checked
        // for null or empty.
        if (builder != null && !TextUtils.isEmpty(msg)) {
            int start = builder.length();
            int end = start + msg.length();
            builder.append(msg);
            builder.setSpan(new UrlClickableSpan(DYLibUtilsConfig.getContext(), url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * Clickable range that opens its stored url as an H5 page.
     */
    public static class UrlClickableSpan extends ClickableSpan {
        public final Context context;
        public final String url;
        public static PatchRedirect patchRedirect;

        /**
         * Private, so instances come only from appendUrlSpan.
         */
        private UrlClickableSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, "2883ac5a", new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }

            // If no IModuleH5Provider is registered with DYRouter, the click does nothing.
            IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (null != moduleH5Provider) {
                // The page is identified only by url with auto title on, unlike
                // H5TypeClickableSpan, which passes a page type and an explicit title.
                moduleH5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setUrl(url).setAutoTitle(true));
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, "d33bc498", new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                return;
            }
            // Removes the default ClickableSpan underline and takes the link color from the
            // application's fc_09 resource, so the link stands out by color alone.
            ds.setUnderlineText(false);
            ds.setColor(DYEnvConfig.application.getResources().getColor(R.color.fc_09));
        }
    }

    /**
     * Clickable range that opens a page chosen by WebPageType, titled with pageType.getTitle().
     */
    public static class H5TypeClickableSpan extends ClickableSpan {

        public final Context context;
        public final WebPageType pageType;
        public static PatchRedirect patchRedirect;

        /**
         * Private, so instances come only from createRulesSpan and appendH5Span.
         */
        private H5TypeClickableSpan(Context context, WebPageType webName) {
            this.context = context;
            this.pageType = webName;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, "605c8985", new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }

            IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (null != moduleH5Provider) {
                // pageType must be non-null here because getTitle is called on it; appendH5Span
                // passes its pageType argument through without checking it.
                moduleH5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setPageType(pageType).setTitle(pageType.getTitle()));
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, "2a0446a8", new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                return;
            }
            // Same drawing as UrlClickableSpan, so both kinds of link look alike in one text.
            ds.setUnderlineText(false);
            ds.setColor(DYEnvConfig.application.getResources().getColor(R.color.fc_09));
        }
    }

}
