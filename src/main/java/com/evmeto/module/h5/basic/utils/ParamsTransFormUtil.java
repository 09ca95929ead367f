/*
 * Copies a WebDialogAttr's settings and the given JS handler into a new H5FragParamsBuilder, so
 * the values chosen for a dialog can drive the fragment that shows the page.
 */
package com.evmeto.module.h5.basic.utils;

import com.evmeto.api.h5.launcher.H5FragParamsBuilder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.h5.basic.params.WebDialogAttr;

/**
 * 参数转换封装
 */
public class ParamsTransFormUtil {

    public static PatchRedirect patchRedirect;//HuskarAop插桩标识

    /**
     * 转成 Fragment可直接使用的参数
     */
    public static H5FragParamsBuilder toParamsBuilder(WebDialogAttr webDialogAttr, ProgressWebView.IjsHandler jsHandler) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webDialogAttr, jsHandler}, null, patchRedirect, true, "3c9366eb", new Class[]{WebDialogAttr.class, ProgressWebView.IjsHandler.class}, H5FragParamsBuilder.class);
        if (proxyResult.isSupport) {
            return (H5FragParamsBuilder) proxyResult.result;
        }

        // Each setter is chained on the returned builder. The URL is read through getUrl(), while
        // every other value is read straight from its field. A null webDialogAttr throws a
        // NullPointerException at the first getter, but a null jsHandler is passed through
        // unchanged.
        return new H5FragParamsBuilder()
                .setUrl(webDialogAttr.getUrl())
                .setTitle(webDialogAttr.title)
                .setShowTitleOnly(webDialogAttr.showTitleOnly)
                .setAutoTitle(webDialogAttr.autoTitle)
                .setJumpActivity(webDialogAttr.jumpActivity)
                .setSupportProgressBar(webDialogAttr.supportProgressBar)
                .setRefreshDataDelay(webDialogAttr.refreshDataDelay)
                .setUserSoftware(webDialogAttr.userSoftware)
                .setJsHandler(jsHandler)
                .setTopPadding(webDialogAttr.topPadding)
                .setWebviewType(webDialogAttr.webviewType)
                .setTransparent(webDialogAttr.transparent)
                .setDownloaderType(webDialogAttr.downloaderType)
                .setProgressDrawableId(webDialogAttr.progressDrawableId)
                .setExtMap(webDialogAttr.extMap);
    }

}
