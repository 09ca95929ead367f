/*
 * Connects a RecyclerView to swappable providers: data, item types, page state and async binding.
 * The adapter places an optional header block ahead of the data rows. Each position is mapped to a
 * layout id that acts as the view type. New view holders are built from that type, and bound with
 * the model at position minus header count. Edits pass the current header count and the adapter
 * itself to the data provider, which turns adapter positions into data indexes and raises change
 * notices. bindRecyclerView should be called after the RecyclerView has a LayoutManager, so that
 * grid span sizes follow the item types.
 */
package tv.douyu.lib.listitem.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.base.DYEnvConfig;

import java.util.List;

import tv.douyu.lib.listitem.adapter.asyncbind.IAsyncBindProvider;
import tv.douyu.lib.listitem.adapter.data.IDataProvider;
import tv.douyu.lib.listitem.adapter.header.HeaderMgr;
import tv.douyu.lib.listitem.adapter.header.HeaderVH;
import tv.douyu.lib.listitem.adapter.item.BaseItem;
import tv.douyu.lib.listitem.adapter.item.BaseVH;
import tv.douyu.lib.listitem.adapter.item.EmptyVH;
import tv.douyu.lib.listitem.adapter.item.IItemProvider;
import tv.douyu.lib.listitem.adapter.pagestate.IPageStateProvider;
import tv.douyu.nf.R;
import tv.douyu.nf.core.WrapperModel;

/**
 * DYRvAdapter，用于服务Recyclerview
 * <p>
 * DYRvAdapter的工作原理，抛开Header头外，数据添加，更新第0个，默认认为第一个就是0，添加Header还有头偏移
 */
