/*
 * Declares the data store behind a RecyclerView adapter: it holds WrapperModel entries, answers
 * size and lookup queries, and applies appends, inserts, replaces, removals and updates while
 * notifying the adapter it is given. The offsetPos argument shifts model indexes to adapter
 * positions, and the IItemProvider decides which item type, if any, wraps each raw object.
 */
package tv.douyu.lib.listitem.adapter.data;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

import tv.douyu.lib.listitem.adapter.item.IItemProvider;
import tv.douyu.nf.core.WrapperModel;

public interface IDataProvider {

    PatchRedirect patchRedirect = null;

    /**
     * 数据源
     */
    List<WrapperModel> getModels();

    @Nullable
    WrapperModel getModel(int position);

    void appendItem(Object item, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider);

    void appendItems(List<?> items, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider);

    void replaceItems(List<?> items, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider);

    void insertItem(int position, Object insertData, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider);

    void insertItems(int position, List<?> items, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider);

    /**
     * In the default implementation, position is counted in item span units rather than as a model
     * index.
     */
    void insertItemAtPosition(int position, Object item, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider);

    void removeItem(Object removeData, int offsetPos, RecyclerView.Adapter<?> adapter);

    /**
     * Unlike the insert methods, position here is an adapter position that already includes
     * offsetPos in the default implementation.
     */
    void removeItemAt(int position, int offsetPos, RecyclerView.Adapter<?> adapter);

    void updateItem(int position, Object updateData, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider);

    int getSize();

    boolean isEmpty();
}
