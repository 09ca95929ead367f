package tv.douyu.lib.ui.tablayout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 作用：
 * ViewPager <-> TabLayout的Adapter 。
 * 提供{@link com.google.android.material.tabs.TabLayout.Tab}数据<br/>
 * <p>
 * 问题：<br/>
 * 有时候我们的{@link com.google.android.material.tabs.TabLayout.Tab} 数据会更新,但是无法通过data change通知
 * 给{@link com.google.android.material.tabs.TabLayout.Tab},保持更新。<br/>
 * {@link FragmentTabLayout} 重新继承TabLayout,提供对该类数据实时更新的支持<br/>
 *
 * @description This interface used to
 * display the content of a {@link com.google.android.material.tabs.TabLayout.Tab}.
 */
public interface TabAdapter {

    /**
     * Called for each tab index every time the tabs are rebuilt. The result becomes that tab's
     * custom view.
     */
    View createTabView(ViewGroup currentLayout, int index);

    /**
     * May return null, which leaves the tab without an icon.
     */
    Drawable getIcon(int index);

    CharSequence getTitle(int index);

}
