/*
 * Keeps an adapter's rows as a list of WrapperModel entries, each pairing a raw object with the
 * view type of the first BaseItem that claims it. Each mutation first wraps its input through
 * wrapItem or convertItems, then changes the list, then sends the matching RecyclerView
 * notification, adding offsetPos to turn list indexes into adapter positions. Objects that no
 * BaseItem claims are dropped without notice. Most methods first let PatchProxy take over the call
 * and return its result when isSupport is set.
 */
package tv.douyu.lib.listitem.adapter.data;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.listitem.adapter.item.BaseItem;
import tv.douyu.lib.listitem.adapter.item.IItemProvider;
import tv.douyu.nf.core.WrapperModel;

public class DefaultDataProvider implements IDataProvider {

    /**
     * Passed to each PatchProxy.proxy call in this class.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 需要渲染的数据
     */
    public List<WrapperModel> models = new ArrayList<>();

    public DefaultDataProvider() {
    }

    public DefaultDataProvider(List<WrapperModel> models) {
        // The given list is stored as is, so changes made through this provider show up in the
        // caller's list, and the caller's changes show up here.
        this.models = models;
    }

    @Override
    public List<WrapperModel> getModels() {

        // Returns the live list, so edits made by callers skip the adapter notifications.
        return models;
    }

