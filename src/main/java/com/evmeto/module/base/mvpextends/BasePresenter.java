/*
 * Presenter base that drives one data load through its model and maps the result onto the view's
 * status and data methods. requestData builds the request map, adding limit and offset when paging
 * is enabled, and passes a callback to model.loadData. Success goes to applyResult when paging is
 * on and to applyEmptyResult otherwise, and failure may show the error view. ListPagingHelper
 * tracks page size and offset and calls back onReset and onEmpty. detachView releases the model
 * and drops the network listener.
 */
package com.evmeto.module.base.mvpextends;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.mvpextends.params.PageParams;
import com.evmeto.module.base.paging.IPagingListener;
import com.evmeto.module.base.paging.ListPagingHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends BaseContract.IBaseView<T>, M extends BaseContract.IBaseModel<T>, T> extends MvpRxPresenter<V> implements BaseContract.IBasePresenter, IPagingListener, DYNetUtils.OnNetStateChangeListener {

  public static PatchRedirect patchRedirect = null;

  public ListPagingHelper pagingHelper;

  public M model;

  public final boolean pagingEnabled;

  public BasePresenter(PageParams pageParams) {
    pagingEnabled = pageParams.pagingEnabled;
    // createModel runs inside this constructor, before any subclass field initializers, so it must
    // not rely on subclass instance fields.
    this.model = createModel();
    pagingHelper = ListPagingHelper.createWithPageSize(pageParams.pageSize, this);
    // Registration happens only when listenNetState is set, while detachView always unregisters.
    if (pageParams.listenNetState) {
      // 注册网络监听
      registerNetListener();
    }
  }

  @Nullable
  public abstract Map<String, String> getRequestParams();

  public abstract M createModel();

  public abstract int getDataCount(T data);

  public void onResultReady(int dataCount, T data, boolean loadMore) {

  }

  @Override
  public void detachView(boolean retainInstance) {
    if (PatchProxy.proxy(new Object[]{new Byte(retainInstance ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d4c3a4b9", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
      return;
    }
    // For a BaseModel, release cancels its registered subscriptions once the view detaches.
    super.detachView(retainInstance);
    if (model != null) {
      model.release();
    }
    unregisterNetListener();
  }

  private void registerNetListener() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2186ad83", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    DYNetUtils.registerNetStateListener(this);
  }

  private void unregisterNetListener() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2b6ee9c4", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    DYNetUtils.unregisterNetStateListener(this);
  }

  @Override
  public void onWifiConnected() {
    // do nothing
  }

  @Override
  public void onMobileConnected() {
    // do nothing
  }

  @Override
  public void onDisconnect() {
    // do nothing
  }

  @Override
  public void requestData(final boolean showLoading, final boolean loadMore) {
    PatchRedirect redirect = patchRedirect;
    Object[] args = {new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)};
    Class[] types = {Boolean.TYPE, Boolean.TYPE};
    // With no model the call does nothing, so no loading state is shown either.
    if (PatchProxy.proxy(args, this, redirect, false, "f7c2d607", types, Void.TYPE).isSupport || model == null) {
      return;
    }
    if (isViewAttached() && showLoading) {
      getView().showLoadingState();
    }
    // getRequestParams may return null; without paging, a null map goes to loadData unchanged.
    Map<String, String> requestParams = getRequestParams();
    if (pagingEnabled) {
      if (requestParams == null) {
        requestParams = new HashMap<>();
      }
      requestParams.put(BaseModel.LIMIT_PARAM, String.valueOf(pagingHelper.getPageSize()));
      // Example: with page size 20 and loadMore false this gives limit "20" and offset "0"; with
      // loadMore true the offset comes from pagingHelper.getOffset().
      requestParams.put(BaseModel.OFFSET_PARAM, loadMore ? String.valueOf(pagingHelper.getOffset()) : "0");
    }
    model.loadData(requestParams, new LoadDataCallback<T>() {
      @Override
      public void onSuccess(@Nullable T data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "2b06f994", new Class[]{Object.class}, Void.TYPE).isSupport) {
          return;
        }
        if (BasePresenter.this.pagingEnabled) {
          BasePresenter.this.applyResult(showLoading, loadMore, data);
        } else {
          BasePresenter.this.applyEmptyResult(showLoading, loadMore, data);
        }
      }

      @Override
      public void onError(int code, String msg, String detail) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, detail}, this, patchRedirect, false, "8161488b", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
          return;
        }
        if (!BasePresenter.this.isViewAttached()) {
          return;
        }
        // A failed visible load (showLoading true) disables refresh, while a failed silent refresh
        // keeps it enabled. The error view is shown only for visible loads whose error the view's
        // handleLoadError does not claim.
        BasePresenter.this.getView().setRefreshEnabled(!showLoading);
        if (showLoading && !BasePresenter.this.getView().handleLoadError(code, msg, detail)) {
          BasePresenter.this.getView().showError();
        }
      }
    });
  }

  @Override
  public void onReset() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f8882f91", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // Paging helper callbacks: onReset and onEmpty both enable load-more.
    if (isViewAttached()) {
      getView().setLoadMoreEnabled(true);
    }
  }

  @Override
  public void onEmpty() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "19b6a931", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (isViewAttached()) {
      getView().setLoadMoreEnabled(true);
    }
  }

  private void applyResult(boolean showLoading, boolean loadMore, T data) {
    int dataCount;
    PatchRedirect redirect = patchRedirect;
    Object[] args = {new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0), data};
    Class[] types = {Boolean.TYPE, Boolean.TYPE, Object.class};
    if (PatchProxy.proxy(args, this, redirect, false, "7a72421c", types, Void.TYPE).isSupport || !isViewAttached()) {
      return;
    }
    boolean empty = false;
    // The status overlays are cleared and hideLoading runs before any data or empty view is shown.
    getView().resetStatus();
    getView().showContent();
    getView().hideLoading();
    if (data == null) {
      dataCount = 0;
    } else {
      dataCount = getDataCount(data);
    }
    // Load-more appends only non-empty pages and keeps empty false, while a first-page load resets
    // the paging helper first. Example: a first load returning 0 items shows the empty view and
    // disables refresh, but a load-more returning 0 appends nothing and leaves refresh enabled.
    if (loadMore) {
      if (dataCount > 0) {
        getView().appendData(data);
      }
    } else {
      pagingHelper.reset();
      if (dataCount == 0) {
        getView().showEmpty();
        empty = true;
      } else {
        getView().showData(data);
      }
    }
    getView().setRefreshEnabled(!empty);
    // The paging helper gets the count only after the view is updated, and onResultReady is the
    // subclass hook that runs last.
    pagingHelper.onLoaded(dataCount);
    onResultReady(dataCount, data, loadMore);
  }

  private void applyEmptyResult(boolean showLoading, boolean loadMore, T result) {
    PatchRedirect redirect = patchRedirect;
    Object[] args = {new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0), result};
    Class[] types = {Boolean.TYPE, Boolean.TYPE, Object.class};
    if (!PatchProxy.proxy(args, this, redirect, false, "602bb955", types, Void.TYPE).isSupport && isViewAttached()) {
      // Without paging, refresh is always disabled, and a null result or a zero count shows the
      // empty view.
      getView().setRefreshEnabled(false);
      getView().resetStatus();
      getView().showContent();
      getView().hideLoading();
      if (result == null || getDataCount(result) == 0) {
        getView().showEmpty();
      } else {
        getView().showData(result);
      }
    }
  }
}
