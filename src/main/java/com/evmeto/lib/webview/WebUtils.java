/*
 * Static WebView helpers. One checks whether a URL belongs to an allowed set of HTTPS hosts; the
 * other walks from any Context to the Activity it wraps. The host list is read once from stored
 * JSON and cached in domainWhiteList, with DEFAULT_DOMAINS as the fallback.
 */
package com.evmeto.lib.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.model.DomainWhiteList;

import java.net.URL;
import java.util.Arrays;

import tv.douyu.misc.helper.SpHelper;

/**
 * Description : 进行各种WebView工具操作
 */
public class WebUtils {

	public static PatchRedirect patchRedirect;

	/**
	 * Key under which SpHelper stores the host list as JSON.
	 */
	public static final String DOMAIN_LIST_KEY = "h5_domain_list";
	public static final String RIGHT_BUTTON_CLICK_JS = "javascript:appRightButtonClick()";
	/**
	 * Filled on the first call of isDomainInWhiteList and reused by later calls.
	 */
	public static DomainWhiteList domainWhiteList;

	/**
	 * Fallback used when the stored JSON is missing or has no domainList.
	 */
	public static final String[] DEFAULT_DOMAINS = {

			"m.alpha.example",
			"vmobile.alpha.example",
			"www.alpha.example",
			"capi.alpha-cdn.example",
			"apiv2.alpha-cdn.example",
			"www.alpha-tv.example",
			"gou.alpha.example",
			"m.gou.alpha.example",
			"passport.alpha.example",
			"werewolf.alpha.example",
			"forumm.alpha.example",
			"wolfstatic.alpha.example",
			"msgm.alpha.example",
			"openapi.alpha.example",
			"h5jigsawpuzzle.alpha-cdn.example",
			"goldenplaym.alpha.example",
			"h5-builder.alpha-cdn.example",
			"mp.alpha.example",
			"kefu.alpha.example",
			"www.beta.example",
			"live.beta.example",
			"mobilelive.beta.example",
			"icslive.beta.example",
			"webconflive.beta.example",
			"forumdev.beta.example",
			"msg-dev.beta.example",
			"accplaydev.beta.example",
			"passportlive.beta.example",
			"paylive.beta.example",
			"webconftrunk.beta.example",
			"staging.beta.example",
			"msg.beta.example",
			"accplay.beta.example",
			"mobiletrunk.beta.example",
			"passport.beta.example",
			"pay.beta.example",
			"webconf.alpha-cdn.example",
			"forum.alpha.example",
			"msg.alpha.example",
			"accplay.alpha.example",
			"cz.alpha.example",
			"shark2.alpha-cdn.example",
			"sta-op-test.alpha-cdn.example"
	};

	public static boolean isDomainInWhiteList(String url) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, "44fa926a", new Class[]{String.class}, Boolean.TYPE);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		try {
			if (domainWhiteList == null) {
				SpHelper spHelper = new SpHelper();
				domainWhiteList = JSON.parseObject(spHelper.getString(DOMAIN_LIST_KEY), DomainWhiteList.class);
				if (domainWhiteList == null || domainWhiteList.domainList == null) {
					domainWhiteList = new DomainWhiteList();
					domainWhiteList.domainList = Arrays.asList(DEFAULT_DOMAINS);
				}
			}
			URL parsedUrl = new URL(url);
			if ("https".equals(parsedUrl.getProtocol()) && domainWhiteList.domainList.contains(parsedUrl.getHost())) {
				return true;
			}
			else
				return false;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Unwraps ContextWrapper layers through getBaseContext until an Activity appears; a null
	 * Context or one that is not a wrapper yields null.
	 */
	public static Activity getActivity(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "bc597e20", new Class[]{Context.class}, Activity.class);
		if (result.isSupport) {
			return (Activity) result.result;
		}
		if (context == null) {
			return null;
		}
		else if (context instanceof Activity) {
			return (Activity) context;
		}
		else if (context instanceof ContextWrapper) {
			return getActivity(((ContextWrapper) context).getBaseContext());
		}
		return null;
	}
}
