/*
 * Provider contract through which callers ask whether the user is currently logged in.
 */
package com.evmeto.module.user.p.login.papi;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ILoginProvider extends IDYProvider {
	PatchRedirect patchRedirect = null;

	/**
	 * 是否处于登录状态
	 */
	public boolean isLogin();
}
