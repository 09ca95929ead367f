/*
 * Authorization-login callback whose two onAuthor overloads are empty, so subclasses override only
 * the one they use.
 */
package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 用户 授权登录回调
 */
public class AuthorCallBack {

    public static PatchRedirect patchRedirect;

    public void onAuthor(String code) {

    }

    public void onAuthor(String code, String bihuShuInfo) {

    }
}