    @Nullable
    @Override
    public WrapperModel getModel(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "f974342d", new Class[]{Integer.TYPE}, WrapperModel.class);
        if (proxyResult.isSupport) {
            return (WrapperModel) proxyResult.result;
        }
        // Out-of-range positions give null instead of throwing; position here is a model index
        // without offsetPos.
        if (position < 0 || position >= models.size()) {
            return null;
        }
        return models.get(position);
    }

    @Override
    public void appendItem(Object item, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(offsetPos), adapter, itemProvider}, this, patchRedirect, false, "fc257c74", new Class[]{Object.class, Integer.TYPE, RecyclerView.Adapter.class, IItemProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        WrapperModel wrapperModel = wrapItem(item, itemProvider);
        // An object no BaseItem claims is dropped, and no notification is sent.
        if (wrapperModel == null) {
            return;
        }
        models.add(wrapperModel);
        // Example: with 3 models after the add and offsetPos 2, the new row is announced at
        // adapter position 4.
        adapter.notifyItemInserted(models.size() - 1 + offsetPos);
    }

    @Override
    public void appendItems(List<?> items, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider) {
        if (PatchProxy.proxy(new Object[]{items, new Integer(offsetPos), adapter, itemProvider}, this, patchRedirect, false, "8d576072", new Class[]{List.class, Integer.TYPE, RecyclerView.Adapter.class, IItemProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unclaimed items are filtered out, so the count announced can be below items.size(), and
        // it is zero when none match.
        List<WrapperModel> addWrappers = convertItems(items, itemProvider);
        models.addAll(addWrappers);
        // The start is computed after addAll: with 5 models after the add, 2 of them new, and
        // offsetPos 1, the rows at 4 and 5 are announced.
        adapter.notifyItemRangeInserted(models.size() - addWrappers.size() + offsetPos, addWrappers.size());
    }

    @Override
    public void replaceItems(List<?> items, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider) {
        if (PatchProxy.proxy(new Object[]{items, adapter, itemProvider}, this, patchRedirect, false, "64d9cdf9", new Class[]{List.class, RecyclerView.Adapter.class, IItemProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        // Clearing first leaves only the converted input; offsetPos is not needed because the
        // whole set is redrawn.
        models.clear();
        List<WrapperModel> addWrappers = convertItems(items, itemProvider);
        models.addAll(addWrappers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void insertItem(int offset, Object item, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider) {
        if (PatchProxy.proxy(new Object[]{new Integer(offset), item, new Integer(offsetPos), adapter, itemProvider}, this, patchRedirect, false, "fee287da", new Class[]{Integer.TYPE, Object.class, Integer.TYPE, RecyclerView.Adapter.class, IItemProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        // An offset equal to the size is allowed and appends; a negative or larger offset does
        // nothing.
        if (offset < 0 || offset > models.size()) {
            return;
        }
        WrapperModel insertData = wrapItem(item, itemProvider);
        if (insertData == null) {
            return;
        }
        models.add(offset, insertData);
        final int finalPosition = offset + offsetPos;
        adapter.notifyItemInserted(finalPosition);
        // Marks rows from the insertion point on as changed: with offset 3, offsetPos 2 and 10
        // models after the insert, 9 rows starting at position 5.
        adapter.notifyItemRangeChanged(finalPosition, models.size() + offsetPos - offset);
    }

    @Override
    public void insertItems(int position, List<?> items, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), items, new Integer(offsetPos), adapter, itemProvider}, this, patchRedirect, false, "122deb63", new Class[]{Integer.TYPE, List.class, Integer.TYPE, RecyclerView.Adapter.class, IItemProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same bounds as insertItem: position may equal the size, which appends the block.
        if (position < 0 || position > models.size()) {
            return;
        }
        List<WrapperModel> addWrappers = convertItems(items, itemProvider);
        // The block keeps input order; if nothing converts, both notifications still go out, with
        // an insert count of zero.
        models.addAll(position, addWrappers);
        final int finalPosition = position + offsetPos;
        adapter.notifyItemRangeInserted(finalPosition, addWrappers.size());
        adapter.notifyItemRangeChanged(finalPosition, models.size() + offsetPos - position);
    }

    @Override
    public void insertItemAtPosition(int position, Object item, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), item, new Integer(offsetPos), adapter, itemProvider}, this, patchRedirect, false, "f99e97e9", new Class[]{Integer.TYPE, Object.class, Integer.TYPE, RecyclerView.Adapter.class, IItemProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        if (position < 0) {
            return;
        }
        // Here position counts span units, not entries: 0 inserts at the front, and any other
        // value sums spans until the total reaches it.
        if (position == 0) {
            insertItem(0, item, offsetPos, adapter, itemProvider);

        } else {
            // An empty list has no spans to count, so a nonzero position inserts nothing.
            if (models.isEmpty()) {
                return;
            }
            // Example: spans 1, 2, 1 and position 3 give totals 1 then 3, which reaches 3 at index
            // 1, so the item goes in at index 2; if the total never reaches position, nothing is
            // inserted.
            int spanTotal = 0;
            for (int i = 0; i < models.size(); i++) {
                BaseItem<?> itemDelegate = itemProvider.getItemByType(models.get(i).getType());
                // Models whose type has no BaseItem add no span.
                if (itemDelegate != null) {
                    spanTotal += itemDelegate.getSpanSize();
                    if (spanTotal >= position) {
                        insertItem(i + 1, item, offsetPos, adapter, itemProvider);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void removeItem(Object removeData, int offsetPos, RecyclerView.Adapter<?> adapter) {
        if (PatchProxy.proxy(new Object[]{removeData, new Integer(offsetPos), adapter}, this, patchRedirect, false, "9fc1b25a", new Class[]{Object.class, Integer.TYPE, RecyclerView.Adapter.class}, Void.TYPE).isSupport) {
            return;
        }
        // Matches on the wrapped object by reference, not by equals(), and the scan goes on after
        // a match.
        for (int i = 0; i < models.size(); i++) {
            WrapperModel wrapperModel = models.get(i);
            if (wrapperModel.getObject() == removeData) {
                models.remove(wrapperModel);
                // Notifications use the index i at which the match was found.
                final int finalPosition = i + offsetPos;
                adapter.notifyItemRemoved(finalPosition);
                adapter.notifyItemRangeChanged(finalPosition, models.size() + offsetPos - finalPosition);
            }
        }
    }

    @Override
    public void removeItemAt(int position, int offsetPos, RecyclerView.Adapter<?> adapter) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(offsetPos), adapter}, this, patchRedirect, false, "5ea4f354", new Class[]{Integer.TYPE, Integer.TYPE, RecyclerView.Adapter.class}, Void.TYPE).isSupport) {
            return;
        }
        // The position comes in as an adapter position and is turned back into a model index: 7
        // with offsetPos 2 removes model 5.
        position = position - offsetPos;
        if (position < 0 || position >= models.size()) {
            return;
        }
        models.remove(position);
        adapter.notifyItemRemoved(position + offsetPos);
        // The changed count works out to models.size() - position, the rows that moved up by one.
        adapter.notifyItemRangeChanged(position + offsetPos, models.size() + offsetPos - position - offsetPos);
    }

    @Override
    public void updateItem(int position, Object updateData, int offsetPos, RecyclerView.Adapter<?> adapter, IItemProvider itemProvider) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), updateData, new Integer(offsetPos), adapter, itemProvider}, this, patchRedirect, false, "d46f76f9", new Class[]{Integer.TYPE, Object.class, Integer.TYPE, RecyclerView.Adapter.class, IItemProvider.class}, Void.TYPE).isSupport) {
            return;
        }
        // Like removeItemAt, this takes an adapter position and subtracts offsetPos.
        position = position - offsetPos;
        if (position < 0 || position >= models.size()) {
            return;
        }
        WrapperModel updateItem = wrapItem(updateData, itemProvider);
        // If the new data matches no BaseItem, the old model stays, but the row is still notified
        // as changed.
        if (updateItem != null) {
            models.set(position, updateItem);
        }
        adapter.notifyItemChanged(position + offsetPos);
    }

    @Override
    public int getSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7f0df874", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        return models.size();
    }

    @Override
    public boolean isEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "29dab360", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return models.isEmpty();
    }

    /**
     * 把输入数据转换成 WrapperModel
     */
    public List<WrapperModel> convertItems(List<?> items, IItemProvider itemProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items, itemProvider}, this, patchRedirect, false, "9d1860d1", new Class[]{List.class, IItemProvider.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        List<WrapperModel> addWrappers = new ArrayList<>();
        // Input order is kept, and items no BaseItem claims are skipped.
        for (int i = 0; i < items.size(); i++) {
            WrapperModel wrapperModel = wrapItem(items.get(i), itemProvider);
            if (wrapperModel != null) {
                addWrappers.add(wrapperModel);
            }
        }
        return addWrappers;
    }

    /**
     * Scans the BaseItems in provider order and uses the view type of the first one whose isItemOf
     * accepts the object, so earlier items win when several match; gives null when none does.
     */
    public WrapperModel wrapItem(Object object, IItemProvider itemProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object, itemProvider}, this, patchRedirect, false, "a4631f5e", new Class[]{Object.class, IItemProvider.class}, WrapperModel.class);
        if (proxyResult.isSupport) {
            return (WrapperModel) proxyResult.result;
        }
        WrapperModel result;
        for (int i = 0; i < itemProvider.getItemSize(); i++) {
            BaseItem delegationsAt = itemProvider.getItemAt(i);
            if (delegationsAt != null && delegationsAt.isItemOf(object)) {
                result = new WrapperModel(delegationsAt.getViewType(), object);
                return result;
            }
        }
        return null;
    }
}
