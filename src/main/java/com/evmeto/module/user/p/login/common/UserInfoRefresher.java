/*
 * Fetches the user's open status from the mobile API host, passes it to
 * UserInfoUtils.saveUserStatus, and then tells an optional callback how the refresh went.
 * refreshUserInfo builds the request with the User-Device value and the stored token key, then
 * subscribes an anonymous APISubscriber. In that subscriber, onNext hands each item to onSuccess,
 * which saves it and reports success, and onError reports failure.
 */
package com.evmeto.module.user.p.login.common;

import androidx.annotation.Nullable;

import com.evmeto.api.user.callback.UserInfoRefreshCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.user.p.common.bean.UserStatusBean;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;
import com.evmeto.sdk.user.UserInfoManger;

public class UserInfoRefresher {

	public static PatchRedirect patchRedirect;

	public static void refreshUserInfo(@Nullable final UserInfoRefreshCallback callback){
		// When the patch proxy supports this call it has already handled it, so no request is
		// made.
		if (PatchProxy.proxy(new Object[]{callback}, null, patchRedirect, true, "c0ada295", new Class[]{UserInfoRefreshCallback.class}, Void.TYPE).isSupport) {
			return;
		}
		ServiceGenerator.createService(MUserNetApi.class).getOpenStatus(DYHostAPI.mobileApiHost, DYEncryptionUtil.getUserDevice(), UserInfoManger.getInstance().getTokenKey()).subscribe(new APISubscriber() {
			public static PatchRedirect patchRedirect;

			public void onSuccess(UserStatusBean data) {
				if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "be974608",
						new Class[]{UserStatusBean.class}, Void.TYPE).isSupport) {
					return;
				}
				// A null result is neither saved nor reported, so in that case the callback gets
				// neither onRefreshSuccess nor onRefreshFailure.
				if (null != data) {
					UserInfoUtils.saveUserStatus(data);
					if (null != callback){
						callback.onRefreshSuccess();
					}
				}
			}

			@Override
			public void onError(int i, String s, Throwable throwable) {
				if (PatchProxy.proxy(new Object[]{i, s, throwable}, this, patchRedirect, false, "8b8fea6a",
						new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
					return;
				}
				// callback is @Nullable, so both outcomes check it before notifying.
				if (null != callback){
					callback.onRefreshFailure();
				}
			}

			@Override
			public void onNext(Object o) {
				if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "c74a66ea",
						new Class[]{Object.class}, Void.TYPE).isSupport) {
					return;
				}
				// Items arrive as Object because the subscriber is a raw type, so each one is cast
				// to UserStatusBean here before onSuccess runs.
				onSuccess((UserStatusBean) o);
			}
		});
	}
}
