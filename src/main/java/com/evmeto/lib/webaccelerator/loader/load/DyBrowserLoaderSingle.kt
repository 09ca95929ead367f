/*
 * A process-wide singleton that loads either a URL or an HTML string into a WebView, choosing the
 * path by a numeric type. When no WebView is passed in, initWebView creates one through
 * WebviewUtils on the activity's UI thread, caches it, and hands it over through
 * webViewInitCallback. Later calls reuse the cached view. Type 1 goes to DyHtmlLoader preloading,
 * type 3 to loadUrl, and any other type to loadData. Completion is reported through the listener
 * held in WebviewUtils.
 */
package com.evmeto.lib.webaccelerator.loader.load

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import com.evmeto.lib.utils.DYActivityUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.lib.webaccelerator.loader.WebviewUtils
import com.evmeto.lib.webaccelerator.loader.base.DyHtmlLoader
import com.orhanobut.logger.MasterLog

class DyBrowserLoaderSingle private constructor() {

    /**
     * Assigned only inside initWebView; once it is non-null, it serves every later caller that
     * passes a null view.
     */
    private var webView: WebView? = null

    /**
     * A non-null webView argument is used directly, and the cached view is left untouched.
     */
    fun loadUrlData(context: Context, url: String, webView: WebView?) {
        if (webView == null) {
            initWebView(context, object : webViewInitCallback {
                override fun onWebViewReady(webView: WebView?) {
                    webView!!.loadUrl(url)
                }

                override fun error() {
                    if (MasterLog.isDebug()) {
                        ToastUtils.show("error")
                    }
                }
            })
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * The url string is passed to loadData as the HTML body, with the text/html type and UTF-8
     * encoding.
     */
    fun loadUrlHtml(context: Context, url: String, webView: WebView?) {
        if (webView == null) {
            initWebView(context, object : webViewInitCallback {
                override fun onWebViewReady(webView: WebView?) {
                    webView!!.loadData(url, "text/html", "UTF-8")
                }

                override fun error() {
                    if (MasterLog.isDebug()) {
                        ToastUtils.show("error")
                    }
                }
            })
        } else {
            webView.loadData(url, "text/html", "UTF-8")
        }
    }

    /**
     * A null or empty url only shows a debug toast. Otherwise, for example, type 1 preloads, type
     * 3 calls loadUrl, and types 0 or 2 fall through to loadData.
     */
    fun loadUrlByType(context: Context, load_type: Int, url: String?, webView: WebView?) {
        if (!TextUtils.isEmpty(url)) {
            if (load_type == 1) {
                //使用preload
                preloadHtml(url!!)
            } else if (load_type == 3) {
                //使用webview loadurl
                loadUrlData(context, url!!, webView)
            } else {
                //使用webview load data 默认
                loadUrlHtml(context, url!!, webView)
            }
        } else {
            if (MasterLog.isDebug()) {
                ToastUtils.show("url empty!")
            }
        }
    }

    fun preloadHtml(url: String) {
        DyHtmlLoader.getInstance().preload(url)
    }

    fun initWebView(context: Context, callback: webViewInitCallback?) {
        if (this.webView == null) {
            // If no activity is found, nothing is posted and the callback is never called.
            val activity = DYActivityUtils.getActivity(context)
            activity?.runOnUiThread(object : Runnable {

                override fun run() {
                    // Creation is skipped for a destroyed or finishing activity, which leads to
                    // error() unless a view is already cached.
                    if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                        webView = WebviewUtils.createWebView(context)
                    }
                    if (webView != null) {
                        callback?.onWebViewReady(webView)
                    } else {
                        callback?.error()
                    }
                }
            })
        } else {
            // A cached view is delivered synchronously on the caller's thread, whereas first
            // creation is posted to the UI thread.
            callback?.onWebViewReady(webView)
        }
    }

    fun setLoadStateListener(loadStateListener: LoadStateListener) {
        WebviewUtils.setLoadStateListener(loadStateListener)
    }

    interface webViewInitCallback {
        fun onWebViewReady(webView: WebView?)
        fun error()
    }

    companion object {

        @Volatile
        private var sInstance: DyBrowserLoaderSingle? = null

        // double-checked lazy initialization
        val instance: DyBrowserLoaderSingle
            get() = sInstance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances. @Volatile makes the assigned instance visible to other
                // threads.
                sInstance ?: DyBrowserLoaderSingle().also { sInstance = it }
            }
    }

}
