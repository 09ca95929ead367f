/*
 * Serves BaseItem definitions from a SparseArray whose keys are used as view types. getItemByType
 * looks an item up by key, while getItemAt treats the position as an index into the array's
 * key-sorted order. setItems must be called before the other methods, because itemArray starts as
 * null. getViewTypeAt and getSpanSizeAt return 0 for every position.
 */
package tv.douyu.lib.listitem.adapter.item;

import android.util.SparseArray;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DefaultItemProvider implements IItemProvider {
    public static PatchRedirect patchRedirect;

    public SparseArray<BaseItem<?>> itemArray;

    public DefaultItemProvider() {
    }

    @Override
    public void setItems(SparseArray<BaseItem<?>> items) {
        // Keeps the caller's array itself, so changes made to it later, and clearing it in
        // release, are seen on both sides.
        this.itemArray = items;
    }

    @Override
    public BaseItem<?> getItemAt(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "db2ffbf1", new Class[]{Integer.TYPE}, BaseItem.class);
        if (proxyResult.isSupport) {
            return (BaseItem) proxyResult.result;
        }
        // Out-of-range positions give null, as the @Nullable contract allows: with 3 items,
        // position 3 returns null.
        if (position < 0 || position >= itemArray.size()) {
            return null;
        }
        // valueAt works by index, and SparseArray keeps its entries sorted by key, so position 0
        // is the item with the smallest view type.
        return itemArray.valueAt(position);
    }

    @Override
    public BaseItem<?> getItemByType(int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewType)}, this, patchRedirect, false, "b1aa8ea7", new Class[]{Integer.TYPE}, BaseItem.class);
        if (proxyResult.isSupport) {
            return (BaseItem) proxyResult.result;
        }
        // Returns null for a view type that was never registered.
        return itemArray.get(viewType);
    }

    @Override
    public int getViewTypeAt(int position) {
        return 0;
    }

    @Override
    public int getSpanSizeAt(int position) {
        return 0;
    }

    @Override
    public int getItemSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "974c6870", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        return itemArray.size();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "416d60b3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Empties the array that setItems stored, so getItemSize reports 0 and the caller's array
        // is cleared as well.
        itemArray.clear();
    }
}
