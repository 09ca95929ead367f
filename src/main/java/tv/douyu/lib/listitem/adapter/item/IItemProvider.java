/*
 * Contract for supplying BaseItem definitions: positions map to items in order, view types map
 * back to items, and release discards them.
 */
package tv.douyu.lib.listitem.adapter.item;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IItemProvider {
    /**
     * Interface fields are implicitly static and final, so this one is always null.
     */
    PatchRedirect patchRedirect = null;

    void setItems(SparseArray<BaseItem<?>> items);

    /**
     * 根据positon，获取adapter的item值,有排序的概念
     *
     * @param position position
     * @return item
     */
    @Nullable
    BaseItem<?> getItemAt(int position);

    BaseItem<?> getItemByType(int viewType);

    int getViewTypeAt(int position);

    int getSpanSizeAt(int position);

    int getItemSize();

    void release();
}
