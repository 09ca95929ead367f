/*
 * Gathers the four providers and the item types for a DYRvAdapter. It supplies a default
 * implementation for any provider left unset when the adapter reads it. build passes the builder
 * itself to the adapter constructor, which calls each getter once. The items registered with
 * addItem are handed to the item provider at that point.
 */
package tv.douyu.lib.listitem.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import tv.douyu.lib.listitem.adapter.asyncbind.DefaultAsyncBindProvider;
import tv.douyu.lib.listitem.adapter.asyncbind.IAsyncBindProvider;
import tv.douyu.lib.listitem.adapter.data.DefaultDataProvider;
import tv.douyu.lib.listitem.adapter.data.IDataProvider;
import tv.douyu.lib.listitem.adapter.item.BaseItem;
import tv.douyu.lib.listitem.adapter.item.DefaultItemProvider;
import tv.douyu.lib.listitem.adapter.item.IItemProvider;
import tv.douyu.lib.listitem.adapter.pagestate.DefaultStateProvider;
import tv.douyu.lib.listitem.adapter.pagestate.IPageStateProvider;

public class DYRvAdapterBuilder {

    public IAsyncBindProvider asyncBindProvider;

    public DYRvAdapterBuilder setAsyncBindProvider(IAsyncBindProvider provider) {
        this.asyncBindProvider = provider;
        return this;
    }

    public @NonNull
    IAsyncBindProvider getAsyncBindProvider() {
        // Lazily created defaults make every getter non-null; a created default is stored, so
        // repeated calls return the same instance.
        if (null == asyncBindProvider) {
            asyncBindProvider = new DefaultAsyncBindProvider();
        }
        return asyncBindProvider;
    }

    @NonNull
    public IDataProvider getDataProvider() {
        if (null == dataProvider) {
            dataProvider = new DefaultDataProvider();
        }
        return dataProvider;
    }

    public @NonNull
    IItemProvider getItemProvider() {
        if (null == itemProvider) {
            itemProvider = new DefaultItemProvider();
        }
        // Runs on every call, pushing the current item map into either the supplied or the default
        // provider.
        itemProvider.setItems(items);
        return itemProvider;
    }

    public @NonNull
    IPageStateProvider getPageStateProvider() {
        if (null == pageStateProvider) {
            pageStateProvider = new DefaultStateProvider();
        }
        return pageStateProvider;
    }

    public IItemProvider itemProvider;
    public IDataProvider dataProvider;
    public IPageStateProvider pageStateProvider;

    public DYRvAdapterBuilder setItemProvider(IItemProvider itemProvider) {
        this.itemProvider = itemProvider;
        return this;
    }

    public DYRvAdapterBuilder setDataProvider(IDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    public DYRvAdapterBuilder setPageStateProvider(IPageStateProvider pageStateProvider) {
        this.pageStateProvider = pageStateProvider;
        return this;
    }

    /**
     * Item types are keyed by view type, so an item added with an already used view type replaces
     * the earlier one.
     */
    public final SparseArray<BaseItem<?>> items = new SparseArray<>();

    public DYRvAdapterBuilder addItem(@NonNull final BaseItem<?> item) {
        items.put(item.getViewType(), item);
        return this;
    }

    public DYRvAdapter build() {
        return new DYRvAdapter(this);
    }
}
