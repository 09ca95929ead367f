/*
 * Binds a TabLayout to a ViewPager and, when the pager's adapter implements TabAdapter, rebuilds
 * every tab from that adapter's custom view, icon and title. setupWithViewPager checks the pager
 * and adapter, registers a DataSetObserver for TabAdapter adapters, then calls setupTabs. The
 * observer and the static refreshTabs both go through setupTabs, which lets TabLayout recreate its
 * tabs and then overwrites them. Other adapters get plain TabLayout tabs.
 */
package tv.douyu.lib.ui.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** 支持通过 TabAdapter 动态刷新 Tab 的 TabLayout */
public class FragmentTabLayout extends TabLayout {

    public FragmentTabLayout(Context context) {
        super(context);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 已废弃，请使用 {@link #setupWithViewPager(ViewPager)}
     */
    @Override
    @Deprecated
    public final void setTabsFromPagerAdapter(@Nullable PagerAdapter adapter) {
        // Final, so subclasses cannot change it; it only delegates.
        super.setTabsFromPagerAdapter(adapter);
    }

    /** 重写此方法是为了重新使用TabAdapter的数据动态刷新Tab */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (viewPager == null) {
            // A null pager unbinds through the superclass and registers no observer.
            super.setupWithViewPager(null);
            return;
        }
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null) {
            // The adapter must be set on the pager before this call.
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        /*观察者模式收到adapter内容更新回调*/
        if (pagerAdapter instanceof TabAdapter) {
            // Each call with a TabAdapter registers a new observer, and each registered observer
            // rebuilds the tabs when the adapter notifies.
            pagerAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshTabs(FragmentTabLayout.this, viewPager);
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    refreshTabs(FragmentTabLayout.this, viewPager);
                }
            });
        }
        // Runs for every adapter type; the TabAdapter-specific work happens inside setupTabs.
        setupTabs(viewPager);
    }

    /**
     * 重新绑定TabLayout的数据并且选中当前页对应的tab
     */
    private void setupTabs(@Nullable ViewPager viewPager) {
        // The superclass recreates all tabs from the adapter, so the custom views, icons and
        // titles below must be reapplied after every such call.
        super.setupWithViewPager(viewPager);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof TabAdapter) {
            // With zero tabs both the loop and the selection step are skipped.
            int count = getTabCount();
            TabAdapter tabAdapter = (TabAdapter) pagerAdapter;
            /*用tabAdapter提供的视图、图标和标题设置tab*/
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Tab tab = getTabAt(i);
                    View view = tabAdapter.createTabView(this, i);
                    tab.setCustomView(view);
                    // A null icon leaves the tab without one instead of clearing it explicitly.
                    if (tabAdapter.getIcon(i) != null){
                        tab.setIcon(tabAdapter.getIcon(i));
                    }
                    tab.setText(tabAdapter.getTitle(i));
                }
                // The custom view of the tab for the page the pager is showing is marked selected
                // on every rebuild.
                View selectedTabView = getTabAt(getSelectedTabPosition()).getCustomView();
                selectedTabView.setSelected(true);
            }
        }
    }

    /**
     * Rebuilds the tabs of a layout already bound to this pager, the same work the observer does.
     */
    public static void refreshTabs(FragmentTabLayout tabLayout, ViewPager viewPager) {
        tabLayout.setupTabs(viewPager);
    }
}
