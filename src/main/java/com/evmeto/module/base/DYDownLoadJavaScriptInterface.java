/*
 * Exposes download-related methods to page JavaScript through @JavascriptInterface, extending
 * DYJavaScriptInterface with a download callback and a synchronized map of DownloadBean entries.
 * The id-based methods getProgress, getStatus and openGameApp resolve an id by scanning that map
 * through loadUrlOnUiThread, so they only see beans that are already in downloadBeans. The parsing
 * and id-based lookup methods first offer the call to PatchProxy and return the proxied result
 * when proxyResult.isSupport is true, skipping their own body.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.base.bean.DownloadBean;
import com.evmeto.module.base.js.DYJavaScriptInterface;
import com.evmeto.module.h5.basic.callback.IDownLoadCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DYDownLoadJavaScriptInterface extends DYJavaScriptInterface {

    public static PatchRedirect patchRedirect53;

    /**
     * Drops the download callback reference, so any later read of callBack sees null.
     */
    public void checkJavascriptInterfaces() {
        callBack = null;
    }

    /**
     * Set by both constructors and cleared only by checkJavascriptInterfaces.
     */
    public IDownLoadCallBack callBack = null;
    /**
     * Single get and put calls are synchronized because bridge methods can be called off the UI
     * thread; entries are matched by their id field, not by the map key.
     */
    public final Map<String, DownloadBean> downloadBeans = Collections
            .synchronizedMap(new HashMap<String, DownloadBean>());
    public DYDownLoadJavaScriptInterface(final Activity activity, ProgressWebView webView, IDownLoadCallBack callBack) {
        super(activity, webView);
        this.callBack = callBack;
    }

    /**
     * Passes webHash and downLoadUrl through to the superclass constructor and stores the callback
     * the same way as the shorter constructor.
     */
    public DYDownLoadJavaScriptInterface(final Activity activity, ProgressWebView webView,int webHash, String downLoadUrl, IDownLoadCallBack callBack) {
        super(activity, webView,webHash,downLoadUrl);
        this.callBack = callBack;
    }

    private void onBeanChanged(DownloadBean bean) {
    }

    @JavascriptInterface
    public void startDownloadGameOnly(String apkUrl,String apkIcon,String apkName,String apkId,String apkPackage){
    }

    @JavascriptInterface
    public void startDownload() {
    }

    @JavascriptInterface
    public void startDownload(final String id) {
    }

    @JavascriptInterface
    public void pauseDownload(final String id ) {
    }

    @JavascriptInterface
    public void pauseDownload() {
    }

    @JavascriptInterface
    public void reStartDownload(final String id) {
    }

    @JavascriptInterface
    public void reStartDownload() {
    }
    private DownloadBean oauthLogin(final String str) {
        // When a patch handles this call, its result is returned and the JSON parsing below does
        // not run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect53, false, "905ad310", new Class[]{String.class}, DownloadBean.class);
        if (proxyResult.isSupport) {
            return (DownloadBean) proxyResult.result;
        }

        DownloadBean downloadBean = null;
        // Any parse failure is printed and swallowed, so malformed JSON yields null instead of an
        // exception.
        try{
            downloadBean = JSON.parseObject(str,DownloadBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return downloadBean;
    }

    /**
     * Scans every value in downloadBeans and returns the first bean whose id equals keyId, or null
     * when none matches; TextUtils.equals lets a null keyId match a bean with a null id, and if
     * several beans share an id, HashMap iteration order decides which is returned.
     */
    private DownloadBean loadUrlOnUiThread(final String keyId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyId}, this, patchRedirect53, false, "505237d0", new Class[]{String.class}, DownloadBean.class);
        if (proxyResult.isSupport) {
            return (DownloadBean) proxyResult.result;
        }

                Iterator it = downloadBeans.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    DownloadBean downloadBean = downloadBeans.get(key);
                    if (TextUtils.equals(keyId, downloadBean.id)) {
                        return downloadBean;
                    }
                }
        return null;
    }


    //获取百分比
    @JavascriptInterface
    public float getProgress() {
        return 0;
    }

    //获取百分比
    @JavascriptInterface
    public float getProgress(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, patchRedirect53, false, "48cb8603", new Class[]{String.class}, float.class);
        if (proxyResult.isSupport) {
            return (float) proxyResult.result;
        }
        DownloadBean bean = loadUrlOnUiThread(id);
        if (bean == null)
            return 0;
        // The cast applies to curprogress before the division, so this is float division: a
        // curprogress of 45 returns 0.45.
        return (float) bean.curprogress / 100;
    }

    @JavascriptInterface
    public int getStatus() {
        return 0;
    }

    //获取状态
    @JavascriptInterface
    public int getStatus(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, patchRedirect53, false, "b696f772", new Class[]{String.class}, int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        DownloadBean bean = loadUrlOnUiThread(id);
        // An unknown id reports status 1, unlike the no-argument getStatus, which returns 0.
        if (bean == null){
            return 1;
        }
        return  bean.Status;
    }


    @JavascriptInterface
    public void openGameApp() {

    }

    @JavascriptInterface
    public void openGameApp(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, patchRedirect53, false, "0e3bd2e9", new Class[]{String.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        DownloadBean bean = loadUrlOnUiThread(id);
        if (bean == null){
            return ;
        }
        // getLaunchIntentForPackage returns null when the package has no launchable activity, such
        // as when it is not installed; the toast in that case is posted with runOnUiThread because
        // bridge methods do not run on the UI thread.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(bean.apkPackage);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            //未安装
            activity.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    // The anonymous Runnable has its own static patchRedirect, so its run body can
                    // be proxied separately from openGameApp.
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "513fa061", new Class[0], void.class);
                    if (proxyResult.isSupport) {
                        return;
                    }
                    ToastUtils.showToast("未找到应用");
                }
            });
        }
    }


    @JavascriptInterface
    public void initGameInfo(String info){

    }

    //返回数据
    @JavascriptInterface
    public String initGameInfo(String info, String lastInfo){
            // Echoes info back unchanged and ignores lastInfo.
            return info;
    }

    @JavascriptInterface
    public void installGameApp(){

    }
    @JavascriptInterface
    public void installGameApp(final String id){

    }


}
