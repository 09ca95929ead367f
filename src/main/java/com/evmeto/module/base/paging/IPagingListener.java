/*
 * Callbacks a paging helper fires: onEmpty when a load brings no items, onReset when paging goes
 * back to the start.
 */
package com.evmeto.module.base.paging;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 列表分页回调
 */
public interface IPagingListener {

    PatchRedirect patchRedirect = null;


    /**
     * 加载内容为空
     */
    void onEmpty();

    /**
     * 重置列表
     */
    void onReset();

}
