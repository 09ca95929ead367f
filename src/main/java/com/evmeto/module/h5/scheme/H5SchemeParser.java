/*
 * Handles scheme links whose host is "h5" by reading the url, title and share query parameters and
 * opening the url in a web view. prepareParams fills the three fields. isParamsValid accepts only
 * a non-empty url that H5ExtraParamsUtil recognises as one of the site's own hosts. switchPage
 * picks one of four launch paths from share and title. Because the fields start as null,
 * prepareParams must run before the other two methods. Each method first asks PatchProxy, and when
 * the proxy reports support its result replaces the body.
 */
package com.evmeto.module.h5.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.module.h5.utils.H5ExtraParamsUtil;
import com.evmeto.module.h5.utils.PageJumpUtil;
import com.evmeto.sdk.pageschema.annotation.DYScheme;
import com.evmeto.sdk.pageschema.parser.BaseSchemeParser;

@DYScheme(host = "h5")
public class H5SchemeParser extends BaseSchemeParser {

    public static PatchRedirect patchRedirect;

    /**
     * Raw value of the "url" query parameter; it stays null until prepareParams runs.
     */
    public String url;
    public String title;
    /**
     * Only the exact string "1" turns sharing on; any other value, including null, opens a page
     * without a share setup.
     */
    public String share;

    public H5SchemeParser(@NonNull Context context, @NonNull Uri uri, @NonNull String schemeUrl, @Nullable String fallbackUrl, @Nullable Bundle extras) {
        super(context, uri, schemeUrl, fallbackUrl, extras);
    }


    /**
     * 检查URL中的参数是否有效，url为空或不是本站域名时视为无效
     *
     * @return url不为空且属于本站域名时返回true
     */
    @Override
    public boolean isParamsValid() {

        PatchRedirect patchRedirect = H5SchemeParser.patchRedirect;

        // When the proxy reports support, its boxed Boolean is returned and the local check below
        // is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{},this,patchRedirect,false,"72076f7e",new Class[]{},Boolean.TYPE);

        // An empty or null url returns false before the host list is consulted.
        return proxy.isSupport ? (Boolean) proxy.result :(!TextUtils.isEmpty(url) && H5ExtraParamsUtil.isOwnSiteUrl(url));
    }

    /**
     * 根据解析出的参数打开网页
     */
    @Override
    public void switchPage() {

        PatchRedirect patchRedirect = H5SchemeParser.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{},this,patchRedirect,false,"ef93bcab",new Class[]{},Void.TYPE);
        if (proxy.isSupport){
            return ;
        }

        // The page opens only when the router returns a provider; with null, switchPage does
        // nothing.
        IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (moduleH5Provider !=null){
            // Four cases: share "1" with no title opens a shared page with auto title; share "1"
            // with a title passes the title as share title with no image; otherwise no title opens
            // a plain page with auto title, and a title opens WebViewActivity with that fixed
            // title and no share flag.
            if (TextUtils.equals(share,"1")) {
                if (TextUtils.isEmpty(title)) {//没title,显示默认分享
                    PageJumpUtil.startWebView(context, url, true);
                } else {//有title
                    PageJumpUtil.startWebViewWithShare(context, url, title, null);
                }
            } else {
                if (TextUtils.isEmpty(title)) {//不需要分享按钮
                    PageJumpUtil.startPlainWebView(context, url, true);
                } else {//有title
                    WebViewActivity.start(context, new H5ActParamsBuilder().setTitle(title).setUrl(url));
                }
            }

        }
    }

    /**
     * 从URL中解析跳转所需的参数，保存到成员变量中
     */
    @Override
    public void prepareParams() {

        PatchRedirect patchRedirect = H5SchemeParser.patchRedirect;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{},this,patchRedirect,false,"64c3083b",new Class[]{},Void.TYPE);
        if (proxy.isSupport){
            return ;
        }
        url = getQueryParam("url");
        title = getQueryParam("title");
        share = getQueryParam("share");
    }
}
