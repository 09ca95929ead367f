/*
 * A LazyViewPager whose swipe paging can be switched off. While noScroll is true, touch
 * interception and touch handling both return false, so the pager neither takes nor consumes
 * gestures. Paging from code through either setCurrentItem still reaches the parent class. Each
 * overridden method first lets PatchProxy take over and returns the patch's result when isSupport
 * is set.
 */
package com.evmeto.module.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 自定义的viewpager用于处理请求关闭左右滑动的需求
 */

public class CustomerViewPager extends LazyViewPager {

    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;

    /**
     * Starts as true, so swiping stays off until setNoScroll(false) is called.
     */
    public boolean noScroll = true;

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, "14799fdb",
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (noScroll) {
            // Not intercepting lets child views keep receiving the touch stream.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, "3d1cce7e",
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (noScroll) {
            // Returning false reports the event as unhandled, so dragging does not move the pages.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, patchRedirect, false, "ff06f9fd",
                new Class[]{int.class, int.class}, void.class).isSupport) {
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The boolean argument goes into the PatchProxy argument array as a Byte holding 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, "054ac474", new Class[]{int.class, boolean.class}, void.class).isSupport) {
            return;
        }
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        if (PatchProxy.proxy(new Object[]{new Integer(item)}, this, patchRedirect, false, "9bfca717",
                new Class[]{int.class}, void.class).isSupport) {
            return;
        }
        super.setCurrentItem(item);
    }
}
