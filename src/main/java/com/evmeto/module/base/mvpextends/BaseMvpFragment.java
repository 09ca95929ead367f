/*
 * Fragment base that mirrors the activity's status-view handling for a presenter-driven load, with
 * the first load tied to page visibility. onCreateView builds the FragmentPageParams and inflates
 * getLayoutResId, and onInitView finds the status view in rootView and hooks its retry to a
 * reload. With lazyLoad on, the first load waits for onFirstVisible; with it off, onPageHide
 * triggers the load after onPrepareData. Each state method does nothing when no status view
 * exists.
 */
package com.evmeto.module.base.mvpextends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evmeto.lib.DYStatusView;
import com.evmeto.lib.IStatusView;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvpextends.params.FragmentPageParams;

public abstract class BaseMvpFragment<V extends BaseContract.IBaseView<T>, P extends BasePresenter<V, ? extends BaseModel<T>, T>, T> extends MvpFragment<V, P> implements BaseContract.IBaseView<T> {

  public static PatchRedirect patchRedirect = null;

  public IStatusView statusView;

  public FragmentPageParams pageParams;

  @Override
  public boolean handleLoadError(int errorCode, String msg, String errorDetail) {
    return false;
  }

  @Override
  public void onLoadFinished() {

  }

  @Override
  public void setRefreshEnabled(boolean enabled) {

  }

  @Override
  public void setLoadMoreEnabled(boolean enabled) {

  }

  @Override
  public void resetStatus() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7db64232", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.hideAll();
    }
  }

  @Override
  public void showContent() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "50fc1edf", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.hideAll();
    }
  }

  @Override
  public void showLoadingState() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "039a0e07", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.showLoading();
    }
  }

  /**
   * Unlike the activity version, hiding the loading state here does not call onLoadFinished.
   */
  @Override
  public void hideLoading() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "81f99cc2", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.hideAll();
    }
  }

  @Override
  public void showError() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d844eb92", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.showError();
    }
  }

  @Override
  public void showEmpty() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "68dc8995", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.showEmpty();
    }
  }

  /**
   * Declared final so every subclass gets pageParams created before its view exists;
   * onFirstVisible and onPageHide read pageParams without a null check.
   */
  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    PatchRedirect redirect = patchRedirect;
    Class[] types = {LayoutInflater.class, ViewGroup.class, Bundle.class};
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, "72d9735c", types, View.class);
    if (proxy.isSupport) {
      return (View) proxy.result;
    }
    pageParams = createPageParams();
    // rootView is cleared before createView runs with the layout from getLayoutResId; onInitView
    // later dereferences rootView, so it must be set again by then.
    rootView = null;
    return createView(inflater, container, null, getLayoutResId());
  }

  @Override
  public void onInitView() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "635d75b2", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // A missing status view id gives null here, and every state method then skips its overlay
    // work.
    statusView = (IStatusView) rootView.findViewById(getStatusViewId());
    if (statusView != null) {
      statusView.setErrorListener(new DYStatusView.ErrorEventListener() {
        @Override
        public void onRetry() {
          if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ac159624", new Class[0], Void.TYPE).isSupport) {
            return;
          }
          getPresenter().requestData(true, false);
        }
      });
    }
  }

  public abstract FragmentPageParams createPageParams();

  public abstract int getLayoutResId();

  @Override
  public void onFirstVisible() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "36aa1216", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    super.onFirstVisible();
    // Lazy pages start their first load, with the loading state shown, only when they first become
    // visible.
    if (pageParams.lazyLoad) {
      getPresenter().requestData(true, false);
    }
  }

  @Override
  public void onPageHide() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2a7133b5", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    super.onPageHide();
    // onPrepareData runs before the non-lazy load so subclasses can set up request state; each
    // onPageHide call with lazyLoad off issues another first-page load.
    onPrepareData();
    if (!pageParams.lazyLoad) {
      getPresenter().requestData(true, false);
    }
  }

  public void onPrepareData() {

  }
}
