/*
 * Keeps every list header view inside one lazily created LinearLayout, so the adapter can treat
 * all headers as a single item, and getHeaderCount reports that as 0 or 1. addHeader builds the
 * layout on first use, with orientation and size taken from the direction argument. It then
 * inserts the view and notifies the adapter only when the layout goes from empty to one child.
 * removeHeader and removeAllHeaders notify a removal at position 0 only when the layout ends up
 * empty. Every method except the constructor and getHeaderView first calls PatchProxy.proxy, and
 * when the returned isSupport is set it returns that result instead of running its body.
 */
package tv.douyu.lib.listitem.adapter.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 列表头部布局管理器
 */
public class HeaderMgr {
    public static PatchRedirect patchRedirect;
    /**
     * Null until the first addHeader call, so getHeaderView returns null before then; afterwards
     * it holds the header views in their insertion order.
     */
    public LinearLayout headerLayout;

    public HeaderMgr() {
    }

    public View getHeaderView() {
        return headerLayout;
    }

    public int getHeaderCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d71718cf", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // All headers share one layout, so the count is 1 while the layout has any child and 0
        // when it is missing or empty; three added headers still give 1.
        return headerLayout != null && headerLayout.getChildCount() != 0 ? 1 : 0;
    }

    /**
     * 添加头部
     *
     * @param header    头部布局控件
     * @param index     插入位置
     * @param direction 方向
     * @param adapter   所在列表适配器
     * @return int      头部布局位置
     */
    public int addHeader(View header, int index, int direction, RecyclerView.Adapter<?> adapter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{header, new Integer(index), new Integer(direction), adapter}, this, patchRedirect, false, "44e7e06b", new Class[]{View.class, Integer.TYPE, Integer.TYPE, RecyclerView.Adapter.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // Delegates with fullRefresh set to true, so adding the first header triggers
        // notifyDataSetChanged.
        return addHeader(header,index,direction,adapter,true);
    }

    public int addHeader(View header, int index, int direction, RecyclerView.Adapter<?> adapter, boolean fullRefresh) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{header, new Integer(index), new Integer(direction), adapter, new Byte(fullRefresh ? (byte) 1 : 0)}, this, patchRedirect, false, "da8b9df5", new Class[]{View.class, Integer.TYPE, Integer.TYPE, RecyclerView.Adapter.class, Boolean.TYPE}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // The layout is built only once, from the first header's context; the direction passed on
        // later calls is ignored.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            // VERTICAL fills the width and wraps the height; any other value, not only HORIZONTAL,
            // gives a row that wraps the width and fills the height.
            if (direction == LinearLayout.VERTICAL) {
                headerLayout.setOrientation(LinearLayout.VERTICAL);
                headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        final int childCount = headerLayout.getChildCount();
        // An out-of-range index is clamped to an append: with 2 children, an index of -1 or 5
        // becomes 2, and that adjusted value is what the method returns.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        headerLayout.addView(header, index);
        // Only the change from empty to one child alters the adapter's item count; further headers
        // are laid out inside the existing item and need no notification.
        if (headerLayout.getChildCount() == 1) {

            if (fullRefresh){

                adapter.notifyDataSetChanged();
            }else{

                // The header item is reported as inserted at position 0, and then every current
                // item is marked changed, instead of refreshing the whole data set.
                adapter.notifyItemInserted(0);
                adapter.notifyItemRangeChanged(0,adapter.getItemCount());
            }
        }
        return index;
    }



    /**
     * 移除头部
     *
     * @param header    头部布局控件
     * @param adapter   所在列表适配器
     */
    public void removeHeader(View header, RecyclerView.Adapter<?> adapter) {
        if (PatchProxy.proxy(new Object[]{header, adapter}, this, patchRedirect, false, "220fc627", new Class[]{View.class, RecyclerView.Adapter.class}, Void.TYPE).isSupport) {
            return;
        }
        // Returns early when the layout is null or has no children, which also keeps headerLayout
        // from being dereferenced while it is null.
        if (getHeaderCount() == 0) {
            return;
        }
        headerLayout.removeView(header);
        // Removing one of several headers keeps the single header item, so position 0 is reported
        // removed only when the last child is gone.
        if (headerLayout.getChildCount() == 0) {
            adapter.notifyItemRemoved(0);
        }
    }

   public void removeAllHeaders(RecyclerView.Adapter<?> adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, patchRedirect, false, "503c2dde", new Class[]{RecyclerView.Adapter.class}, Void.TYPE).isSupport) {
            return;
        }
        if (getHeaderCount() == 0) {
            return;
        }
        headerLayout.removeAllViews();
        // All headers formed one item, so clearing them is reported as a single removal at
        // position 0.
        adapter.notifyItemRemoved(0);
    }

}
