/*
 * Activity base that ties a presenter-driven load to an optional status view. onCreate builds the
 * ActivityParams first. initData finds the status view by getStatusViewId and hooks its retry to a
 * reload, and initListeners starts the first load with the loading state shown. The state methods
 * the presenter calls do nothing when no status view was found, and toolbar setup runs only when
 * params.urlSet is true.
 */
package com.evmeto.module.base.mvpextends;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.DYStatusView;
import com.evmeto.lib.IStatusView;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvpextends.params.ActivityParams;

public abstract class BaseMvpActivity<V extends BaseContract.IBaseView<T>, P extends BasePresenter<V, ? extends BaseModel<T>, T>, T> extends MvpActivity<V, P> implements BaseContract.IBaseView<T> {

  public static PatchRedirect patchRedirect = null;

  public final String TAG = getClass().getSimpleName();

  public IStatusView statusView;

  public ActivityParams params;

  public boolean isEnabled() {
    return params.enabled;
  }

  /**
   * Returning false lets the presenter show the error view after a failed visible load; a subclass
   * returns true to handle the error itself.
   */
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

  /**
   * resetStatus and showContent both hide every status overlay, which leaves the page content in
   * view.
   */
  @Override
  public void resetStatus() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "54b5941e", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.hideAll();
    }
  }

  @Override
  public void showContent() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b09f97f", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.hideAll();
    }
  }

  @Override
  public void showLoadingState() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b0587569", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.showLoading();
    }
  }

  @Override
  public void hideLoading() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "37d8ceb4", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.hideAll();
    }
    // This runs after the overlays are hidden, so subclasses get onLoadFinished each time the
    // presenter applies a successful result.
    onLoadFinished();
  }

  @Override
  public void showError() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c696d9fc", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.showError();
    }
  }

  @Override
  public void showEmpty() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a21419c4", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (statusView != null) {
      statusView.showEmpty();
    }
  }

  @Override
  public void initListeners() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cae3a6cf", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // onBeforeRefresh runs first so subclasses can prepare state; the request then shows the
    // loading state and asks for the first page.
    onBeforeRefresh();
    getPresenter().requestData(true, false);
  }

  public void onBeforeRefresh() {

  }

  @Override
  public void initData() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f4251d8c", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (params.urlSet && !TextUtils.isEmpty(params.url)) {
      setTitleText(params.url);
    }
    // The cast assumes the view found by getStatusViewId implements IStatusView; a missing id
    // yields null and leaves status handling disabled.
    statusView = (IStatusView) findViewById(getStatusViewId());
    if (statusView != null) {
      statusView.setErrorListener(new DYStatusView.ErrorEventListener() {
        @Override
        public void onRetry() {
          if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8cd6faa5", new Class[0], Void.TYPE).isSupport) {
            return;
          }
          // A retry reloads the first page (offset 0 when paging) with the loading state shown.
          getPresenter().requestData(true, false);
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "db591407", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
      return;
    }
    // params is assigned before super.onCreate. isEnabled, initData, initToolbarViews and
    // initToolBar dereference it with no null check, so it must exist before any of them runs.
    params = createParams();
    super.onCreate(savedInstanceState);
  }

  public abstract ActivityParams createParams();

  @Override
  public void initToolbarViews() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "052ce9ee", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // With urlSet false the superclass toolbar setup is skipped entirely; initToolBar follows the
    // same rule.
    if (params.urlSet) {
      super.initToolbarViews();
    }
  }

  @Override
  public void initToolBar(int toolbarStyle) {
    if (PatchProxy.proxy(new Object[]{new Integer(toolbarStyle)}, this, patchRedirect, false, "ced923c8", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
      return;
    }
    if (params.urlSet) {
      super.initToolBar(toolbarStyle);
    }
  }
}
