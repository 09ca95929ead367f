/*
 * Supplies pages to an androidx ViewPager for a looping banner. setItems or the constructor copies
 * the data into items, adding a copy of the last element in front and of the first at the end;
 * getCount reports this wrapped size, and getRealPosition maps a wrapped position back to an index
 * in the caller's list. instantiateItem builds each page through the subclass's createViewHolder
 * and BannerViewHolder.bind, then keeps the page view in viewCache under its wrapped position.
 * setItems clears that cache before notifying, so the pager rebuilds every page from the new data.
 */
package tv.douyu.lib.ui.loopbannner;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class DYLoopAdapter<T> extends PagerAdapter {

    public static PatchRedirect patchRedirect;

    public OnBannerClickListener<T> clickListener;

    public OnDataChangedListener<T> dataChangedListener;

    public List<T> items = new ArrayList<>();

    /**
     * Keyed by wrapped position, not real position, so the two end copies get views separate from
     * the pages they duplicate.
     */
    public final SparseArray<View> viewCache = new SparseArray<>();

    public DYLoopAdapter() {
        this(null);
    }

    public DYLoopAdapter(List<T> data) {
        fillLoopItems(data);
    }

    /**
     * 获取没有包装过的数量
     */
    public int getRealCount() {
        // When PatchProxy.proxy reports isSupport, its result is returned and the body below is
        // skipped; every proxied method here follows this pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c4e8343a", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        if (items == null) {
            return 0;
        }
        // Two or more elements mean items holds two extra end copies, so they are subtracted; a
        // single element is stored unwrapped and counts as one.
        return items != null && items.size() >= 2 ? items.size() - 2 : items.size();
    }

    public void setOnBannerClickListener(OnBannerClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<T> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, "cdd09bd4", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Cleared before refilling, because cached views are keyed by position and would otherwise
        // show the old data at the same index.
        if (viewCache != null) {
            viewCache.clear();
        }
        fillLoopItems(items);
        notifyDataSetChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(this.items);
        }
    }

    /**
     * 首尾各多放一项, 用于循环滚动
     */
    private void fillLoopItems(List<T> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, "12be4eed", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // A fresh list is always assigned, so null or empty input leaves an empty list rather than
        // null, and the caller's list is never modified.
        this.items = new ArrayList<>();
        if (items == null || items.size() == 0) {
            return;
        }
        int size = items.size();
        if (size == 1) {
            this.items.addAll(items);
        } else {
            // For input [A, B, C] this builds [C, A, B, C, A], size 5.
            this.items.add(items.get(size - 1));
            this.items.addAll(items);
            this.items.add(items.get(0));
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnDataChangedListener(OnDataChangedListener<T> dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    /**
     * 获取已经缓存的view
     */
    public View getCachedView(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "471209d2", new Class[]{Integer.TYPE}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        return viewCache.get(position);
    }

    /**
     * 获取实际位置
     */
    public int getRealPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "3ff21e34", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        int count = getRealCount();
        if (count == 0) {
            return 0;
        }
        // With one element there are no end copies, so the position is already real.
        if (count < 2) {
            return position;
        }

        // Shifts past the leading copy and wraps. For [C, A, B, C, A] with count 3: position 0
        // gives -1 % 3 = -1, corrected to 2 (C); position 4 gives 3 % 3 = 0 (A).
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    /**
     * 抽象viewholder实例
     *
     * @param position  位置
     * @param viewType  类型
     * @param container 容器
     */
    public abstract BannerViewHolder<T> createViewHolder(int position, int viewType, ViewGroup container);

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b93e0f7a", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager treat every existing page as gone after notifyDataSetChanged, so
        // pages are instantiated again after setItems.
        return POSITION_NONE;
    }

    public int getItemType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "b234630a", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        if (getCount() == 0) {
            return 0;
        }
        // Elements that do not implement IBannerInfo all share type 0.
        if (!(items.get(position) instanceof IBannerInfo)) {
            return 0;
        }
        return ((IBannerInfo) items.get(position)).getType();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, "e4d1fb60", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        // Computed before the cache check but used only when a new holder is built; the bound
        // index and the click callback both receive this real index.
        final int realPosition = getRealPosition(position);
        // A cached view is added back to the container as it is, without calling bind again;
        // destroyItem must have removed it from its parent first.
        if (viewCache.get(position) != null) {
            container.addView(viewCache.get(position));
            return viewCache.get(position);
        }
        BannerViewHolder<T> holder = createViewHolder(position, getItemType(position), container);
        // The holder gets the element at the wrapped position, so an end copy shows the same data
        // as the real page it duplicates.
        holder.bind(realPosition, items.get(position));
        if (clickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {

                public PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "46ee9749", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // position and realPosition are captured when the page is created, so the
                    // callback reports the indices of that page.
                    clickListener.onBannerClick(realPosition, items.get(position));
                }
            });
        }
        // Cached before being added, so a later instantiateItem for this position reuses this view
        // instead of creating another.
        viewCache.put(position, holder.getItemView());
        container.addView(holder.getItemView());
        return holder.getItemView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, "2be45809", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only detaches the view; it stays in viewCache for reuse.
        container.removeView((View) object);
    }

    /**
     * 轮播中的 Item viewHolder
     *
     * @param <T> 数据类型
     */
    public abstract static class BannerViewHolder<T> {

        public static PatchRedirect patchRedirect;

        public final View itemView;

        /**
         * Rejecting null here means getItemView never returns null to instantiateItem.
         */
        public BannerViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * 绑定数据
         *
         * @param realPosition 实际位置
         * @param data         页面绑定对象
         */
        public abstract void bind(int realPosition, T data);

    }


    /**
     * Called by setItems after notifyDataSetChanged with the wrapped list, end copies included.
     */
    public interface OnDataChangedListener<T> {

        PatchRedirect patchRedirect = null;

        void onDataChanged(List<T> items);

    }
}
