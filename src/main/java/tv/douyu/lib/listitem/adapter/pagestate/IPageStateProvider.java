package tv.douyu.lib.listitem.adapter.pagestate;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Page 状态提供者
 * <p>
 * 本类方法用于获取 RecyclerView 里的 Holder，以便知道 Page 状态更新的时候，直接通知到内部的 VH
 * <p>
 * 该类用于观察： Page 选中未选中、显示与隐藏的状态切换
 * <p>
 * 默认用法：
 * {@link DefaultStateProvider}
 */
public interface IPageStateProvider {

    /**
     * Fields in an interface are implicitly public static final, so this one is always null and
     * cannot be assigned.
     */
    PatchRedirect patchRedirect=null;
    /**
     * 设置当前 Page 的选中情况
     *
     * @param select 是否选中
     */
    void setPageSelected(boolean select, RecyclerView recyclerView);

    /**
     * 需要在合适的生命周期调用本方法
     * <p>
     * 这里表明 Page 当前是可显示的状态
     */
    void onPageShow(RecyclerView recyclerView);

    /**
     * 需要在合适的生命周期调用本方法
     * <p>
     * 这里表明 Page 当前不可显示的状态（包含可能在后台，没有销毁的情况）
     */
    void onPageHide(RecyclerView recyclerView);
}
