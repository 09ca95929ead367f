/*
 * Starts WebViewActivity with three preset H5ActParamsBuilder setups and converts H5 network
 * parameter beans into SDK beans. startWebView turns sharing on and uses the caller's autoTitle.
 * startPlainWebView does not set sharing. startWebViewWithShare sets the title, builds share info
 * from url, title and image, and forces autoTitle on. Each method first defers to PatchProxy when
 * it reports support.
 */
package com.evmeto.module.h5.utils;

import android.content.Context;

import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.model.H5SdkNetParameterBean;
import com.evmeto.api.h5.model.H5ShareInfo;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

public class PageJumpUtil {

    public static PatchRedirect patchRedirect;

    public static void startWebView(Context context, String url, boolean autoTitle) {

        PatchRedirect patchRedirect = PageJumpUtil.patchRedirect;

        // autoTitle goes into the argument array boxed as a Byte, 1 for true and 0 for false,
        // while the type array still lists boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context,url,new Byte(autoTitle ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "3bd2640b", new Class[]{Context.class,String.class,Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupport){
            return ;
        }

        WebViewActivity.start(context, new H5ActParamsBuilder()
                .setUrl(url).setSupportShare(true).setAutoTitle(autoTitle));
    }

    public static void startPlainWebView(Context context, String url, boolean autoTitle) {

        PatchRedirect patchRedirect = PageJumpUtil.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context,url,new Byte(autoTitle ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "8ce638a1", new Class[]{Context.class,String.class,Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupport){
            return ;
        }

        // setSupportShare is never called here, so sharing stays at the builder's default.
        WebViewActivity.start(context, new H5ActParamsBuilder()
                .setUrl(url).setAutoTitle(autoTitle));
    }

    public static void startWebViewWithShare(Context context, String url, String shareTitle, String shareImg) {

        PatchRedirect patchRedirect = PageJumpUtil.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context,url,shareTitle,shareImg}, null, patchRedirect, true, "63abeab9", new Class[]{Context.class,String.class,String.class,String.class}, Void.TYPE);
        if (proxy.isSupport){
            return ;
        }

        // The share info targets the same url the page loads; shareImg may be null, as
        // H5SchemeParser passes null.
        H5ShareInfo share = new H5ShareInfo.Builder(url).setShareTitle(shareTitle).setThumbUrl(shareImg).build();
        // shareTitle serves as both the page title and the share title, and autoTitle is true
        // whatever the caller wants.
        WebViewActivity.start(context, new H5ActParamsBuilder()
                .setUrl(url).setTitle(shareTitle).setSupportShare(true).setShareInfo(share).setAutoTitle(true));
    }

    public static SdkNetParameterBean[] toNetParameters(H5SdkNetParameterBean... parameterBeans) {

        PatchRedirect patchRedirect = PageJumpUtil.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parameterBeans}, null, patchRedirect, true, "ef80cf88", new Class[]{H5SdkNetParameterBean[].class}, SdkNetParameterBean[].class);

        if (proxy.isSupport){
            return (SdkNetParameterBean[]) proxy.result;
        }

        // A null or empty input returns null rather than an empty array, so callers must check for
        // null.
        if (parameterBeans == null || parameterBeans.length <= 0) {
            return null;
        }
        final SdkNetParameterBean[] netParameters = new SdkNetParameterBean[parameterBeans.length];
        for (int i = 0; i < parameterBeans.length; i++) {
            H5SdkNetParameterBean h5SdkNetParameterBean = parameterBeans[i];
            // Each element must be non-null; its key and value go into the SDK bean at the same
            // index, so the output order matches the input order.
            netParameters[i] = new SdkNetParameterBean(h5SdkNetParameterBean.key, h5SdkNetParameterBean.value);
        }
        return netParameters;
    }
}
