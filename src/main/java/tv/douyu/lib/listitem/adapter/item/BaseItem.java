/*
 * Describes one kind of list item: its layout id, the number of grid columns it spans, its view
 * type and how its view holder is built, while isItemOf decides whether a data object belongs to
 * it. getViewType uses the custom type when it is non-zero and the layout id otherwise.
 */
package tv.douyu.lib.listitem.adapter.item;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * item的数据提供者
 */
public abstract class BaseItem<T> {
    public static PatchRedirect patchRedirect;

    /**
     * 没有使用自定义viewType时，就使用布局id作为viewType
     *
     * @return 数据布局id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 当使用gridLayout时，设置每行要占的列数
     *
     * @return span数目
     */
    public int getSpanSize(){
      // By default an item spans one column.
      return 1;
    }

    /**
     * 自定义viewType，返回0时使用布局id作为viewType
     *
     * @return 自定义viewType
     */
    public int getCustomViewType() {
        return 0;
    }

    public final int getViewType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8f107f83", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // 0 means that no custom type is set: a custom type of 3 gives 3, while 0 falls back to
        // the layout id. As a result, 0 itself can never be used as a custom type.
        int customViewType = getCustomViewType();
        if (customViewType == 0) {
            return getLayoutId();
        }
        return customViewType;
    }

    public abstract BaseVH<T> createViewHolder(View view);

    public abstract boolean isItemOf(Object data);
}
