/*
 * Process-wide singleton that holds three hooks set by the host app: a URL interception handler, a
 * permission requester and a builder of extra parameters for a URL. Each field stays null until
 * its setter runs, and a later set replaces the earlier value.
 */
package com.evmeto.lib.webview;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

public class WebViewInit {
	public static PatchRedirect patchRedirect;

	public static final WebViewInit INSTANCE = new WebViewInit();

	public WebViewHandleInterface webViewHandler;
	public IBuildH5ExtraParams extraParamsBuilder;
	public IPermissionHandler permissionHandler;

	/**
	 * Callback through which a permission request reports whether it was granted.
	 */
	public interface IPermissionResult {
		PatchRedirect patchRedirect = null;

		void onPermissionGranted();

		void onPermissionDenied();
	}

	public interface IPermissionHandler {
		PatchRedirect patchRedirect = null;

		void requestPermission(Context context, IPermissionResult iPermissionResult);
	}

	public interface IBuildH5ExtraParams {
		PatchRedirect patchRedirect = null;

		/**
		 * existingParams may be null; the returned map holds the parameters to use for url.
		 */
		Map<String, String> buildExtraParams(String url, @Nullable Map<String, String> existingParams);
	}


	public static WebViewInit getInstance() {
		return INSTANCE;
	}

	//webview中内部拦截
	public void setWebViewHandler(WebViewHandleInterface webViewHandler) {
		this.webViewHandler = webViewHandler;
	}

	//权限接口
	public void setPermissionHandler(IPermissionHandler permissionHandler) {
		this.permissionHandler = permissionHandler;
	}


	//添加参数接口
	public void setExtraParamsBuilder(IBuildH5ExtraParams extraParamsBuilder) {
		this.extraParamsBuilder = extraParamsBuilder;
	}


	//webview内部拦截
	public WebViewHandleInterface getWebViewHandler() {
		return webViewHandler;
	}

	//权限接口
	public IPermissionHandler getPermissionHandler() {
		return permissionHandler;
	}


	//添加参数接口
	public IBuildH5ExtraParams getExtraParamsBuilder() {
		return extraParamsBuilder;
	}


	//WebView拦截
	public interface WebViewHandleInterface {
		PatchRedirect patchRedirect = null;

		boolean shouldOverrideUrlLoading(Context context, WebView view, String url);
	}
}
