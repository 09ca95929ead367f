/*
 * A PagerAdapter that hosts fragments and can delay adding them. Fragments that implement Laziable
 * are parked in pendingFragments when they are instantiated and are added to the FragmentManager
 * only once they become the primary page. Within one pager update, instantiateItem, setPrimaryItem
 * and destroyItem record their work in a shared currentTransaction, which finishUpdate commits and
 * clears. Fragments are found again by a tag built from the container id and getItemId.
 * setCurrentItem moves a ViewPager by writing its private current index through reflection and
 * then asking it to refresh.
 */
package com.evmeto.module.base.viewpager;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Field;

/**
 * 包含懒加载的 Adapter
 */

public abstract class LazyFragmentPagerAdapter extends PagerAdapter {
    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;
    public static final String logTag = "LazyFragmentPager";
    public static final boolean DEBUG = false;

    public final FragmentManager fragmentManager;
    /**
     * Opened by whichever method first needs it during an update, and set back to null in
     * finishUpdate once committed.
     */
    public FragmentTransaction currentTransaction = null;
    /**
     * The fragment that was last made primary. setPrimaryItem turns on its menu visibility and
     * user-visible hint and turns both off on the previous one.
     */
    public Fragment currentFragment;
    /**
     * Laziable fragments, keyed by position, that have been created but not yet added to the
     * FragmentManager.
     */
    public SparseArray<Fragment> pendingFragments = new SparseArray<>();

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(ViewGroup container, int position);

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }


    private void setViewPagerCurrentItem(ViewPager viewPager, int position) {
        if (PatchProxy.proxy(new Object[]{viewPager, new Integer(position)}, this, patchRedirect, false,
                "9ccd7b79", new Class[]{ViewPager.class, int.class}, void.class).isSupport) {
            return;
        }
        try {
            // Failures to find or set mCurItem are printed and swallowed, so setCurrentItem still
            // goes on to the refresh.
            Class<?> vpClass = Class.forName("androidx.viewpager.widget.ViewPager");

            // 拿到 mCurItem 变量
            Field field = vpClass.getDeclaredField("mCurItem");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            // 给 mCurItem 变量设置新值
            field.set(viewPager, position);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, "6a58d59f",
                new Class[]{ViewGroup.class}, void.class).isSupport) {
            return;
        }
        super.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, "9cd719c3",
                new Class[]{ViewGroup.class}, void.class).isSupport) {
            return;
        }
        try {
            if (currentTransaction != null) {
                currentTransaction.commitAllowingStateLoss();
                // The field is cleared before execution. If execution throws, the next update
                // opens a new transaction instead of reusing one already committed, which
                // FragmentTransaction rejects.
                currentTransaction = null;

                // Runs the committed operations at once, so the adds, attaches and removals take
                // effect before finishUpdate returns.
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            // Any failure is logged to StepLog and swallowed. The stack trace is printed only when
            // debug is on.
            StepLog.log("LazyFragmentPagerAdapter", Log.getStackTraceString(e));

            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     */
    public long getItemId(int position) {
        // The id feeds the fragment tag, so a position that keeps its id finds the same fragment
        // again. Overriding this changes which existing fragment a position finds.
        return position;
    }

    public Fragment attachFragment(ViewGroup container, int position, Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this,
                patchRedirect, false, "c984f371", new Class[]{ViewGroup.class, int.class, Object.class},
                Fragment.class);
        if (result.isSupport) {
            return (Fragment) result.result;
        }
        // Only a pending Laziable fragment needs work here. For any other position, the object
        // passed in is returned unchanged.
        Fragment fragment = pendingFragments.get(position);
        if (fragment == null) {
            return (Fragment) object;
        }

        long itemId = getItemId(position);
        String fragmentName = makeFragmentName(container.getId(), itemId);
        // A pending fragment is added under the same tag instantiateItem looks up, and it leaves
        // the pending map at that point. If the tag is already taken, the fragment is still
        // returned but stays pending.
        if (fragmentManager.findFragmentByTag(fragmentName) == null) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            currentTransaction.add(container.getId(), fragment, fragmentName);
            pendingFragments.remove(position);
        }

        return fragment;

    }

    /**
     * Make a name for a fragment which is hosted by a ViewPager
     *
     * @param viewId Id of this ViewPager
     * @param id     Index of Fragment in ViewPager
     * @return A fragment name.
     */
    public static String makeFragmentName(int viewId, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), new Long(id)}, null,
                patchRedirect, true, "f012548d", new Class[]{int.class, long.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // For example, view id 100 and item id 3 give android:switcher:100:3.
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * 获取当前显示的 Fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 自定义的跳转到指定位置界面
     */
    public void setCurrentItem(ViewPager viewPager, int position) {
        if (PatchProxy.proxy(new Object[]{viewPager, new Integer(position)}, this, patchRedirect, false,
                "ad47c5c7", new Class[]{ViewPager.class, int.class}, void.class).isSupport) {
            return;
        }
        // Writing the index directly skips ViewPager's own setCurrentItem. notifyDataSetChanged
        // then asks the pager to refresh against the new index.
        setViewPagerCurrentItem(viewPager, position);
        super.notifyDataSetChanged();
    }

    /**
     * 是否有缓存的这个 position 的 fragment
     */
    public boolean hasCachedFragment(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false,
                "a1b11186", new Class[]{int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only while a Laziable fragment for this position has been created but not yet added
        // by attachFragment.
        return pendingFragments.get(position) != null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this,
                patchRedirect, false, "4046b86b", new Class[]{ViewGroup.class, int.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment already registered under this tag is reattached instead of being created
        // again.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(container, position);
            // Laziable fragments are kept out of the transaction, so off-screen pages are created
            // but not added. setPrimaryItem adds them when their page becomes primary.
            if (fragment instanceof Laziable) {
                pendingFragments.put(position, fragment);
            } else {
                currentTransaction.add(container.getId(), fragment, name);
            }

        }
        // Every page other than the current one starts with its menu visibility and user-visible
        // hint off.
        if (fragment != getCurrentFragment()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, object}, this, patchRedirect, false,
                "f03d957d", new Class[]{View.class, Object.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false,
                "ed09372e", new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupport) {
            return;
        }
        // attachFragment runs before the visibility swap, so a lazy fragment is added in this
        // update's transaction and then receives the visible hint.
        super.setPrimaryItem(container, position, object);
        Fragment fragment = attachFragment(container, position, object);
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false,
                "b3349347", new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupport) {
            return;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // Only a fragment registered under this position's tag is removed. A lazy fragment that
        // never became primary was never added, so nothing is removed here and its
        // pendingFragments entry stays.
        if (fragmentManager.findFragmentByTag(name) != null) {
            currentTransaction.remove((Fragment) object);
        }
    }

}
