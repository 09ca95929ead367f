/*
 * Declares the presenter steps of phone binding: submit the phone and area number, submit the
 * received code, and report whether a countdown is running.
 */
package com.evmeto.module.user.p.login.binder.presenter;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IPhoneBinderPresenter {

    public static PatchRedirect patchRedirect = null;

    public void submitPhone (String phoneNumber, String areaNumber);

    public void submitVerifyCode (String verifyCode, String phoneNumber);

    public boolean isCountingDown ();



}
