package com.evmeto.module.base.viewpager;

/**
 * A page fragment that LazyFragmentPagerAdapter adds only once its page is shown.
 */
public interface Laziable {
}
