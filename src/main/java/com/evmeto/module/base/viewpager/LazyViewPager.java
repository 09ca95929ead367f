/*
 * Adds no behaviour to ViewPager: both constructors pass straight through, and the (Context,
 * AttributeSet) one is the one layout inflation uses.
 */
package com.evmeto.module.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager for LazyFragmentPagerAdapter's pages, which load when shown.
 */
public class LazyViewPager extends ViewPager {
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
