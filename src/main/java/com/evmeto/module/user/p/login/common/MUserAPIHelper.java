/*
 * Builds and sends the account requests of the login module: password login, login and register
 * verification codes, third-party login and registration, phone registration, remote-login and
 * block verification, security quizzes, logout and one-key token prefetch. Most methods fill a
 * String map from their arguments, host constants and device data, create a service with
 * ServiceGenerator and subscribe an APISubscriber that passes the outcome on to a
 * MUserAPISubscriber or to the BaseCallback held in Params. The three signed requests go through a
 * build*Args method that returns a four-slot array, which an observe* method unpacks by position
 * into a postAppFunction* call. Every method and anonymous callback first asks PatchProxy.proxy,
 * and when it reports isSupport the body is skipped, with the proxy's result returned if there is
 * one. Shared state is only read here: DYHostAPI hosts and ids, the user token from
 * UserInfoManger, device details and the channel.
 */
package com.evmeto.module.user.p.login.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.module.base.utils.BaseConstants;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.LoginCaptchaBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.aboutlogin.quicklogin.OneLoginUtils;
import com.evmeto.module.user.p.login.login2.net.LoginNetApi;
import com.evmeto.module.user.p.login.login2.onekey.OneKeyLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.module.user.p.login.safety.AccountVerifyResultBean;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;

import tv.douyu.misc.helper.SpHelper;

public class MUserAPIHelper {
	/**
	 * Static redirect handle passed to every PatchProxy.proxy call in this class and in its
	 * anonymous subscribers. The nested Params class has its own field of the same name.
	 */
	public static PatchRedirect patchRedirect;

	public static final String contractUrl = "https://wap.cmpassport.com/resources/html/contract.html";
	public static final String agreementUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
	public static final String disclaimerUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

