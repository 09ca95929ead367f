/*
 * Tracks list paging: reset() zeroes offset and loadedCount and notifies the listener, while each
 * onLoaded(count) moves offset forward by one page, adds count to the total, then reports an empty
 * load through the listener. Both listener calls are skipped when listener is null.
 */
package com.evmeto.module.base.paging;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 列表分页管理
 */
public class ListPagingHelper {
    
    public static PatchRedirect patchRedirect;
    /**
     * 加载的长度：默认20
     */
    public int pageSize = 20;
    /**
     * 加载的页数偏移值
     */
    public int offset;
    /**
     * 已加载数量：默认0
     */
    public int loadedCount;

    public IPagingListener listener;

    public ListPagingHelper() {
    }

    public static ListPagingHelper create(IPagingListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, (Object) null, patchRedirect, true, "34525335", new Class[]{IPagingListener.class}, ListPagingHelper.class);
        if (result.isSupport) {
            return (ListPagingHelper) result.result;
        }

        return new ListPagingHelper(listener);
    }

    public static ListPagingHelper createWithPageSize(int pageSize, IPagingListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pageSize), listener}, (Object) null, patchRedirect, true, "438bf017", new Class[]{Integer.TYPE, IPagingListener.class}, ListPagingHelper.class);
        if (result.isSupport) {
            return (ListPagingHelper) result.result;
        }

        return new ListPagingHelper(pageSize, listener);
    }

    public ListPagingHelper(int pageSize, IPagingListener listener) {
        this.pageSize = pageSize;
        this.listener = listener;
    }

    public ListPagingHelper(IPagingListener listener) {
        this.listener = listener;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * 列表重置
     */
    public void reset() {
        // Skipped entirely when the proxy reports support; otherwise the counters are cleared
        // before onReset, so the listener reads zeros.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "db6dddb4", new Class[0], Void.TYPE).isSupport) {
            offset = 0;
            loadedCount = 0;
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    /**
     * 列表请求成功
     */
    public void onLoaded(int count) {
        boolean z2 = PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, "4b52540a", new Class[]{Integer.TYPE}, Void.TYPE).isSupport;
        if (!z2) {
            // Offset grows by pageSize, not by count: with pageSize 20, loads of 20 then 7 leave
            // offset 40 and loadedCount 27.
            offset += pageSize;
            loadedCount += count;
            // Runs after the counters change, so onEmpty sees them already advanced; a load of 0
            // still moves offset by a full page.
            this.checkEmpty(count);
        }
    }

    /**
     * 累计已加载条数
     */
    public int getLoadedCount() {
        return loadedCount;
    }

    /**
     * 检查数据填充
     */
    private void checkEmpty(int count) {
        boolean z2 = PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, "7d2ca74d", new Class[]{Integer.TYPE}, Void.TYPE).isSupport;
        if (!z2) {
            // Zero and negative counts both fire onEmpty; a negative count has also lowered
            // loadedCount.
            if (count <= 0) {
                if (listener != null) {
                    listener.onEmpty();
                }
            }
        }
    }

}
