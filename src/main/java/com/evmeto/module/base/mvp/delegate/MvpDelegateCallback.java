/*
 * Contract for an object that owns a presenter of type P and exposes its view V; requirePresenter
 * is declared non-null, while getPresenter carries no such guarantee.
 */
package com.evmeto.module.base.mvp.delegate;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * MvpPresenter and MvpView DelegateCallback
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

  public static PatchRedirect patchRedirect = null;
  @NonNull
  public P requirePresenter();

  public P getPresenter();

  public V getMvpView();

  public void setPresenter(P presenter);
}
