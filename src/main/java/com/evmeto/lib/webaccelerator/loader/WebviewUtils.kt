/*
 * Builds and configures WebView instances and holds one process-wide load-state listener.
 * createWebView delegates to createWebViewSafely, which constructs the view and then runs
 * setupWebView: configureSettings first, then setBrowserClients. Any exception on that path is
 * logged and becomes a null result. The chrome client looks up the shared listener each time
 * progress reaches 100, so a listener set after creation still receives completion events. MD5-hex
 * and URL-check helpers sit alongside.
 */
package com.evmeto.lib.webaccelerator.loader

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Patterns
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evmeto.lib.dylog.DYLogSdk
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.lib.webaccelerator.loader.load.LoadStateListener
import com.orhanobut.logger.MasterLog
import java.security.MessageDigest

class WebviewUtils {

    companion object {

        /**
         * Shared by every WebView built here and read at each completion callback rather than
         * captured at creation, so replacing it affects views that already exist.
         */
        private var loadStateListener: LoadStateListener? = null
        private var logTag = "LibWebAccelerator"

        fun getLoadStateListener(): LoadStateListener? {
            return loadStateListener
        }

        /**
         * Accepts null, which clears the listener so completion events reach no one.
         */
        fun applyLoadStateListener(loadStateListener: LoadStateListener?) {
            WebviewUtils.loadStateListener = loadStateListener
        }

        fun getLogTag(): String {
            return logTag
        }

        /**
         * create webview for browser.
         *
         * @param appContext context.
         * @return WebView
         */
        fun createWebView(appContext: Context): WebView? {
            // Returns null instead of throwing when construction or setup fails.
            return createWebViewSafely(appContext)
        }

        /**
         * set parameters for webview.
         *
         * @param webView WebView, must not be null
         */
        @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
        private fun configureSettings(webView: WebView?) {
            // The exception propagates to createWebViewSafely, which logs it and returns null.
            if (webView == null) {
                throw IllegalArgumentException("WebView should not be null!")
            }
            val ws = webView.settings
            ws.javaScriptEnabled = true
            ws.useWideViewPort = true
            /**网页自适应屏幕 **/
            ws.loadWithOverviewMode = true
            /**  control zoom  */
            ws.builtInZoomControls = true
            ws.displayZoomControls = false
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
            // allow local storage, database etc.
            ws.domStorageEnabled = true
            ws.databaseEnabled = true
            ws.cacheMode = WebSettings.LOAD_DEFAULT
            ws.savePassword = false
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            webView.removeJavascriptInterface("accessibility")
            webView.removeJavascriptInterface("accessibilityTraversal")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote content debugging follows the app's debuggable flag, so it is on only for
                // builds marked debuggable and turned off otherwise.
                val debuggable = (webView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                WebView.setWebContentsDebuggingEnabled(debuggable)
            }
        }

        private fun setupWebView(mWebView: WebView?) {
            // config settings
            configureSettings(mWebView)
            // Settings are applied before clients; if configureSettings throws, no clients are
            // attached and the whole creation yields null.
            setBrowserClients(mWebView)
        }

        private fun setBrowserClients(mWebView: WebView?) {
            // config browser clients
            if (mWebView == null) {
                throw IllegalArgumentException("WebView should not be null!")
            }
            // Failures while attaching clients are only logged here, so the view is still returned
            // even if its clients were not set.
            try {
                mWebView.webViewClient = object : WebViewClient() {}
                mWebView.webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        DYLogSdk.info(getLogTag(), "onProgressChanged: $newProgress")
                        // The listener fires on every callback that reports exactly 100; lower
                        // values are only logged.
                        if (newProgress == 100) {
                            val curUrl = view.originalUrl
                            getLoadStateListener()?.onLoadComplete()
                            if (MasterLog.isDebug()) {
                                ToastUtils.show("onLoadComplete")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                DYLogSdk.error(getLogTag(), e.toString())
            }
        }

        /**
         * safe create webview
         *
         * @param context context
         * @return WebView
         */
        private fun createWebViewSafely(context: Context): WebView? {
            // Catches any exception from construction or setup, including the
            // IllegalArgumentException from the null checks, and turns it into a null return.
            try {
                val mWebView = WebView(context)
                setupWebView(mWebView)
                return mWebView
            } catch (e: Exception) {
                DYLogSdk.error(getLogTag(), e.message)
            }

            return null
        }

        /**
         * 保存 loadStateListener.
         *
         * @param loadStateListener
         */
        fun setLoadStateListener(loadStateListener: LoadStateListener) {
            // Same effect as applyLoadStateListener, but this entry point does not accept null.
            applyLoadStateListener(loadStateListener)
        }

        /**
         * 获取MD5值.
         *
         * @param string string
         * @return MD5值
         */
        fun md5Hex(string: String): String? {
            // Despite the nullable return type, the result is never null: any exception yields an
            // empty string.
            return try {
                // Hashes the string's UTF-8 bytes. Each byte is formatted as two uppercase hex
                // digits and the result is then lowercased, giving 32 characters; for example,
                // bytes 0x0A and 0xFF become "0AFF" and then "0aff".
                val bytes = MessageDigest.getInstance("md5").digest(string.toByteArray())
                val sb = StringBuilder()
                for (b in bytes) {
                    sb.append(String.format("%02X", b))
                }
                sb.toString().lowercase()
            } catch (e: Exception) {
                ""
            }

        }

        /**
         * 判断链接合法.
         *
         * @param url 所要判断的链接
         * @return 是否合法
         */
        fun isWebUrl(url: String): Boolean {
            val pattern = Patterns.WEB_URL
            // Lowercases the input before matching Android's WEB_URL pattern. matches() needs the
            // whole string to fit, so a URL surrounded by other text returns false.
            return pattern.matcher(url.lowercase()).matches()
        }
    }
}