public class DYRvAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until the first header is added; getHeaderCount treats null as zero headers.
     */
    public HeaderMgr headerMgr;
    /**
     * Set only by bindRecyclerView, and handed to the page state provider as is, so it may be null
     * before binding.
     */
    public RecyclerView recyclerView;
    public IItemEventListener itemEventListener;
    public IItemEventListener2 itemEventListener2;

    @NonNull
    public final IDataProvider dataProvider;
    @NonNull
    public final IItemProvider itemProvider;
    @NonNull
    public final IPageStateProvider pageStateProvider;
    @NonNull
    public final IAsyncBindProvider asyncBindProvider;

    /**
     * The builder getters create default providers when none were set, so these final fields are
     * never null.
     */
    public DYRvAdapter(DYRvAdapterBuilder builder) {
        asyncBindProvider = builder.getAsyncBindProvider();
        itemProvider = builder.getItemProvider();
        dataProvider = builder.getDataProvider();
        pageStateProvider = builder.getPageStateProvider();
    }

    public BaseVH<?> createItemViewHolder(ViewGroup parent, int viewType) {
        // Reports the view type to the async bind provider each time a new holder is created.
        asyncBindProvider.onRecycle(viewType);
        // The header type reuses the view held by headerMgr when there is one, and otherwise
        // inflates the empty header layout.
        if (viewType == R.layout.layout_lib_list_item_empty_header_layout) {
            // 空头View
            View headerView = (null == headerMgr || null == headerMgr.getHeaderView()) ?
                    inflateView(R.layout.layout_lib_list_item_empty_header_layout, parent) :
                    headerMgr.getHeaderView();
            // When no item types are registered, every non-header type gets an empty holder,
            // whatever the view type is.
            return new HeaderVH(headerView);
        } else if (viewType == R.layout.layout_lib_list_item_empty_item_view || itemProvider.getItemSize() == 0) {
            // 空数据View
            return new EmptyVH(inflateView(R.layout.layout_lib_list_item_empty_item_view, parent));
        } else {
            // 真正的数据View
            BaseItem<?> item = itemProvider.getItemByType(viewType);
            // An unregistered view type falls back to an empty holder rather than returning null.
            if (null != item) {
                return item.createViewHolder(inflateView(item.getLayoutId(), parent));
            }
            return new EmptyVH(inflateView(R.layout.layout_lib_list_item_empty_item_view, parent));
        }
    }


    /**
     * ViewHolder 内存管理，内存优化，
     */
    public void recycleItem(BaseVH<?> holder) {
        // The base adapter's recycle hook runs first, and then the holder releases what it holds
        // through onDetached.
        super.onViewRecycled(holder);
        if (null != holder) {
            holder.onDetached();
        }
    }

    public void setItems(List<?> entries) {
        // The data provider gets both this adapter and the item provider, so it can issue the
        // notify calls itself.
        dataProvider.replaceItems(entries, this, itemProvider);
    }

    public void updateItem(int pos, Object entry) {
        // Passing the header count lets the provider shift the row it notifies; with 1 header,
        // data index 4 is adapter row 5.
        dataProvider.updateItem(pos, entry, getHeaderCount(), this, itemProvider);
    }

    public void hidePageState() {
        pageStateProvider.onPageHide(recyclerView);
    }

    public void release() {
        // Providers are released and the listeners dropped, so holders bound after this call
        // receive null listeners.
        this.itemProvider.release();
        this.asyncBindProvider.release();
        this.itemEventListener = null;
        this.itemEventListener2 = null;
    }

    /**
     * 解绑 View
     */
    public void attachHeader() {
        // Asks the header manager to remove all of its headers; nothing happens when no header was
        // ever added.
        if (null != headerMgr) {
            headerMgr.removeAllHeaders(this);
        }
    }

    @Override
    public int getItemCount() {
        // Rows are data models plus header rows; for example, 10 models and 1 header give 11.
        return dataProvider.getSize() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is given the header type, and only when headerMgr reports headers.
        if (position == 0 && getHeaderCount() > 0) {
            return R.layout.layout_lib_list_item_empty_header_layout;
        }
        // With no data, every non-header row reports the empty item type.
        if (dataProvider.isEmpty()) {
            return R.layout.layout_lib_list_item_empty_item_view;
        }
        // For example, with 1 header, position 3 reads data index 2; positions outside the data
        // fall back to the default type.
        int index = position - getHeaderCount();
        if (index < 0 || index >= dataProvider.getSize()) {
            return super.getItemViewType(position);
        }
        WrapperModel wrapperModel = dataProvider.getModel(index);
        if (null != wrapperModel) {
            return wrapperModel.getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createItemViewHolder is a BaseVH, so the cast holds.
        bindItem((BaseVH<?>) holder, position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleItem((BaseVH<?>) holder);
    }

    public void insertItem(int pos, Object entry) {
        dataProvider.insertItemAtPosition(pos, entry, getHeaderCount(), this, itemProvider);
    }


    public void removeHeaderView(View view) {
        if (null != headerMgr) {
            headerMgr.removeHeader(view, this);
        }
    }

    private View inflateView(int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent still
        // supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void appendItem(Object entry) {
        dataProvider.appendItem(entry, getHeaderCount(), this, itemProvider);
    }

    public void bindItem(BaseVH holder, int pos) {
        final int viewType = holder.getItemViewType();
        // Header and empty holders carry no model, so binding stops here for them.
        if (viewType == R.layout.layout_lib_list_item_empty_item_view || viewType == R.layout.layout_lib_list_item_empty_header_layout) {
            return;
        }
        // The range check guards against stale positions while the data size changes.
        int index = pos - getHeaderCount();
        if (index >= dataProvider.getSize() || index < 0) {
            return;
        }
        Object entry = dataProvider.getModel(index).getObject();
        // Listeners are set before bindData, so the holder can already use them while binding.
        holder.setItemEventListener(itemEventListener);
        holder.setItemEventListener2(itemEventListener2);
        // pos is the adapter position, headers included, not the data index.
        holder.bindData(pos, entry);
        // Only holders that report themselves editable get a deferred bind through the async
        // provider, after the synchronous bind.
        if (holder.isEditable()) {
            asyncBindProvider.postBind(holder, entry, pos);
        }
    }

    public void addHeaderView(View view) {
        // Passes position -1 and isShow false to the header manager.
        addHeaderViewAt(view, -1, false);
    }

    public void showPageState() {
        pageStateProvider.onPageShow(recyclerView);
    }

    public int getHeaderCount() {
        return null != headerMgr ? headerMgr.getHeaderCount() : 0;
    }

    public DYRvAdapter setItemEventListener(IItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
        return this;
    }

    public DYRvAdapter setItemEventListener2(IItemEventListener2 itemEventListener) {
        this.itemEventListener2 = itemEventListener;
        return this;
    }

    /**
     * @param recyclerView RecyclerView实例
     * @return 返回Adapter实例
     */
    public DYRvAdapter bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A missing LayoutManager throws only in debug builds; otherwise the adapter is still set,
        // without span lookup.
        if (null == layoutManager) {
            if (DYEnvConfig.debug) {
                throw new RuntimeException("需要先给RecyclerView 设置LayoutManager!!");
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            // The lookup reads getSpanCount on every call, so later span count changes are picked
            // up.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getSpanSizeAt(glm.getSpanCount(), position);
                }
            });
        }
        // The adapter is set last, after span lookup, so the grid's first layout already uses it.
        recyclerView.setAdapter(this);
        return this;
    }

    public int getSpanSizeAt(int spanCount, int position) {
        int type = getItemViewType(position);
        if (type == R.layout.layout_lib_list_item_empty_header_layout) {
            // The header spans the full row; a span count of 0 yields 2. For example, spanCount 3
            // gives the header 3.
            return spanCount == 0 ? 2 : spanCount;
        }
        BaseItem<?> item = itemProvider.getItemByType(type);
        // Data rows use their registered item's span, and unregistered types take 1 column.
        return null != item ? item.getSpanSize() : 1;
    }

    public void appendItems(List<?> entries) {
        dataProvider.appendItems(entries, getHeaderCount(), this, itemProvider);
    }

    public void addItem(Object entry) {
        // Same delegation as appendItem.
        dataProvider.appendItem(entry, getHeaderCount(), this, itemProvider);
    }

    public void replaceItem(int index, Object entry) {
        // Delegates to the data provider's insertItem with the header offset.
        dataProvider.insertItem(index, entry, getHeaderCount(), this, itemProvider);
    }

    public void replaceItems(int index, List<?> entries) {
        dataProvider.insertItems(index, entries, getHeaderCount(), this, itemProvider);
    }

    public void removeItem(int index) {
        // No item provider is passed here, unlike the add and insert calls.
        dataProvider.removeItemAt(index, getHeaderCount(), this);
    }

    public void addHeaderViewAtEnd(View headerView) {
        // Unlike addHeaderView, this passes isShow true.
        addHeaderViewAt(headerView, -1);
    }

    public void addHeaderViewAt(View headerView, int position) {
        addHeaderViewSpan(headerView, position, 1, true);
    }

    public void addHeaderViewAt(View headerView, int position, boolean isShow) {
        addHeaderViewSpan(headerView, position, 1, isShow);
    }

    public void addHeaderViewSpan(View headerView, int position, int span) {
        addHeaderViewSpan(headerView, position, span, true);
    }

    public void addHeaderViewSpan(View headerView, int position, int span, boolean isShow) {
        if (null == headerMgr) {
            // The manager is created lazily on the first header add, which makes getHeaderCount
            // nonzero from then on.
            headerMgr = new HeaderMgr();
        }
        headerMgr.addHeader(headerView, position, span, this, isShow);
    }

    public void setPageStateVisible(boolean visible) {
        pageStateProvider.setPageSelected(visible, recyclerView);
    }

    public List<WrapperModel> getItems() {
        return dataProvider.getModels();
    }
}
