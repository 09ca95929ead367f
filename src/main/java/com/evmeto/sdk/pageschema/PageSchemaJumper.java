/*
 * Holds a scheme URL, a fallback URL (bkUrl) and optional Bundle extras, set through the nested
 * Builder, and performs the jump. Each jump asks ParserFactory for a parser for this jumper. When
 * that returns null, the legacy route asks the host callback whether it handles schemeUrl and
 * otherwise opens bkUrl. Results are PageSchemaResult codes logged under PAGE_SCHEMA_TAG, and the
 * toast variants show an error toast for any code other than 1 or 2.
 */
package com.evmeto.sdk.pageschema;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.pageschema.parser.BaseSchemeParser;
import com.evmeto.sdk.pageschema.parser.ParserFactory;

/**
 * pageSchema 跳转工具类
 */
public class PageSchemaJumper {
    public static PatchRedirect patchRedirect;
    /**
     * Opened by the legacy route when schemeUrl is not handled; if it is null or empty, that route
     * returns 3.
     */
    private String bkUrl;// 北京跳转链接
    /**
     * Null unless a Builder with* method was called; it is the same instance the Builder holds,
     * not a copy.
     */
    private Bundle bundle;
    private String schemeUrl;// pageUrl

    public String getSchemeUrl() {
        return this.schemeUrl;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public String getBkUrl() {
        return this.bkUrl;
    }

    private PageSchemaJumper() {
    }

    /**
     * Returns 1 when the host callback claims schemeUrl; otherwise it returns the
     * SwitchPageUtil.openUrlWithCallback code for bkUrl. Example: with no callback registered,
     * canHandleUrl is false, so a non-empty bkUrl gives 4 and an empty one gives 3.
     */
    private int jumpByLegacyRoute(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "82fa44dc", new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        if (!SwitchPageUtil.canHandleUrl(this.schemeUrl)) {
            StepLog.log(PageSchemaConstants.PAGE_SCHEMA_TAG, this.schemeUrl + " 跳转北京页面失败，加载 bkUrl:" + this.bkUrl);
            return SwitchPageUtil.openUrlWithCallback(context, this.bkUrl);
        }
        StepLog.log(PageSchemaConstants.PAGE_SCHEMA_TAG, this.schemeUrl + " 跳转北京页面成功");
        // No call here opens schemeUrl; the 1 reflects only the answer from shouldHandleUrl.
        return 1;
    }

    public int jump(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "3ed1f50a", new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // The parser receives this jumper, so it can read schemeUrl, bkUrl and bundle through the
        // getters; a null parser selects the legacy route.
        BaseSchemeParser parser = ParserFactory.createParser(context, this);
        int jumpByLegacyRoute = parser == null ? jumpByLegacyRoute(context) : parser.jump();
        StepLog.log(PageSchemaConstants.PAGE_SCHEMA_TAG, "跳转结果：" + jumpByLegacyRoute);
        return jumpByLegacyRoute;
    }

    public int jumpWithToast(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "94f64938", new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        int jump = jump(context);
        // Codes 1 and 2 count as success. A 3, 4, 5 or any other value a parser returns shows the
        // toast; for example, an empty bkUrl on the legacy route returns 3 and toasts.
        if (!(jump == 1 || jump == 2)) {
            ToastUtils.showToast("系统错误，请稍后再试");
        }
        return jump;
    }

    private int jumpWithCallback(Context context, JumpCallback jumpCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, jumpCallback}, this, patchRedirect, false, "4af171d0", new Class[]{Context.class, JumpCallback.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        BaseSchemeParser parser = ParserFactory.createParser(context, this);
        // jumpCallback reaches only the parser; on the legacy route this code never invokes it.
        int jumpWithCallback = parser == null ? jumpByLegacyRoute(context) : parser.jumpWithCallback(jumpCallback);
        StepLog.log(PageSchemaConstants.PAGE_SCHEMA_TAG, "跳转结果：" + jumpWithCallback);
        return jumpWithCallback;
    }

    public int jumpWithCallbackAndToast(@NonNull Context context, JumpCallback jumpCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, jumpCallback}, this, patchRedirect, false, "6c548e05", new Class[]{Context.class, JumpCallback.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        int jumpWithCallback = jumpWithCallback(context, jumpCallback);
        if (!(jumpWithCallback == 1 || jumpWithCallback == 2)) {
            ToastUtils.showToast("系统错误，请稍后再试");
        }
        return jumpWithCallback;
    }

    /**
     * Mutable, chainable holder whose fields build copies into a new PageSchemaJumper; the fields
     * are public, so callers can also set them directly.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;
        public String bkUrl;
        public Bundle bundle;
        public String schemeUrl;

        public Builder() {
        }

        public Builder(String str, String str2) {
            this.schemeUrl = str;
            this.bkUrl = str2;
        }

        /**
         * Same as the two-argument constructor: the first argument is schemeUrl and the second is
         * bkUrl.
         */
        public static Builder create(String str, String str2) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, null, patchRedirect, true, "43911b9b", new Class[]{String.class, String.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            return new Builder(str, str2);
        }

        public Builder withString(String str, String str2) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, this, patchRedirect, false, "5966cb62", new Class[]{String.class, String.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            // The Bundle is created on the first with* call, so a builder with no extras builds a
            // jumper whose bundle is null.
            if (this.bundle == null) {
                this.bundle = new Bundle();
            }
            this.bundle.putString(str, str2);
            return this;
        }

        public Builder withBoolean(String str, boolean z) {
            // The boolean is packed as a Byte of 1 or 0 only for the proxy argument array; the
            // Bundle stores the boolean itself.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "d6ee9047", new Class[]{String.class, Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            if (this.bundle == null) {
                this.bundle = new Bundle();
            }
            this.bundle.putBoolean(str, z);
            return this;
        }

        public Builder withInt(String str, int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, patchRedirect, false, "d59e03cb", new Class[]{String.class, Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            if (this.bundle == null) {
                this.bundle = new Bundle();
            }
            this.bundle.putInt(str, i);
            return this;
        }

        /**
         * Copies references, not contents: once the bundle exists, a later with* call on this
         * builder also changes the bundle of a jumper already built.
         */
        public PageSchemaJumper build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9190ca03", new Class[0], PageSchemaJumper.class);
            if (result.isSupport) {
                return (PageSchemaJumper) result.result;
            }
            PageSchemaJumper pageSchemaJumper = new PageSchemaJumper();
            pageSchemaJumper.schemeUrl = this.schemeUrl;
            pageSchemaJumper.bkUrl = this.bkUrl;
            pageSchemaJumper.bundle = this.bundle;
            return pageSchemaJumper;
        }
    }
}