	/**
	 * 请求getShortToken
	 */
	public static void requestSsoToken(String jToken, final MUserAPISubscriber listener) {
		// When PatchProxy reports isSupport, the whole request is skipped. The Object[] lists the
		// arguments and the Class[] their declared types in the same order. This guard pattern
		// repeats at the top of every method below.
		if (PatchProxy.proxy(new Object[]{jToken, listener}, null, patchRedirect, true, "d93ff0eb", new Class[]{String.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		// Asks the oauth host for a short token with the device id, the given jToken and the
		// channel id. The result comes back through the subscriber below and never as a return
		// value.
		ServiceGenerator.createService(MUserApi.class)
				.getShortToken(
						DYHostAPI.oauthHost,
						DYEncryptionUtil.getUserDevice(),
						jToken,
						DYHostAPI.appChannelId)
				.subscribe(new APISubscriber<SsoTokenBean>() {

					@Override
					public void onNext(SsoTokenBean ssoTokenBean) {
						// The Class[] holds Object.class here because this guard sits in onNext,
						// whose parameter type is the generic T erased to Object. The onSuccess
						// guard just below lists the concrete bean class instead.
						if (PatchProxy.proxy(new Object[]{ssoTokenBean}, this, patchRedirect, false, "8d2349f4", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						// onSuccess is a plain helper in this anonymous class, not an override, so
						// it only runs because onNext calls it.
						onSuccess(ssoTokenBean);
					}

					public void onSuccess(SsoTokenBean ssoTokenBean) {
						if (PatchProxy.proxy(new Object[]{ssoTokenBean}, this, patchRedirect, false, "c81b5b54", new Class[]{SsoTokenBean.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != listener) {
							// onStart is called together with the final result, right before
							// onSuccess, not when the request is sent. A listener that counts on
							// onStart for "request begun" sees it only once the response is back.
							listener.onStart();
							listener.onSuccess(ssoTokenBean);
						}
					}

					@Override
					public void onError(int code, String message, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "ae996a30", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != listener) {
							listener.onStart();
							// The int code is turned into a String by concatenation, so code 401
							// reaches the listener as "401". onFailure2 gets the server message
							// unchanged.
							listener.onFailure2(code + "", message);
						}
					}
				});
	}

	/**
	 * 请求getMyInfo
	 */
	public static void requestUserInfo(final Context context, final MUserAPISubscriber listener) {
		if (PatchProxy.proxy(new Object[]{context, listener}, null, patchRedirect, true, "02de9d9a", new Class[]{Context.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		// Loads the current user's profile from the capi host using the stored token key. Unlike
		// requestSsoToken, this one never calls onStart on the listener, on either success or
		// failure.
		ServiceGenerator.createService(MUserApi.class)
				.getMyInfo(
						DYHostAPI.capiApiHost,
						DYEncryptionUtil.getUserDevice(),
						UserInfoManger.getInstance().getTokenKey())
				.subscribe(new APISubscriber<UserBean>() {

					@Override
					public void onNext(UserBean userBean) {
						if (PatchProxy.proxy(new Object[]{userBean}, this, patchRedirect, false, "f911aec0", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(userBean);
					}

					public void onSuccess(UserBean userBean) {
						if (PatchProxy.proxy(new Object[]{userBean}, this, patchRedirect, false, "87d1a9b5", new Class[]{UserBean.class}, Void.TYPE).isSupport) {
							return;
						}


						if (null != listener) {
							listener.onSuccess(userBean);
						}
					}

					@Override
					public void onError(int code, String message, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "ad1b9225", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != listener) {
							listener.onFailure2(code + "", message);
						}
					}
				});
	}

	/**
	 * Callback kept in Params.callback. The request* methods that take a Params check it with
	 * instanceof before each call, so a null callback just means the result is dropped with no
	 * error. Error codes arrive as Strings made from the int code.
	 */
	public interface BaseCallback<T> {
		void onSuccess(T data);

		void onFailure(String errorCode, String errorMsg);

		void onComplete();
	}

	/**
	 * 登录接口请求参数封装类
	 */
	public static class Params {
		public static PatchRedirect patchRedirect;
		/**
		 * 有昵称时传递
		 */
		public String nickname;
		/**
		 * 有密码时传递
		 */
		public String password;
		/**
		 * 有地区时传递
		 */
		public String areaCode;
		/**
		 * 有手机号时传递
		 */
		public String phoneNum;
		/**
		 * 有验证码时传递
		 */
		public String phoneCaptcha;
		/**
		 * The three geetest_* values are sent under the keys geetest_challenge, geetest_validate
		 * and geetest_seccode, each only when non-null.
		 */
		public String geetestChallenge;
		public String geetestValidate;
		public String geetestSeccode;
		/**
		 * Picks the login endpoint in buildLoginArgs: true selects loginCheck3, false selects
		 * login. It defaults to false, and it is only read by buildLoginArgs.
		 */
		public boolean geeEnabled;
		/**
		 * codeType, codeToken, codeData and gtVersion are added by appendGeeParams as code_type,
		 * code_token, code_data and gt_version. The two factory methods near the end set gtVersion
		 * to "v3".
		 */
		public String codeType;
		public String codeToken;
		public String codeData;
		public String gtVersion;
		/**
		 * Read only by buildRegisterCaptchaArgs, which sends it when it is neither null nor empty.
		 * The login paths ignore it.
		 */
		public String confirm;
		/**
		 * 房间、分类等附加参数，无则不传
		 */
		public RegTranBean regTran;
		/**
		 * Raw type, so onSuccess takes whatever bean the request yields: LoginCaptchaBean for the
		 * code requests and SsoTokenBeans for requestLogin.
		 */
		public BaseCallback callback;
	}

	/**
	 * 获取普通登陆需要的请求参数
	 * <p>注意，此函数返回的数组的元素，一定要与抽象接口 postAppFunction() 的方法参数一一对应
	 */
	public static Object[] buildLoginArgs(Context context, Params params) {
		// If the proxy handles the call, its result is returned as the argument array and none of
		// the building below runs.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "d4dc4baa", new Class[]{Context.class, Params.class}, Object[].class);
		if (result.isSupport) {
			return (Object[]) result.result;
		}

		// Parameters are collected in insertion order. The same list is then used twice: for the
		// signed URL, whose sign value is cut out, and for the request-body map.
		List<SdkNetParameterBean> tempList = new ArrayList<>();
		String temp;

		// Holds the endpoint name returned in slot 0. It is set to "loginCheck3" or "login" by the
		// geeEnabled branch further down.
		String fun = null;
		// 昵称
		if (null != (temp = params.nickname)) {
			tempList.add(new SdkNetParameterBean("nickname", temp));
		}
		// 密码
		if (null != (temp = params.password)) {
			tempList.add(new SdkNetParameterBean("password", temp));
		}
		// 地区
		if (null != (temp = params.areaCode)) {
			// Area code and phone number are never sent in plain form. Each goes through makeUrl
			// and is sent under a key ending in Encrypt.
			tempList.add(new SdkNetParameterBean("areaCodeEncrypt", makeUrl(context, temp)));
		}
		// 手机号
		if (null != (temp = params.phoneNum)) {
			tempList.add(new SdkNetParameterBean("phoneNumEncrypt", makeUrl(context, temp)));
		}
		// 验证码
		if (null != (temp = params.phoneCaptcha)) {
			tempList.add(new SdkNetParameterBean("phoneCaptcha", temp));
		}

		// biz_type is always added, unlike the optional fields around it, and it carries the app's
		// channel id.
		tempList.add(new SdkNetParameterBean("biz_type", DYHostAPI.appChannelId));

		if (null != (temp = params.geetestChallenge)) {
			tempList.add(new SdkNetParameterBean("geetest_challenge", temp));
		}
		if (null != (temp = params.geetestValidate)) {
			tempList.add(new SdkNetParameterBean("geetest_validate", temp));
		}
		if (null != (temp = params.geetestSeccode)) {
			tempList.add(new SdkNetParameterBean("geetest_seccode", temp));
		}

		// 附加参数
		RegTranBean regTran = params.regTran;
		// Each routing field of regTran is added only when non-null. The registration and
		// third-party methods instead send "" for missing fields, so the two paths produce
		// different key sets.
		if (null != regTran) {
			temp = regTran.roomId;
			if (null != temp) {
				tempList.add(new SdkNetParameterBean("room_id", temp));
			}
			temp = params.regTran.cateId;
			if (null != temp) {
				tempList.add(new SdkNetParameterBean("cate_id", temp));
			}
			temp = params.regTran.tagId;
			if (null != temp) {
				tempList.add(new SdkNetParameterBean("tag_id", temp));
			}
			temp = params.regTran.childId;
			if (null != temp) {
				tempList.add(new SdkNetParameterBean("child_id", temp));
			}
			temp = params.regTran.vid;
			if (null != temp) {
				tempList.add(new SdkNetParameterBean("vid", temp));
			}
			temp = params.regTran.fac;
			if (null != temp) {
				tempList.add(new SdkNetParameterBean("fac", temp));
			}
		}
		// Device name and model are always sent, and they come after all optional fields, so they
		// are also part of what buildSignedUrl receives.
		tempList.add(new SdkNetParameterBean("device_name", DYDeviceUtils.getDeviceName()));
		tempList.add(new SdkNetParameterBean("device_model", DYDeviceUtils.getDeviceModel()));
		// Adds the gt_version and code_* fields last. This must happen before buildSignedUrl so
		// that they are covered by the sign.
		appendGeeParams(tempList, params);

		String endUrl = null;
		String sign = null;
		// In any runMode other than 0, a debug preference can switch the endpoint off. The stored
		// gee_switch (default true) is ANDed into geeEnabled and written back into params.
		// Example: geeEnabled true and gee_switch false give false, so the plain login endpoint is
		// used, and later calls with the same Params stay on it.
		if (DYHostAPI.runMode != 0) {
			SpHelper spHelper = new SpHelper("DebugSp");
			params.geeEnabled = params.geeEnabled && spHelper.getBoolean("gee_switch", true);
		}
		// 地址中含有密码等参数，日志只记录接口名
		if (params.geeEnabled) {
			// With geeEnabled set, the signed URL is built for app/loginCheck3 and the function
			// name becomes loginCheck3.
			fun = "loginCheck3";
			endUrl = DYEncryptionUtil.buildSignedUrl("app/loginCheck3?", null, tempList);
			if (MasterLog.isDebug()) {
				MasterLog.debug("MUserAPIHelper",
						"url:" + fun);
			}
		} else {
			fun = "login";
			// Without geeEnabled, the same list is signed for app/login instead.
			endUrl = DYEncryptionUtil.buildSignedUrl("app/login?", null, tempList);
			if (MasterLog.isDebug()) {
				MasterLog.debug("MUserAPIHelper",
						"url:" + fun);
			}
		}
		try {
			// The sign is whatever follows the last '=' in the signed URL. For "x?a=1&sign=ab",
			// that gives "ab". If no '=' exists, lastIndexOf gives -1 and the whole URL is taken.
			// A failure here, such as a null endUrl, is logged and leaves sign as "".
			sign = endUrl.subSequence(endUrl.lastIndexOf("=") + 1, endUrl.length()).toString();
		} catch (Exception e) {
			MasterLog.info("error", Log.getStackTraceString(e));
			sign = "";
		}
		// http 方法中的 Map 类型的参数
		Map<String, String> httpParmas = new HashMap<>();
		for (SdkNetParameterBean bean : tempList) {
			httpParmas.put(bean.key, bean.value);
		}

		// The host is trimmed and loses one trailing slash, so "abc/" becomes "abc". Only a single
		// slash is removed; "abc//" would become "abc/".
		String oauthHost = DYHostAPI.oauthHost.trim();
		if (oauthHost.endsWith("/")) {
			oauthHost = oauthHost.substring(0, oauthHost.length() - 1);
		}

		// Slot order is function name, host, sign, parameter map. observeLogin reads the slots by
		// these positions and casts each one, so reordering them breaks the call.
		return new Object[]{fun, oauthHost, sign, httpParmas};
	}

	/**
	 * 发送登陆验证码
	 */
	public static void requestLoginCaptcha(Context context, final Params params) {
		// Sends the login verification code and reports through params.callback instead of
		// returning anything.
		if (PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "db930cd1", new Class[]{Context.class, Params.class}, Void.TYPE).isSupport) {
			return;
		}
		// The Observable comes from observeLoginCaptcha, so the signed loginCaptcha2 arguments are
		// built at this point, when the method is called.
		observeLoginCaptcha(context, params)
				.subscribe(new APISubscriber<LoginCaptchaBean>() {

					@Override
					public void onNext(LoginCaptchaBean loginCaptchaBean) {
						if (PatchProxy.proxy(new Object[]{loginCaptchaBean}, this, patchRedirect, false, "b4c519b5", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(loginCaptchaBean);
					}

					public void onSuccess(LoginCaptchaBean loginCaptchaBean) {
						if (PatchProxy.proxy(new Object[]{loginCaptchaBean}, this, patchRedirect, false, "1c23291d", new Class[]{LoginCaptchaBean.class}, Void.TYPE).isSupport) {
							return;
						}

						// instanceof is false for null, so a Params with no callback sends the
						// request and quietly drops both success and failure.
						if (params.callback instanceof MUserAPIHelper.BaseCallback) {
							((BaseCallback) params.callback).onSuccess(
									loginCaptchaBean);
						}
					}

					@Override
					public void onError(int code, String message, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "4976377f", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						// Failures reach the callback as onFailure with the int code turned into a
						// String and the server message.
						if (params.callback instanceof MUserAPIHelper.BaseCallback) {
							((BaseCallback) params.callback).onFailure(code + "", message);
						}
					}
				});
	}

	/**
	 * @param context
	 * @param params
	 * @return
	 * @see #buildLoginCaptchaArgs(Context, Params) buildLoginCaptchaArgs
	 */
	public static Observable<LoginCaptchaBean> observeLoginCaptcha(Context context, final Params params) {
		// Guard result stands in for the whole Observable when isSupport is set, so no arguments
		// are built.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "13fda667", new Class[]{Context.class, Params.class}, Observable.class);
		if (result.isSupport) {
			return (Observable<LoginCaptchaBean>) result.result;
		}

		// Slots 0 to 2 and the map are unpacked by position. The client aid and the server time in
		// seconds, as a decimal String, are placed between the host and the sign to match the
		// postAppFunctionCaptcha parameter order.
		Object[] loginArgs = buildLoginCaptchaArgs(context, params);
		return ServiceGenerator.createService(MUserApi.class).postAppFunctionCaptcha(
				(String) loginArgs[0], (String) loginArgs[1],
				BaseConstants.getClientAid(), String.valueOf(DYNetTime.getServerTimeSeconds()), (String) loginArgs[2],
				(Map<String, String>) loginArgs[3]);
	}

	/**
	 * Same signed loginCaptcha2 request as observeLoginCaptcha, but sent through
	 * postAppFunctionRaw, so the caller gets the response as a String and parses it itself.
	 */
	public static Observable<String> observeLoginCaptchaString(Context context, final Params params) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "937b06b4", new Class[]{Context.class, Params.class}, Observable.class);
		if (result.isSupport) {
			return (Observable<String>) result.result;
		}

		// Arguments are rebuilt on each call, and the server time is read again, so each
		// Observable carries its own timestamp and sign.
		Object[] loginArgs = buildLoginCaptchaArgs(context, params);
		return ServiceGenerator.createService(MUserApi.class).postAppFunctionRaw(
				(String) loginArgs[0], (String) loginArgs[1],
				BaseConstants.getClientAid(), String.valueOf(DYNetTime.getServerTimeSeconds()), (String) loginArgs[2],
				(Map<String, String>) loginArgs[3]);
	}

	/**
	 * 发送注册验证码
	 */
	public static void requestRegisterCaptcha(Context context, final Params params) {
		// Register-code counterpart of requestLoginCaptcha. It uses the same callback routing, but
		// the arguments come from buildRegisterCaptchaArgs, so confirm can be sent.
		if (PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "e141a33a", new Class[]{Context.class, Params.class}, Void.TYPE).isSupport) {
			return;
		}
		observeRegisterCaptcha(context, params)
				.subscribe(new APISubscriber<LoginCaptchaBean>() {

					@Override
					public void onNext(LoginCaptchaBean loginCaptchaBean) {
						if (PatchProxy.proxy(new Object[]{loginCaptchaBean}, this, patchRedirect, false, "49a1bc92", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(loginCaptchaBean);
					}

					public void onSuccess(LoginCaptchaBean bean) {
						if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "5a914ff8", new Class[]{LoginCaptchaBean.class}, Void.TYPE).isSupport) {
							return;
						}

						// The callback receives the LoginCaptchaBean type here too, since the
						// register-code request is sent through postAppFunctionCaptcha.
						if (params.callback instanceof MUserAPIHelper.BaseCallback) {
							((BaseCallback) params.callback).onSuccess(bean);
						}
					}

					@Override
					public void onError(int code, String message, Throwable e) {
						if (PatchProxy.proxy(new Object[]{new Integer(code), message, e}, this, patchRedirect, false, "d08378b7", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (params.callback instanceof MUserAPIHelper.BaseCallback) {
							((MUserAPIHelper.BaseCallback) params.callback).onFailure(code + "", message);
						}
					}
				});
	}

	/**
	 * @param context
	 * @param params
	 * @return
	 * @see #buildRegisterCaptchaArgs(Context, Params) buildRegisterCaptchaArgs
	 */
	public static Observable<LoginCaptchaBean> observeRegisterCaptcha(Context context, final Params params) {
		// Builds the registerCaptcha2 arguments and sends them through postAppFunctionCaptcha, so
		// the result is parsed into LoginCaptchaBean.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "821958bc", new Class[]{Context.class, Params.class}, Observable.class);
		if (result.isSupport) {
			return (Observable<LoginCaptchaBean>) result.result;
		}

		Object[] registerArgs = buildRegisterCaptchaArgs(context, params);
		return ServiceGenerator.createService(MUserApi.class).postAppFunctionCaptcha(
				(String) registerArgs[0], (String) registerArgs[1],
				BaseConstants.getClientAid(), String.valueOf(DYNetTime.getServerTimeSeconds()), (String) registerArgs[2],
				(Map<String, String>) registerArgs[3]);
	}

	/**
	 * Raw-String variant of observeRegisterCaptcha, sent through postAppFunctionRaw.
	 */
	public static Observable<String> observeRegisterCaptchaString(Context context, final Params params) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "5c799b2b", new Class[]{Context.class, Params.class}, Observable.class);
		if (result.isSupport) {
			return (Observable<String>) result.result;
		}

		// Unpacked by the same four positions as the login-code builders: name, host, sign, map.
		Object[] registerArgs = buildRegisterCaptchaArgs(context, params);
		return ServiceGenerator.createService(MUserApi.class).postAppFunctionRaw(
				(String) registerArgs[0], (String) registerArgs[1],
				BaseConstants.getClientAid(), String.valueOf(DYNetTime.getServerTimeSeconds()), (String) registerArgs[2],
				(Map<String, String>) registerArgs[3]);
	}

	/**
	 * Runs the signed login from buildLoginArgs and turns the raw JSON reply into a callback
	 * result. Success depends on the reply's error field, not on whether the HTTP call worked.
	 */
	public static void requestLogin(Context context, final Params params) {
		if (PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "3d9b899e", new Class[]{Context.class, Params.class}, Void.TYPE).isSupport) {
			return;
		}
		// The subscriber is raw because observeLogin emits a String. onNext(Object) below casts it
		// and hands it to the String overload.
		observeLogin(context, params)
				.subscribe(new APISubscriber() {
					@Override
					public void onError(final int code, final String message, final Throwable e) {
						if (PatchProxy.proxy(new Object[]{new Integer(code), message, e}, this, patchRedirect, false, "faa0a90c", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						// Called both for transport failures and, from onNext, for non-zero error
						// replies, so the callback sees both kinds through onFailure.
						if (params.callback instanceof MUserAPIHelper.BaseCallback) {
							((BaseCallback) params.callback).onFailure(code + "", message);
						}
					}

					@Override
					public void onNext(Object s) {
						if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "8fac064d", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						// Casting to String selects the onNext(String) overload below. Without the
						// cast, this would call itself again.
						onNext((String) s);
					}

					public void onNext(String response) {
						if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "8b57104e", new Class[]{String.class}, Void.TYPE).isSupport) {
							return;
						}
						// The reply is expected to carry error, data and ext. data is read as a
						// String so it can be parsed into beans separately.
						JSONObject data = JSON.parseObject(response);
						int error = data.getInteger("error");
						String tmpData = data.getString("data");
						String ext = data.getString("ext");

						Exception exception = null;
						SsoTokenBeans ssoTokenBeans = null;
						try {
							// A data field that cannot be parsed does not throw. The exception is
							// kept for the error path, and ssoTokenBeans stays null.
							ssoTokenBeans = JSON.parseObject(tmpData, SsoTokenBeans.class);
						} catch (Exception e) {
							exception = e;
						}
						// With no BaseCallback set, the parsed reply is discarded.
						if (params.callback instanceof MUserAPIHelper.BaseCallback) {
							// Error 0 counts as success even if data failed to parse, in which
							// case onSuccess receives null.
							if (error == 0) {
								((BaseCallback) params.callback).onSuccess(ssoTokenBeans);
							} else {
								// A non-zero error goes through this subscriber's own onError. The
								// message is ext when present, otherwise the raw data text.
								// Example: {"error":12,"data":"bad"} gives onFailure("12","bad").
								onError(error, ext == null ? tmpData : ext, exception);
							}
						}
					}
				});
	}

	/**
	 * @param context
	 * @param params
	 * @return
	 * @see #buildLoginArgs(Context, Params) buildLoginArgs
	 */
	public static Observable<String> observeLogin(Context context, final Params params) {
		// Guard result replaces the Observable when the proxy handles the call.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "8aadf47d", new Class[]{Context.class, Params.class}, Observable.class);
		if (result.isSupport) {
			return (Observable<String>) result.result;
		}

		// buildLoginArgs can change params.geeEnabled, so checking it after this call shows the
		// value actually used.
		Object[] loginArgs = buildLoginArgs(context, params);
		// The four slots are passed by position around the client aid and the server time in
		// seconds, in the order the Javadoc of buildLoginArgs requires for postAppFunction.
		return ServiceGenerator.createService(MUserApi.class).postAppFunction(
				(String) loginArgs[0], (String) loginArgs[1],
				BaseConstants.getClientAid(), String.valueOf(DYNetTime.getServerTimeSeconds()), (String) loginArgs[2],
				(Map<String, String>) loginArgs[3]);
	}

	/**
	 * Third-party login sent as a plain map through unionLoginNew, without a signature. Every null
	 * argument is sent as "" so the keys are always present. type is fixed at "1" and forceBind at
	 * "true".
	 */
	public static void loginThirdParty(String provider,
	                                   String accessToken,
	                                   String unionId,
	                                   String openId,
	                                   String refreshToken,
	                                   String expiration,
	                                   RegTranBean regTran,
	                                   final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{provider, accessToken, unionId, openId, refreshToken, expiration, regTran, userAPISubscriber}, null, patchRedirect, true, "ba728dff", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, RegTranBean.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("provider", provider == null ? "" : provider);
		map.put("access_token", accessToken == null ? "" : accessToken);
		map.put("union_id", unionId == null ? "" : unionId);
		map.put("biz_type", DYHostAPI.appChannelId);
		map.put("openid", openId == null ? "" : openId);
		map.put("refresh_token", refreshToken == null ? "" : refreshToken);
		map.put("expiration", expiration == null ? "" : expiration);
		map.put("type", "1");

		// With a regTran, all six routing keys are sent, with "" for missing values. Without one,
		// none of them are sent.
		if (regTran != null) {
			map.put("room_id", regTran.roomId == null ? "" : regTran.roomId);
			map.put("cate_id", regTran.cateId == null ? "" : regTran.cateId);
			map.put("tag_id", regTran.tagId == null ? "" : regTran.tagId);
			map.put("child_id", regTran.childId == null ? "" : regTran.childId);
			map.put("vid", regTran.vid == null ? "" : regTran.vid);
			map.put("fac", regTran.fac == null ? "" : regTran.fac);
		}
		map.put("device_model", DYDeviceUtils.getDeviceModel());
		map.put("device_name", DYDeviceUtils.getDeviceName());
		map.put("forceBind", "true");

		// Unlike most calls here, the device id comes before the host in this call.
		ServiceGenerator.createService(MUserApi.class)
				.unionLoginNew(
						DYEncryptionUtil.getUserDevice(),
						DYHostAPI.oauthHost,
						map
				)
				.subscribe(new APISubscriber<SsoTokenBeans>() {

					@Override
					public void onNext(SsoTokenBeans ssoTokenBeans) {
						if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "1c59445f", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(ssoTokenBeans);
					}

					public void onSuccess(SsoTokenBeans beans) {
						if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "da49115c", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							// The listener gets SsoTokenBeans on success, with no onStart call,
							// unlike requestSsoToken and requestOffsideLoginVerify.
							userAPISubscriber.onSuccess(beans);
						}
					}

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "acab8689", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onFailure2(i + "", s);
						}
					}
				});
	}

	/**
	 * Despite the method name, the code is posted to sendPhoneCaptcha. User-Device, aid and
	 * channel go in headers, and biz_type and code go in the body. A null code is sent as "".
	 */
	public static void requestCodeLogin(Context context, String code, final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{context, code, userAPISubscriber}, null, patchRedirect, true, "57689ebf", new Class[]{Context.class, String.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		Map<String, String> headers = new HashMap<>();
		Map<String, String> map = new HashMap<>();
		headers.put("User-Device", DYEncryptionUtil.getUserDevice());
		headers.put("aid", BaseConstants.getClientAid());
		headers.put("channel", DYManifestUtil.getChannel());
		map.put("biz_type", DYHostAPI.appChannelId);
		map.put("code", code == null ? "" : code);

		ServiceGenerator.createService(MUserApi.class)
				.sendPhoneCaptcha(headers, DYHostAPI.oauthHost, map)
				.subscribe(new APISubscriber() {

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "37bc10f5", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onFailure2(i + "", s);
						}
					}

					@Override
					public void onNext(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "512e8bb6", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						// The raw subscriber casts the emission to String so that the overload
						// below runs. The listener then receives the unparsed response text.
						onNext((String) o);
					}

					public void onNext(String response) {
						if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "dbff4875", new Class[]{String.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onSuccess(response);
						}
					}
				});
	}

	/**
	 * 获取注册验证码需要的请求参数
	 */
	public static Object[] buildRegisterCaptchaArgs(Context context, Params params) {
		// Register-code arguments. biz_type comes first here and the phone number before the area
		// code, which is the reverse of buildLoginArgs. All the values still go through
		// buildSignedUrl.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "aebb77e9", new Class[]{Context.class, Params.class}, Object[].class);
		if (result.isSupport) {
			return (Object[]) result.result;
		}

		List<SdkNetParameterBean> tempList = new ArrayList<>();
		String temp;

		tempList.add(new SdkNetParameterBean("biz_type", DYHostAPI.appChannelId));
		// 手机号
		if (null != (temp = params.phoneNum)) {
			// The phone number and area code are sent encrypted through makeUrl under their
			// Encrypt keys, each only when non-null.
			tempList.add(new SdkNetParameterBean("phoneNumEncrypt", makeUrl(context, temp)));
		}
		// 地区
		if (null != (temp = params.areaCode)) {
			tempList.add(new SdkNetParameterBean("areaCodeEncrypt", makeUrl(context, temp)));
		}
		// TextUtils.isEmpty is true for both null and "", so an empty confirm is not sent at all.
		if (!TextUtils.isEmpty(params.confirm)) {
			tempList.add(new SdkNetParameterBean("confirm", params.confirm));
		}
		if (null != (temp = params.geetestChallenge)) {
			tempList.add(new SdkNetParameterBean("geetest_challenge", temp));
		}
		if (null != (temp = params.geetestValidate)) {
			tempList.add(new SdkNetParameterBean("geetest_validate", temp));
		}
		if (null != (temp = params.geetestSeccode)) {
			tempList.add(new SdkNetParameterBean("geetest_seccode", temp));
		}
		// gt_version and code_* are appended after the geetest_* triple, before signing, as in the
		// other two builders.
		appendGeeParams(tempList, params);

		String endUrl = DYEncryptionUtil.buildSignedUrl("app/registerCaptcha2?", null, tempList);
		String sign;
		try {
			// Same sign extraction as in buildLoginArgs: the text after the last '=', or "" if
			// extraction throws.
			sign = endUrl.subSequence(endUrl.lastIndexOf("=") + 1, endUrl.length()).toString();
		} catch (Exception e) {
			MasterLog.info("error", Log.getStackTraceString(e));
			sign = "";
		}
		// Unlike buildLoginCaptchaArgs, this debug line writes the host followed by the full
		// signed URL, not just the function name.
		MasterLog.debug("captchaLog", "loginCaptcha url:" + DYHostAPI.oauthHost + endUrl);
		// http 方法中的 Map 类型的参数
		Map<String, String> httpParmas = new HashMap<>();
		// No null check is made on values here. Only biz_type can be null, if appChannelId is
		// null, because the other fields are added only when non-null.
		for (SdkNetParameterBean bean : tempList) {
			httpParmas.put(bean.key, bean.value);
		}

		String oauthHost = DYHostAPI.oauthHost.trim();
		if (oauthHost.endsWith("/")) {
			oauthHost = oauthHost.substring(0, oauthHost.length() - 1);
		}

		// Slot 0 is fixed to "registerCaptcha2". The host in slot 1 has been trimmed and has lost
		// one trailing slash.
		return new Object[]{"registerCaptcha2", oauthHost, sign, httpParmas};
	}

	/**
	 * Adds up to four optional fields to the caller's list in place, each only when non-null, in
	 * the fixed order gt_version, code_type, code_token, code_data. It returns nothing. Callers
	 * rely on the list being mutable and call this before signing.
	 */
	public static void appendGeeParams(List<SdkNetParameterBean> tempList, Params params) {
		if (PatchProxy.proxy(new Object[]{tempList, params}, null, patchRedirect, true, "f329cc63", new Class[]{List.class, Params.class}, Void.TYPE).isSupport) {
			return;
		}
		String temp;
		if (null != (temp = params.gtVersion)) {
			tempList.add(new SdkNetParameterBean("gt_version", temp));
		}
		if (null != (temp = params.codeType)) {
			tempList.add(new SdkNetParameterBean("code_type", temp));
		}
		if (null != (temp = params.codeToken)) {
			tempList.add(new SdkNetParameterBean("code_token", temp));
		}
		if (null != (temp = params.codeData)) {
			tempList.add(new SdkNetParameterBean("code_data", temp));
		}
	}

	/**
	 * Remote-login verification posted to remoteLogin. Device, aid and channel go in headers.
	 * code, phoneCaptcha, verify_type and quizId default to "" in the body, and device name and
	 * model are added.
	 */
	public static void requestOffsideLoginVerify(Context context, String code, String phoneCaptcha, String verifyType,
	                                             String quizId, final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{context, code, phoneCaptcha, verifyType, quizId, userAPISubscriber}, null, patchRedirect, true, "46e395d0", new Class[]{Context.class, String.class, String.class, String.class, String.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		Map<String, String> headers = new HashMap<>();
		Map<String, String> map = new HashMap<>();
		headers.put("User-Device", DYEncryptionUtil.getUserDevice());
		headers.put("aid", BaseConstants.getClientAid());
		headers.put("channel", DYManifestUtil.getChannel());
		map.put("biz_type", DYHostAPI.appChannelId);
		map.put("code", code == null ? "" : code);
		map.put("phoneCaptcha", phoneCaptcha == null ? "" : phoneCaptcha);
		map.put("verify_type", verifyType == null ? "" : verifyType);
		map.put("quizId", quizId == null ? "" : quizId);
		map.put("device_name", DYDeviceUtils.getDeviceName());
		map.put("device_model", DYDeviceUtils.getDeviceModel());

		ServiceGenerator.createService(MUserApi.class)
				.remoteLogin(headers, DYHostAPI.oauthHost, map)
				.subscribe(new APISubscriber<SsoTokenBeans>() {

					@Override
					public void onNext(SsoTokenBeans ssoTokenBeans) {
						if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "c4e22193", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(ssoTokenBeans);
					}

					public void onSuccess(SsoTokenBeans beans) {
						if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "07e37b3d", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
							return;
						}
						// onStart is paired with onSuccess here, and with onFailure2 in onError,
						// so the listener gets onStart only when the result arrives.
						if (null != userAPISubscriber) {
							userAPISubscriber.onStart();
							userAPISubscriber.onSuccess(beans);
						}
					}

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "fb4ee371", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onStart();
							userAPISubscriber.onFailure2(i + "", s);
						}
					}
				});
	}

	/**
	 * Fire-and-forget logout on the passport host. biz_type is the constant "12", not the channel
	 * id that the other calls send. Success and failure are both ignored.
	 */
	public static void logoutByLongToken(String longToken) {
		if (PatchProxy.proxy(new Object[]{longToken}, null, patchRedirect, true, "893a0a16", new Class[]{String.class}, Void.TYPE).isSupport) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("long_token", longToken);
		map.put("biz_type", "12");
		// This call uses the MUserNetApi service interface, not MUserApi.
		ServiceGenerator.createService(MUserNetApi.class)
				.logout(DYEncryptionUtil.getUserDevice(), DYHostAPI.passportHost, map)
				.subscribe(new APISubscriber() {

					@Override
					public void onNext(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "4f7aa218", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						// Casting selects the empty String overload below, so the response is only
						// read and then dropped.
						onNext((String) o);
					}

					// 结果无需处理
					@Override
					public void onError(int i, String s, Throwable throwable) {
					}

					public void onNext(String response) {
					}
				});
	}

	/**
	 * The caller's subscriber is passed straight through, so it gets the raw result of
	 * getPhoneCaptcha on the mobile API host, authorized by the stored token key.
	 */
	public static void requestSecurityInfo(APISubscriber apiSubscriber) {
		if (PatchProxy.proxy(new Object[]{apiSubscriber}, null, patchRedirect, true, "432ff61e", new Class[]{APISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		ServiceGenerator.createService(MUserApi.class).getPhoneCaptcha(DYHostAPI.mobileApiHost,
				UserInfoManger.getInstance().getTokenKey()).subscribe(apiSubscriber);
	}

	/**
	 * Posts code and biz_type to sendEmailCaptcha with the usual header trio. The raw response
	 * String goes to the listener, and a null code is sent as "".
	 */
	public static void requestCodeVerify(Context context, String code, final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{context, code, userAPISubscriber}, null, patchRedirect, true, "fbca1d3d", new Class[]{Context.class, String.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("biz_type", DYHostAPI.appChannelId);
		map.put("code", code == null ? "" : code);
		Map<String, String> headers = new HashMap<>();
		headers.put("User-Device", DYEncryptionUtil.getUserDevice());
		headers.put("aid", BaseConstants.getClientAid());
		headers.put("channel", DYManifestUtil.getChannel());

		ServiceGenerator.createService(MUserApi.class)
				.sendEmailCaptcha(headers, DYHostAPI.oauthHost, map)
				.subscribe(new APISubscriber() {

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "f35b82a3", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onFailure2(i + "", s);
						}
					}

					@Override
					public void onNext(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "0e2692d1", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onNext((String) o);
					}

					public void onNext(String response) {
						if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "36f3ab35", new Class[]{String.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onSuccess(response);
						}
					}
				});
	}

	/**
	 * The guard arguments are filled into an array one slot at a time. index starts at 0 and is
	 * reused below as the header loop counter.
	 */
	public static void requestBlackVerify(Context context, String blackType, String code, String verify, String quizId,
	                                      String roomId, final MUserAPISubscriber userAPISubscriber) {
		Object[] args = new Object[7];
		int index = 0;
		args[0] = context;
		args[1] = blackType;
		args[2] = code;
		args[3] = verify;
		args[4] = quizId;
		args[5] = roomId;
		args[6] = userAPISubscriber;
		if (PatchProxy.proxy(args, null, patchRedirect, true, "9d29c5cd", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		// Every pair in the user's token parameters becomes a header. A null or empty list sends
		// no token headers, and for a repeated key the last value wins.
		List<SdkNetParameterBean> tokenParams = UserInfoManger.getInstance().getTokenParams();
		Map<String, String> headers = new HashMap<>();
		Map<String, String> map = new HashMap<>();
		if (tokenParams != null && !tokenParams.isEmpty()) {
			for (; index < tokenParams.size(); index++) {
				headers.put(tokenParams.get(index).key, tokenParams.get(index).value);
			}
		}
		// All five body fields are always present, with null arguments sent as "".
		map.put("black_type", blackType == null ? "" : blackType);
		map.put("code", code == null ? "" : code);
		map.put("verify", verify == null ? "" : verify);
		map.put("quizId", quizId == null ? "" : quizId);
		map.put("room_id", roomId != null ? roomId : "");

		// The host comes first, then the headers, then the body map, in this call to
		// verifyValidate.
		ServiceGenerator.createService(MUserApi.class)
				.verifyValidate(DYHostAPI.mobileApiHost, headers, map)
				.subscribe(new APISubscriber() {

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "6f586f7a", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onStart();
							userAPISubscriber.onFailure2(i + "", s);
						}
					}

					@Override
					public void onNext(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "83346949", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onNext((String) o);
					}

					public void onNext(String response) {
						if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "1695eb6c", new Class[]{String.class}, Void.TYPE).isSupport) {
							return;
						}
						// onStart is fired just before the raw response String is passed to
						// onSuccess, matching the failure branch above.
						if (null != userAPISubscriber) {
							userAPISubscriber.onStart();
							userAPISubscriber.onSuccess(response);
						}
					}
				});
	}

	/**
	 * Passes the caller's String subscriber to getGeeStatus on the capi host with the stored token
	 * key. No parsing or forwarding happens here.
	 */
	public static void requestUserInfoString(APISubscriber<String> apiSubscriber) {
		if (PatchProxy.proxy(new Object[]{apiSubscriber}, null, patchRedirect, true, "a925da93", new Class[]{APISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		ServiceGenerator.createService(MUserNetApi.class).getGeeStatus(DYHostAPI.capiApiHost,
				UserInfoManger.getInstance().getTokenKey()).subscribe(apiSubscriber);
	}

	/**
	 * Sends the code to submitSecurityQuiz on the oauth host. The response is parsed as
	 * OffsideLoginBean.Quiz and handed to the listener.
	 */
	public static void requestQuiz(Context context, String code, final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{context, code, userAPISubscriber}, null, patchRedirect, true, "cb5c9d84", new Class[]{Context.class, String.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		ServiceGenerator.createService(MUserApi.class)
				.submitSecurityQuiz(DYEncryptionUtil.getUserDevice(), DYHostAPI.oauthHost, code)
				.subscribe(new APISubscriber<OffsideLoginBean.Quiz>() {

					@Override
					public void onNext(OffsideLoginBean.Quiz quiz) {
						if (PatchProxy.proxy(new Object[]{quiz}, this, patchRedirect, false, "ea33c640", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(quiz);
					}

					public void onSuccess(OffsideLoginBean.Quiz quiz) {
						if (PatchProxy.proxy(new Object[]{quiz}, this, patchRedirect, false, "5b86bdd8", new Class[]{OffsideLoginBean.Quiz.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onSuccess(quiz);
						}
					}

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "4098042b", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onFailure2(i + "", s);
						}
					}
				});
	}

	/**
	 * Fetches a security quiz for the logged-in user. The token parameters are turned into headers
	 * the same way as in requestBlackVerify.
	 */
	public static void requestQuizByToken(Context context, final MUserAPISubscriber userAPISubscriber) {
		Object[] args = new Object[2];
		int index = 0;
		args[0] = context;
		args[1] = userAPISubscriber;
		if (PatchProxy.proxy(args, null, patchRedirect, true, "c6b75ee4", new Class[]{Context.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		List<SdkNetParameterBean> tokenParams = UserInfoManger.getInstance().getTokenParams();
		Map<String, String> headers = new HashMap<>();
		// A null or empty token list still sends the request, with no token headers.
		if (tokenParams != null && !tokenParams.isEmpty()) {
			for (; index < tokenParams.size(); index++) {
				headers.put(tokenParams.get(index).key, tokenParams.get(index).value);
			}
		}
		ServiceGenerator.createService(MUserApi.class)
				.getSecurityQuiz(DYHostAPI.mobileApiHost, headers)
				.subscribe(new APISubscriber<OffsideLoginBean.Quiz>() {

					@Override
					public void onNext(OffsideLoginBean.Quiz quiz) {
						if (PatchProxy.proxy(new Object[]{quiz}, this, patchRedirect, false, "9b00b580", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(quiz);
					}

					public void onSuccess(OffsideLoginBean.Quiz quiz) {
						if (PatchProxy.proxy(new Object[]{quiz}, this, patchRedirect, false, "7e39fdd3", new Class[]{OffsideLoginBean.Quiz.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onSuccess(quiz);
						}
					}

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "9ed21352", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onFailure2(i + "", s);
						}
					}
				});
	}

	/**
	 * Factory for the code requests. Only the area, phone, geetest triple and callback are set,
	 * and gtVersion is fixed to "v3", so every other field stays null and is left out by the
	 * builders.
	 */
	public static Params buildCaptchaParams(String areaCode, String phoneNum, String geetestChallenge,
	                                        String geetestValidate, String geetestSeccode, BaseCallback callback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{areaCode, phoneNum, geetestChallenge, geetestValidate, geetestSeccode, callback}, null, patchRedirect, true, "5e470a39", new Class[]{String.class, String.class, String.class, String.class, String.class, BaseCallback.class}, Params.class);
		if (result.isSupport) {
			return (Params) result.result;
		}
		Params params = new Params();
		params.areaCode = areaCode;
		params.phoneNum = phoneNum;
		params.geetestChallenge = geetestChallenge;
		params.geetestValidate = geetestValidate;
		params.geetestSeccode = geetestSeccode;
		params.callback = callback;
		params.gtVersion = "v3";
		return params;
	}

	/**
	 * 获取登录验证码需要的请求参数
	 */
	public static Object[] buildLoginCaptchaArgs(Context context, Params params) {
		// Login-code arguments. The keys are the same as in the register version except for
		// confirm. The values in the map are filtered for nulls.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, params}, null, patchRedirect, true, "7a89cce8", new Class[]{Context.class, Params.class}, Object[].class);
		if (result.isSupport) {
			return (Object[]) result.result;
		}

		List<SdkNetParameterBean> tempList = new ArrayList<>();
		String temp;

		// biz_type is added first, then the phone and area values, encrypted through makeUrl.
		tempList.add(new SdkNetParameterBean("biz_type", DYHostAPI.appChannelId));
		// 手机号
		if (null != (temp = params.phoneNum)) {
			tempList.add(new SdkNetParameterBean("phoneNumEncrypt", makeUrl(context, temp)));
		}
		// 地区
		if (null != (temp = params.areaCode)) {
			tempList.add(new SdkNetParameterBean("areaCodeEncrypt", makeUrl(context, temp)));
		}
		if (null != (temp = params.geetestChallenge)) {
			tempList.add(new SdkNetParameterBean("geetest_challenge", temp));
		}
		if (null != (temp = params.geetestValidate)) {
			tempList.add(new SdkNetParameterBean("geetest_validate", temp));
		}
		if (null != (temp = params.geetestSeccode)) {
			tempList.add(new SdkNetParameterBean("geetest_seccode", temp));
		}
		appendGeeParams(tempList, params);

		// The endpoint signed here is app/loginCaptcha2, and the same name goes into slot 0 at the
		// end.
		String endUrl = DYEncryptionUtil.buildSignedUrl("app/loginCaptcha2?", null, tempList);
		String sign;
		try {
			// The sign is the text after the last '='. If there is no '=', the whole URL is used,
			// and if extraction throws, the sign is "".
			sign = endUrl.subSequence(endUrl.lastIndexOf("=") + 1, endUrl.length()).toString();
		} catch (Exception e) {
			MasterLog.info("error", Log.getStackTraceString(e));
			sign = "";
		}
		// Only the host and function name are logged here, not the signed URL with its parameters.
		MasterLog.debug("captchaLog", "loginCaptcha url:" + DYHostAPI.oauthHost + "loginCaptcha2");
		// http 方法中的 Map 类型的参数，跳过空值
		Map<String, String> httpParmas = new HashMap<>();
		for (SdkNetParameterBean bean : tempList) {
			String value = bean.value;
			if (value != null) {
				httpParmas.put(bean.key, value);
			}
		}

		// Host normalisation as in the other builders: trim, then drop one trailing slash.
		String oauthHost = DYHostAPI.oauthHost.trim();
		if (oauthHost.endsWith("/")) {
			oauthHost = oauthHost.substring(0, oauthHost.length() - 1);
		}

		return new Object[]{"loginCaptcha2", oauthHost, sign, httpParmas};
	}

	/**
	 * Same as buildCaptchaParams but also sets confirm, which only buildRegisterCaptchaArgs sends,
	 * and then only when non-empty.
	 */
	public static Params buildConfirmCaptchaParams(String areaCode, String phoneNum, String confirm, String geetestChallenge,
	                                               String geetestValidate, String geetestSeccode, BaseCallback callback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{areaCode, phoneNum, confirm, geetestChallenge, geetestValidate, geetestSeccode, callback}, null, patchRedirect, true, "3126b0a6", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, BaseCallback.class}, Params.class);
		if (result.isSupport) {
			return (Params) result.result;
		}
		Params params = new Params();
		params.areaCode = areaCode;
		params.phoneNum = phoneNum;
		params.geetestChallenge = geetestChallenge;
		params.geetestValidate = geetestValidate;
		params.geetestSeccode = geetestSeccode;
		params.callback = callback;
		params.confirm = confirm;
		params.gtVersion = "v3";
		return params;
	}

	/**
	 * Returns a Retrofit Call that has not been executed. Nothing is sent until the caller runs or
	 * enqueues it, and the caller then owns the ResponseBody.
	 */
	public static Call<ResponseBody> fetchHtml(String data) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, patchRedirect, true, "8e3a6672", new Class[]{String.class}, Call.class);
		if (result.isSupport) {
			return (Call<ResponseBody>) result.result;
		}
		return ServiceGenerator.createService(MUserApi.class).loadJiu(DYHostAPI.passportHost, data);
	}

	/**
	 * Phone registration without geetest values. It delegates with three nulls, which
	 * registerByPhoneFull sends as empty strings.
	 */
	public static void registerByPhone(final Context context, String phone, String areaCode, String captcha,
	                                   String passwordMd5, String pwdStrength,
	                                   RegTranBean regTran, final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{context, phone, areaCode, captcha, passwordMd5, pwdStrength, regTran, userAPISubscriber}, null, patchRedirect, true, "da0a1502", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, RegTranBean.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		registerByPhoneFull(context, phone, areaCode, captcha, passwordMd5, pwdStrength, regTran, null, null, null, userAPISubscriber);
	}

	/**
	 * Phone registration posted unsigned to the register endpoint. Every key is always present:
	 * null arguments become "", and the regTran keys are added only when regTran is non-null.
	 */
	public static void registerByPhoneFull(final Context context, String phone, String areaCode, String captcha,
	                                       String passwordMd5, String pwdStrength,
	                                       RegTranBean regTran, String geeChallenge, String geeValidate, String geeSeccode,
	                                       final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{context, phone, areaCode, captcha, passwordMd5, pwdStrength, regTran, geeChallenge, geeValidate, geeSeccode, userAPISubscriber}, null, patchRedirect, true, "9ee01459", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, RegTranBean.class, String.class, String.class, String.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		// The channel read from the manifest is sent as cpsid, or "" if it is null.
		String cpsid = DYManifestUtil.getChannel();

		Map<String, String> map = new HashMap<>();
		// A null phone number or area code is sent as "" without encryption. Any other value goes
		// through makeUrl first.
		map.put("phoneNumEncrypt", phone == null ? "" : makeUrl(context, phone));
		map.put("areaCodeEncrypt", areaCode == null ? "" : makeUrl(context, areaCode));
		map.put("phoneCaptcha", captcha == null ? "" : captcha);
		// The password string is sent exactly as given; no hashing is done here.
		map.put("password", passwordMd5 == null ? "" : passwordMd5);
		map.put("pwdStrength", pwdStrength == null ? "" : pwdStrength);
		map.put("biz_type", DYHostAPI.appChannelId);
		map.put("cpsid", cpsid == null ? "" : cpsid);

		if (regTran != null) {
			map.put("room_id", regTran.roomId == null ? "" : regTran.roomId);
			map.put("cate_id", regTran.cateId == null ? "" : regTran.cateId);
			map.put("tag_id", regTran.tagId == null ? "" : regTran.tagId);
			map.put("child_id", regTran.childId == null ? "" : regTran.childId);
			map.put("vid", regTran.vid == null ? "" : regTran.vid);
			map.put("fac", regTran.fac == null ? "" : regTran.fac);
		}
		// The geetest triple is always sent. When registerByPhone calls in, all three are "".
		map.put("geetest_challenge", geeChallenge == null ? "" : geeChallenge);
		map.put("geetest_validate", geeValidate == null ? "" : geeValidate);
		map.put("geetest_seccode", geeSeccode == null ? "" : geeSeccode);

		ServiceGenerator.createService(MUserApi.class)
				.register(
						DYEncryptionUtil.getUserDevice(),
						DYHostAPI.oauthHost,
						map
				)
				.subscribe(new APISubscriber<SsoTokenBeans>() {
					@Override
					public void onNext(SsoTokenBeans ssoTokenBeans) {
						if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "e546fb4f", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(ssoTokenBeans);
					}

					public void onSuccess(SsoTokenBeans beans) {
						if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "e1d705b2", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							// The parsed SsoTokenBeans go straight to the listener, with no
							// onStart call.
							userAPISubscriber.onSuccess(beans);
						}
					}

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "fd27a996", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onFailure2(i + "", s);
						}
					}
				});
	}

	/**
	 * Third-party registration. Each null argument is sent as "", iconurl travels as avatar, and
	 * the manifest channel goes as cpsid. The result comes back through unionRegisterLogin.
	 */
	public static void registerThirdParty(String channel,
	                                      String nickname,
	                                      String iconurl,
	                                      String unionId,
	                                      RegTranBean regTran,
	                                      final MUserAPISubscriber userAPISubscriber) {
		if (PatchProxy.proxy(new Object[]{channel, nickname, iconurl, unionId, regTran, userAPISubscriber}, null, patchRedirect, true, "1c34f357", new Class[]{String.class, String.class, String.class, String.class, RegTranBean.class, MUserAPISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		String cpsid = DYManifestUtil.getChannel();

		Map<String, String> map = new HashMap<>();
		map.put("provider", channel == null ? "" : channel);
		map.put("nickname", nickname == null ? "" : nickname);
		map.put("avatar", iconurl == null ? "" : iconurl);
		map.put("union_id", unionId == null ? "" : unionId);
		map.put("biz_type", DYHostAPI.appChannelId);
		map.put("cpsid", cpsid == null ? "" : cpsid);

		// The six routing keys are added only when regTran is present, with "" for any missing
		// field.
		if (regTran != null) {
			map.put("room_id", regTran.roomId == null ? "" : regTran.roomId);
			map.put("cate_id", regTran.cateId == null ? "" : regTran.cateId);
			map.put("tag_id", regTran.tagId == null ? "" : regTran.tagId);
			map.put("child_id", regTran.childId == null ? "" : regTran.childId);
			map.put("vid", regTran.vid == null ? "" : regTran.vid);
			map.put("fac", regTran.fac == null ? "" : regTran.fac);
		}

		ServiceGenerator.createService(MUserApi.class)
				.unionRegisterLogin(
						DYEncryptionUtil.getUserDevice(),
						DYHostAPI.oauthHost,
						map
				)
				.subscribe(new APISubscriber<SsoTokenBeans>() {

					@Override
					public void onNext(SsoTokenBeans ssoTokenBeans) {
						if (PatchProxy.proxy(new Object[]{ssoTokenBeans}, this, patchRedirect, false, "a24bd33d", new Class[]{Object.class}, Void.TYPE).isSupport) {
							return;
						}
						onSuccess(ssoTokenBeans);
					}

					public void onSuccess(SsoTokenBeans beans) {
						if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "e804ff51", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onSuccess(beans);
						}
					}

					@Override
					public void onError(int i, String s, Throwable throwable) {
						if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "255bfbec", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
							return;
						}
						if (null != userAPISubscriber) {
							userAPISubscriber.onFailure2(i + "", s);
						}
					}
				});
	}

	/**
	 * Starts a remembered-login logout. RememberLoginCase.startLogout runs immediately, before the
	 * request is built. The Observable is returned without subscribing, so the caller handles the
	 * result.
	 */
	public static Observable<RememberLogoutBean> logoutRemember(String longToken, String longToken2, String loginType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{longToken, longToken2, loginType}, null, patchRedirect, true, "fac1f796", new Class[]{String.class, String.class, String.class}, Observable.class);
		if (result.isSupport) {
			return (Observable<RememberLogoutBean>) result.result;
		}

		RememberLoginCase.INSTANCE.startLogout();
		Map<String, String> map = new HashMap<>();
		// Both long tokens are sent, each paired with the fixed biz type "12", together with the
		// login type.
		map.put("long_token", longToken);
		map.put("biz_type", "12");
		map.put("long_token2", longToken2);
		map.put("biz_type2", "12");
		map.put("login_type", loginType);
		return ServiceGenerator.createService(LoginNetApi.class).memoryLogoutByMap(DYHostAPI.passportHost, map);
	}

	/**
	 * Prefetches a one-key login token when OneLoginUtils reports support. Otherwise it does
	 * nothing. The result is stored through OneKeyLoginCase rather than returned.
	 */
	public static void preGetOneKeyToken() {
		if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "2fa01a86", new Class[0], Void.TYPE).isSupport) {
			return;
		}
		// A fresh OneLoginUtils is made on each call. The callback captures it so it can call
		// release after handling the result.
		OneLoginUtils oneLoginUtils = new OneLoginUtils();

		if (OneLoginUtils.isSupported()) {
			oneLoginUtils.init2(DYEnvConfig.application);
			oneLoginUtils.preGetToken2(new OneLoginUtils.OneLoginCallback() {
				@Override
				public void onTokenResult(org.json.JSONObject jsonObject) {
					if (PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, "61971bdb", new Class[]{org.json.JSONObject.class}, Void.TYPE).isSupport) {
						return;
					}

					// A null result is ignored and nothing is stored.
					if (jsonObject == null) {
						return;
					}

					try {
						// Only status 200 stores anything: first the phone number, then the
						// operator type. Any other status stores nothing.
						if (jsonObject.getInt("status") == 200) {
							OneKeyLoginCase.INSTANCE.savePhoneNum(jsonObject.getString("number"));
							MasterLog.info("oneKeyLog", "logout pre get phone num: " + jsonObject.getString("number"));
							OneKeyLoginCase.INSTANCE.saveOperator(jsonObject.getString("operatorType"));
						}
					} catch (Exception e) {
						// Any exception while reading the JSON, such as a missing key, is logged
						// under "OneLogin" and not passed on.
						DYLogSdk.info("OneLogin", "PreGetToken Exception");
					} finally {
						// release runs in finally, so it is called whether the fields were saved,
						// skipped or failed to parse.
						oneLoginUtils.release();
					}
				}
			}, false);
		}
	}

	/**
	 * Passes the caller's subscriber straight to sendVerifyEmail on the mobile API host, with the
	 * stored token key.
	 */
	public static void requestBindStatus(APISubscriber apiSubscriber) {
		if (PatchProxy.proxy(new Object[]{apiSubscriber}, null, patchRedirect, true, "6b75573a", new Class[]{APISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		ServiceGenerator.createService(MUserApi.class).sendVerifyEmail(DYHostAPI.mobileApiHost,
				UserInfoManger.getInstance().getTokenKey()).subscribe(apiSubscriber);
	}

	/**
	 * The phone argument is sent as code, type as black_type and captcha as verify. Each null
	 * argument is sent as "", and the token key travels separately.
	 */
	public static void verifyBlackCode(String phone, String type, String captcha, APISubscriber apiSubscriber) {
		if (PatchProxy.proxy(new Object[]{phone, type, captcha, apiSubscriber}, null, patchRedirect, true, "cf5797b3", new Class[]{String.class, String.class, String.class, APISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("code", phone == null ? "" : phone);
		map.put("black_type", type == null ? "" : type);
		map.put("verify", captcha == null ? "" : captcha);
		ServiceGenerator.createService(MUserApi.class).verifyValidateByToken(DYHostAPI.mobileApiHost,
				UserInfoManger.getInstance().getTokenKey(), map).subscribe(apiSubscriber);
	}

	/**
	 * Uses the same verifyValidateByToken endpoint as verifyBlackCode, but the geetest triple
	 * replaces the verify field. Each null value is sent as "".
	 */
	public static void verifyGeetestCode(String phone, String type, String data, String challenge,
	                                     String validate, String seccode, APISubscriber apiSubscriber) {
		if (PatchProxy.proxy(new Object[]{phone, type, data, challenge, validate, seccode, apiSubscriber}, null, patchRedirect, true, "54f0f928", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, APISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("code", phone == null ? "" : phone);
		map.put("black_type", type == null ? "" : type);
		map.put("geetest_challenge", challenge == null ? "" : challenge);
		map.put("geetest_validate", validate == null ? "" : validate);
		map.put("geetest_seccode", seccode == null ? "" : seccode);
		ServiceGenerator.createService(MUserApi.class).verifyValidateByToken(DYHostAPI.mobileApiHost,
				UserInfoManger.getInstance().getTokenKey(), map).subscribe(apiSubscriber);
	}

	/**
	 * Passes verifyType and the stored token key to verifyAccountInfo on the mobile API host. The
	 * caller's typed subscriber receives the parsed AccountVerifyResultBean.
	 */
	public static void requestAccountVerify(String verifyType, APISubscriber<AccountVerifyResultBean> apiSubscriber) {
		if (PatchProxy.proxy(new Object[]{verifyType, apiSubscriber}, null, patchRedirect, true, "aa2c84f4", new Class[]{String.class, APISubscriber.class}, Void.TYPE).isSupport) {
			return;
		}
		ServiceGenerator.createService(MUserApi.class).verifyAccountInfo(DYHostAPI.mobileApiHost,
				UserInfoManger.getInstance().getTokenKey(), verifyType).subscribe(apiSubscriber);
	}

	/**
	 * Single point through which phone numbers and area codes are turned into their *Encrypt
	 * values. It delegates to the MakeUrlClient singleton with the fixed arguments 0 and 0.
	 */
	public static String makeUrl(Context context, String phone) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, phone}, null, patchRedirect, true, "aba79fd9", new Class[]{Context.class, String.class}, String.class);
		if (result.isSupport) {
			return (String) result.result;
		}
		return MakeUrlClient.getInstance().makeUrl(context, phone, 0, 0);
	}
}
