/*
 * Offers a generic callback base whose onStart, onSuccess and onFailure2 hooks all do nothing, so
 * subclasses override only the ones they need.
 */
package com.evmeto.module.user.p.login.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 几个特性：
 * 不继承ApiSubscriber， onError的对象是String
 * 把onStart提出来
 */

public class MUserAPISubscriber<T> {
    public static PatchRedirect patchRedirect;

    public void onSuccess(T result) {
    }

    public void onFailure2(String code, String msg) {

    }

    public void onStart() {
    }
}
