/*
 * Base view holder that caches child views by id and offers chainable setters for text, images,
 * colors, backgrounds, visibility, alpha and click listeners, each returning this. Every setter
 * goes through findView, so a view found once is reused for the whole life of the holder.
 * Subclasses implement bindData and may override onInit, which runs from the constructor once the
 * view cache exists. They may also override the no-op hooks for state changes, attach, detach,
 * recycle and page visibility. Most methods first call PatchProxy.proxy and return its result when
 * isSupport is set.
 */
package tv.douyu.lib.listitem.adapter.item;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.lib.listitem.adapter.IItemEventListener;
import tv.douyu.lib.listitem.adapter.IItemEventListener2;

/**
 * 列表item的ViewHolder
 *
 */
public abstract class BaseVH<T> extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;

    /**
     * Stays null until setItemEventListener is called, so any code that reads it has to handle
     * null.
     */
    @Nullable
    public IItemEventListener listener;
    @Nullable
    public IItemEventListener2 listener2;
    /**
     * Starts at -1, meaning no position yet; this class never changes it after that.
     */
    public int position = -1;
    /**
     * Maps view ids to views and is filled lazily by findView; it is final and is created before
     * onInit runs.
     */
    public final SparseArray<View> views;

    public BaseVH(final View view) {
        super(view);
        // Must be created before onInit, because an onInit override may call findView or the
        // setters, which read this cache.
        views = new SparseArray<>();
        // onInit runs inside the superclass constructor, so a subclass's own field initializers
        // have not yet run when its override executes.
        onInit(view);
    }

    public BaseVH<T> setText2(@IdRes int viewId, CharSequence text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), text}, this, patchRedirect, false, "ee276a80", new Class[]{Integer.TYPE, CharSequence.class}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        // The id must exist under itemView; otherwise findView returns null and setText throws a
        // NullPointerException.
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseVH<T> setCompoundDrawable(int viewId, Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), drawable}, this, patchRedirect, false, "ead62609", new Class[]{Integer.TYPE, Drawable.class}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        TextView tv = findView(viewId);
        // A null drawable returns before anything is changed, so any compound drawables already on
        // the TextView stay in place.
        if (drawable == null) {
            return this;
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set first; sizes come
        // from DYDensityUtils.dpToPx with the given values.
        drawable.setBounds(0, 0, DYDensityUtils.dpToPx(11.0F), DYDensityUtils.dpToPx(9.0F));
        tv.setCompoundDrawablePadding(DYDensityUtils.dpToPx(4.0F));
        // The drawable goes only in the right slot of (left, top, right, bottom); passing null for
        // the other three clears them.
        tv.setCompoundDrawables(null, null, drawable, null);
        return this;
    }

    public BaseVH<T> setImageRes(@IdRes int viewId, @DrawableRes int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Integer(resId)}, this, patchRedirect, false, "4035a922", new Class[]{Integer.TYPE, Integer.TYPE}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        ImageView iv = findView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public BaseVH<T> setTextRes(@IdRes int viewId, @StringRes int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Integer(resId)}, this, patchRedirect, false, "75ac7527", new Class[]{Integer.TYPE, Integer.TYPE}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        TextView tv = findView(viewId);
        // setText(int) looks the id up as a string resource, so an int that is not a string
        // resource id throws Resources.NotFoundException.
        tv.setText(resId);
        return this;
    }

    public BaseVH<T> setTextColor2(@IdRes int viewId, @ColorInt int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Integer(color)}, this, patchRedirect, false, "4581a833", new Class[]{Integer.TYPE, Integer.TYPE}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        TextView tv = findView(viewId);
        // color is an ARGB value, not a color resource id; passing an R.color id here would show
        // that raw number as a color.
        tv.setTextColor(color);
        return this;
    }

    public BaseVH<T> setBackgroundColor2(@IdRes int viewId, @ColorInt int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Integer(color)}, this, patchRedirect, false, "28a223e1", new Class[]{Integer.TYPE, Integer.TYPE}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        View view = findView(viewId);
        // Sets a solid ARGB color and replaces any background drawable; use setBackgroundRes when
        // you have a resource id.
        view.setBackgroundColor(color);
        return this;
    }

    public BaseVH<T> setImageDrawable2(@IdRes int viewId, Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), drawable}, this, patchRedirect, false, "14541a39", new Class[]{Integer.TYPE, Drawable.class}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        ImageView iv = findView(viewId);
        // A null drawable clears the image.
        iv.setImageDrawable(drawable);
        return this;
    }

    public BaseVH<T> setBackgroundRes(int viewId, @DrawableRes int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Integer(resId)}, this, patchRedirect, false, "8bb6ee15", new Class[]{Integer.TYPE, Integer.TYPE}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        View view = findView(viewId);
        // resId is a drawable resource that replaces the current background.
        view.setBackgroundResource(resId);
        return this;
    }

    public BaseVH<T> setImageBitmap2(@IdRes int viewId, Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), bitmap}, this, patchRedirect, false, "ab3d958d", new Class[]{Integer.TYPE, Bitmap.class}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        ImageView iv = findView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    public BaseVH<T> setAlpha2(int viewId, float value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Float(value)}, this, patchRedirect, false, "a433c279", new Class[]{Integer.TYPE, Float.TYPE}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }

        // Alpha runs from 0 (fully transparent) to 1 (opaque), and the view must exist under
        // itemView.
        findView(viewId).setAlpha(value);
        return this;
    }

    public BaseVH<T> setVisible(int viewId, boolean visible) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), new Byte(visible ? (byte) 1 : 0)}, this, patchRedirect, false, "fb24dd9f", new Class[]{Integer.TYPE, Boolean.TYPE}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }

        View view = findView(viewId);
        // This is the only setter that tolerates a missing view. Hiding uses GONE rather than
        // INVISIBLE, so the view gives up its layout space.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseVH<T> setOnClickListener2(@IdRes int viewId, View.OnClickListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), listener}, this, patchRedirect, false, "5a0917b7", new Class[]{Integer.TYPE, View.OnClickListener.class}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        // Passing null removes the click handler from the view.
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseVH<T> setOnLongClickListener2(@IdRes int viewId, View.OnLongClickListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId), listener}, this, patchRedirect, false, "02ca2365", new Class[]{Integer.TYPE, View.OnLongClickListener.class}, BaseVH.class);
        if (proxyResult.isSupport) {
            return (BaseVH) proxyResult.result;
        }
        // Passing null removes the long-click handler from the view.
        findView(viewId).setOnLongClickListener(listener);
        return this;
    }


    /**
     * bind data with position
     *
     * @param data     item data
     * @param position 位置
     */
    public abstract void bindData(int position, T data);

    /**
     * 用于bind数据时给外部事件扩展使用
     *
     * @param position 位置
     */
    public void onBindExtra(int position, T t) {
    }

    /**
     * initial for view holder
     *
     * @param itemView itemview
     */
    public void onInit(View itemView) {

    }

    /**
     * No-op hook; the meaning of state is left to the subclass and whatever code calls it.
     */
    public void onStateChanged(boolean state) {

    }

    /**
     * The lifecycle hooks below are no-ops that this class never calls itself, so they run only
     * when other code forwards those events.
     */
    public void onAttached() {

    }

    public void onDetached() {

    }

    public void onRecycled() {

    }

    public void onPageSelected(boolean select) {

    }

    public void onPageShow() {

    }

    public void onPageHide() {

    }

    /**
     * The cast is unchecked: K is inferred from the assignment, so asking for a TextView at an
     * ImageView id compiles but throws ClassCastException at the caller.
     */
    public <K extends View> K findView(int viewId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, patchRedirect, false, "206fe345", new Class[]{Integer.TYPE}, View.class);
        if (proxyResult.isSupport) {
            return (K) proxyResult.result;
        }
        // 缓存已查找过的控件
        View view = views.get(viewId);
        // On a miss the result is stored even when it is null; since get returns null for that
        // entry too, a missing id is searched again on every call.
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (K) view;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setItemEventListener(IItemEventListener listener) {
        this.listener = listener;
    }

    public void setItemEventListener2(IItemEventListener2 listener) {
        this.listener2 = listener;
    }

    /**
     * 是否可编辑
     *
     * @return true-可编辑，false-不可编辑
     */
    public boolean isEditable() {
        // Defaults to false, so an item is treated as not editable unless a subclass overrides
        // this.
        return false;
    }
}
