/*
 * Relays page-level state changes to the ViewHolders currently on screen in a RecyclerView.
 * setPageSelected, onPageShow and onPageHide each collect the visible holders through
 * getVisibleHolders and call the matching BaseVH callback on every one, so only holders in view at
 * that moment are notified. getVisibleHolders returns null when the RecyclerView or its
 * LayoutManager is missing or the LayoutManager is not linear, and in that case the three callers
 * do nothing.
 */
package tv.douyu.lib.listitem.adapter.pagestate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.listitem.adapter.item.BaseVH;

/**
 * 默认的 page 状态提供者
 * <p>
 * 负责向内容页面发出是否选择或者展示
 */
public class DefaultStateProvider implements IPageStateProvider {

    public static PatchRedirect patchRedirect;
    /**
     * 页面选中，通知内部的 ViewHolder
     *
     * @param select 是否选中
     */
    @Override
    public void setPageSelected(boolean select, RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{new Byte(select ? (byte) 1 : (byte) 0), recyclerView}, this, patchRedirect, false, "9856be17", new Class[]{Boolean.TYPE, RecyclerView.class}, Void.TYPE).isSupport) {
            return;
        }
        // Holders are looked up afresh on each call, and nothing is cached between selection, show
        // and hide events.
        final List<BaseVH<?>> visibleHolders = getVisibleHolders(recyclerView);
        if (visibleHolders != null) {
            for (BaseVH<?> vh : visibleHolders) {
                vh.onPageSelected(select);
            }
        }
    }

    /**
     * 页面切出，通知内部的 ViewHolder
     */
    @Override
    public void onPageHide(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, patchRedirect, false, "c168283b", new Class[]{RecyclerView.class}, Void.TYPE).isSupport) {
            return;
        }
        final List<BaseVH<?>> visibleHolders = getVisibleHolders(recyclerView);
        if (visibleHolders != null) {
            for (BaseVH<?> vh : visibleHolders) {
                vh.onPageHide();
            }
        }

    }

    /**
     * 获取当前显示的 BaseVH 列表
     * <p>
     * 目前限定 LinearLayoutManager 可用，其它 LayoutManager 返回 NULL
     *
     * @return List<BaseVH>
     */
    public List<BaseVH<?>> getVisibleHolders(final RecyclerView recyclerView) {
        // When the PatchProxy result reports isSupport, its result is returned in place of the
        // lookup below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView}, this, patchRedirect, false, "1386bdf6", new Class[]{RecyclerView.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return null;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager and passes this check; other
        // managers such as StaggeredGridLayoutManager give null.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        final List<BaseVH<?>> list = new ArrayList<>();
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // Both ends count items that are only partly on screen, so for first 3 and last 6 the loop
        // probes positions 3 to 6.
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            // Holders of other types are skipped, so the list can be empty even when items are
            // visible.
            if (holder instanceof BaseVH) {
                list.add((BaseVH<?>) holder);
            }
        }
        return list;
    }

    /**
     * 页面显示，通知内部的 ViewHolder
     */
    @Override
    public void onPageShow(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, patchRedirect, false, "745ffb7d", new Class[]{RecyclerView.class}, Void.TYPE).isSupport) {
            return;
        }
        final List<BaseVH<?>> visibleHolders = getVisibleHolders(recyclerView);
        if (visibleHolders != null) {
            for (BaseVH<?> vh : visibleHolders) {
                vh.onPageShow();
            }
        }
    }
}
