package com.evmeto.module.base.mvpextends;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

import java.util.Map;

/**
 * Groups the model, presenter and view contracts that BaseModel, BasePresenter and the base
 * activity and fragment implement.
 */
public interface BaseContract {

  public static PatchRedirect patchRedirect = null;

  /**
   * M层
   */
  public interface IBaseModel<T> {

    public static PatchRedirect patchRedirect = null;

    /**
     * paramsMap can be null: BasePresenter passes getRequestParams() through unchanged when paging
     * is off. The result or failure is reported through callback.
     */
    public void loadData(Map<String, String> paramsMap, LoadDataCallback<T> callback);

    /**
     * BasePresenter calls this from detachView, so it must tolerate being called with no load in
     * flight.
     */
    public void release();
  }

  /**
   * P层
   */
  public interface IBasePresenter {

    public static PatchRedirect patchRedirect = null;

    /**
     * 请求数据
     *
     * @param showLoading 是否显示加载中状态
     * @param loadMore    是否加载更多
     */
    public void requestData(boolean showLoading, boolean loadMore);
  }


  /**
   * V层
   */
  public interface IBaseView<T> extends MvpView {

    /**
     * Presenters drive every method below only while the view is attached.
     */
    public static PatchRedirect patchRedirect = null;

    /**
     * 布局资源 id
     */
    int getLayoutId();

    /**
     * 处理加载失败的逻辑
     *
     * @param errorCode   错误码
     * @param msg         msg
     * @param errorDetail 具体错误描述
     * @return returning true to skip showing the error view
     */
    boolean handleLoadError(int errorCode, String msg, String errorDetail);

    /**
     * 获取状态提示view id
     */
    int getStatusViewId();

    /**
     * 是否启用刷新，一般在请求加载出空数据后需要禁止刷新
     *
     * @param enabled
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * 是否启用加载更多，一般没有更多数据后需要禁止加载更多
     *
     * @param enabled
     */
    void setLoadMoreEnabled(boolean enabled);

    /**
     * 重置当前状态
     */
    public void resetStatus();

    /**
     * 显示内容状态
     */
    public void showContent();

    /**
     * 主动显示loading
     */
    public void showLoadingState();

    /**
     * 隐藏加载中状态
     */
    public void hideLoading();

    /**
     * 显示错误状态
     */
    public void showError();

    /**
     * 展示无数据状态
     */
    public void showEmpty();

    /**
     * 展示数据 如果之前已经展示过，则替换
     *
     * @param data
     */
    public void showData(T data);

    /**
     * 追加数据 用于加载更多
     *
     * @param data
     */
    public void appendData(T data);

    /**
     * Activity 中隐藏加载状态后回调
     */
    public void onLoadFinished();
  }

}
