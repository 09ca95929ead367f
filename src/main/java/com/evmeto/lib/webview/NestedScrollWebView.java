/*
 * A WebView that joins AndroidX nested scrolling as a child. It tracks vertical drags and flings,
 * offers each drag distance to the nested scrolling parent before and after its own turn, and
 * still passes the raw event to WebView for its own scrolling. onInterceptTouchEvent and
 * onTouchEvent share the drag state, the VelocityTracker and the ScrollerCompat. A gesture runs
 * startNestedScroll on down, a pre-scroll and a scroll dispatch on each move, then a nested fling
 * or springBack and stopNestedScroll on up. Every method first calls PatchProxy.proxy and returns
 * its result instead when isSupport is set.
 */
package com.evmeto.lib.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Description : 增强版WebView，添加了对嵌套滚动机制的支持
 */
public class NestedScrollWebView extends ProgressWebView implements NestedScrollingChild,NestedScrollingParent{

	public static PatchRedirect patchRedirect;

	public static final String TAG = "NestedWebView";

	public int minimumFlingVelocity;
	public int maximumFlingVelocity;

	/**
	 * Y of the followed pointer at the last handled event, corrected for any distance the view
	 * itself moved in the window during nested scrolling.
	 */
	public int lastMotionY;
	/**
	 * childHelper fills this on each dispatch, and index 1 holds how far this view moved
	 * vertically in the window during that call; the same array is reused for every event.
	 */
	public final int[] offsetInWindow = new int[2];	//需要偏移量
	/**
	 * dispatchNestedPreScroll fills this, and index 1 is the part of deltaY the parent took.
	 */
	public final int[] scrollConsumed = new int[2];	//已消耗的

	/**
	 * Running sum of window moves during the current gesture. It is reset on ACTION_DOWN and added
	 * to the copied event, so the VelocityTracker sees positions that do not shift with the view.
	 */
	public int nestedYOffset;	//嵌套滑动的滚动距离

	public VelocityTracker velocityTracker;
	public ScrollerCompat scroller;
	/**
	 * True once a vertical move passes touchSlop, or when a down lands while the scroller is still
	 * running.
	 */
	public boolean isBeingDragged = false;
	public int touchSlop;	//滑动阈值
	/**
	 * ID of the pointer the drag follows. It holds INVALID_POINTER_ID between gestures, which
	 * makes ACTION_MOVE in onInterceptTouchEvent do nothing.
	 */
	public int activePointerId = INVALID_POINTER_ID;	//无效
	public static final int INVALID_POINTER_ID = -1;

	/**
	 * Keeps the nested-scroll state with the parent; every NestedScrollingChild method here
	 * delegates to it.
	 */
	public final NestedScrollingChildHelper childHelper;

	public NestedScrollWebView(Context context) {
		this(context,null);
	}

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		this(context,attrs, android.R.attr.webViewStyle);
	}

	/**
	 * defStyleAttr is not passed on, since super receives only context and attrs. childHelper is
	 * created before setNestedScrollingEnabled is called, because that override delegates straight
	 * to it.
	 */
	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs);

		setOverScrollMode(View.OVER_SCROLL_NEVER);

		initChromeClient();

		//初始化 子布局控制器
		childHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	/**
	 * Creates the scroller and reads the density-scaled touch slop and fling velocity limits. This
	 * must run before any touch event, since both touch handlers dereference scroller directly.
	 */
	private void initChromeClient() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "73014860", new Class[0], void.class).isSupport) {
			return;
		}

		scroller = ScrollerCompat.create(getContext(), null);

		//与视图配置相关的  常量   这个类   包含各种标准距离常数，如：视图滚动，滑动和弹簧响应距离
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();		//滑动距离   阈值
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();		//最小抛动速度
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();		//最大抛动速度
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "0d6b1683",
				new Class[]{MotionEvent.class}, boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}

		//“MotionEvent”对象包含诸如接触位置和接触位置的压力等信息。 动作代码和其他信息描述了所发生的实际动作。
		int action = event.getAction();

		//ACTION_MOVE 移动， 且  一些判断
		if ((action == MotionEvent.ACTION_MOVE) && (isBeingDragged == true)) {
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN: {
				lastMotionY = (int) event.getY();
				activePointerId = event.getPointerId(0);

				// Gives a new or emptied VelocityTracker, so samples from a previous gesture are
				// not mixed in.
				initDownloadListener();
				velocityTracker.addMovement(event);

				// computeScrollOffset brings the scroller up to date so isFinished is current. A
				// down that lands during a fling therefore counts as a drag, and this view
				// intercepts it; onTouchEvent then aborts the fling.
				scroller.computeScrollOffset();

				//如果静止 则  isBeingDragged = false
				isBeingDragged = !scroller.isFinished();
				startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// No down was seen for this gesture, so there is no pointer to follow.
				if (activePointerId == INVALID_POINTER_ID) {
					break;
				}

				//该类包含用于接触手势的位置信息，可能与传统的计算机鼠标不同。
				int pointerIndex = event.findPointerIndex(activePointerId);

				// The followed pointer is missing from this event, so the event is skipped rather
				// than read at a bad index.
				if (pointerIndex == -1) {
					Log.e(TAG, "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent");
					break;
				}

				int y = (int) event.getY(pointerIndex);
				int yDiff = Math.abs(y - lastMotionY);		//垂直滑动的距离

				//移动超过阈值且未处于纵向嵌套滚动时  开始拖动
				if ((yDiff > touchSlop) && ((getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0)) {
					isBeingDragged = true;
					lastMotionY = y;

					// initViewClient only creates the tracker if it is missing; it does not clear
					// it as the down path does.
					initViewClient();

					velocityTracker.addMovement(event);

					nestedYOffset = 0;

					ViewParent parent = getParent();
					if (parent != null) {
						// Keeps ancestors from taking the rest of this gesture.
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				isBeingDragged = false;
				activePointerId = INVALID_POINTER_ID;
				recycleVelocityTracker();

				int scrollY = getScrollY();
				int scrollRange = getScrollRange();

				// springBack returns true only when scrollY lies outside 0..scrollRange and a
				// return animation has started; only then is a redraw posted to drive it.
				if (scroller.springBack(getScrollX(), scrollY, 0, 0, 0, scrollRange)) {
					ViewCompat.postInvalidateOnAnimation(this);
				}

				stopNestedScroll();
				break;
			}

			//ACTION_POINTER_UP
			case MotionEvent.ACTION_POINTER_UP: {
				onSecondaryPointerUp(event);
				break;
			}
		}

		// Returning true sends the rest of the gesture to this view's onTouchEvent instead of its
		// children.
		return isBeingDragged;
	}

	/**
	 * Makes sure velocityTracker exists and is empty. It is used on down, where earlier samples
	 * must not count.
	 */
	private void initDownloadListener() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f4bf1caf", new Class[0], void.class).isSupport) {
			return;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		else{
			velocityTracker.clear();
		}
	}

	//获取滚动距离
	public int getScrollRange() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e2bfe2aa", new Class[0], int.class);
		if (result.isSupport) {
			return (Integer) result.result;
		}
		return computeVerticalScrollRange();
	}

	/**
	 * When the lifted pointer is the one being followed, the other of the first two pointers takes
	 * over. lastMotionY jumps to that pointer's Y so the next move shows no false delta, and the
	 * tracker is cleared because its samples came from the lifted finger. Example: if the finger
	 * at index 0 lifts, index 1 becomes active.
	 */
	private void onSecondaryPointerUp(MotionEvent event) {
		if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "36cb62ba", new Class[]{MotionEvent.class},
				void.class).isSupport) {
			return;
		}
		// Index of the pointer that went up, taken from the pointer index bits of the action.
		final int pointerIndex = (event.getAction() &

				MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		final int pointerId = event.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
			lastMotionY = (int) event.getY(newPointerIndex);
			activePointerId = event.getPointerId(newPointerIndex);

			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "15765901",
				new Class[]{MotionEvent.class}, boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}

		// The tracker must exist before the addMovement at the end of this method.
		initViewClient();
		// Only this copy is shifted for velocity tracking; the original event goes unchanged to
		// WebView.
		MotionEvent vtev = MotionEvent.obtain(event);
		final int actionMasked = MotionEventCompat.getActionMasked(event);

		if (actionMasked == MotionEvent.ACTION_DOWN) {
			nestedYOffset = 0;
		}
		vtev.offsetLocation(0, nestedYOffset);		//嵌套滑动的滚动距离

		switch (actionMasked) {

			case MotionEvent.ACTION_DOWN: {
				isBeingDragged = !scroller.isFinished();

				if (isBeingDragged == true) {

					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}

				if (scroller.isFinished() == false) {
					scroller.abortAnimation();
				}

				lastMotionY = (int) event.getY();
				activePointerId = event.getPointerId(0);

				startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
				break;
			}

			case MotionEvent.ACTION_MOVE:

				int activePointerIndex = event.findPointerIndex(activePointerId);
				if (activePointerIndex == -1) {
					Log.e(TAG, "Invalid pointerId=" + activePointerId + " in onTouchEvent");
					break;
				}

				int y = (int) event.getY(activePointerIndex);
				// Positive when the finger moves up, which means the content should move toward
				// its end. Example: lastMotionY 500 and y 480 give 20.
				int deltaY = lastMotionY - y;

				//dispatchNestedPreScroll 在此视图的任何滚动之前将一个滚动操作的部分或全部分派给嵌套的滚动父元素。
				if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, offsetInWindow)) {

					deltaY = deltaY - scrollConsumed[1];

					vtev.offsetLocation(0, offsetInWindow[1]);	//需要偏移量
					nestedYOffset = nestedYOffset + offsetInWindow[1];
				}

				// The first move past the slop starts the drag. The slop is taken off the delta so
				// the content does not jump by it. Example: deltaY 15 with touchSlop 8 gives 7.
				if ((isBeingDragged == false) && (Math.abs(deltaY) > touchSlop)) {

					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}

					isBeingDragged = true;

					if (deltaY > 0) {
						deltaY -= touchSlop;
					}
					else {
						deltaY += touchSlop;
					}
				}

				if (isBeingDragged == true) {
					// Taking off the window move keeps the next delta from counting the view's own
					// shift as finger movement.
					lastMotionY = y - offsetInWindow[1];

					// getScrollY is read twice with nothing in between, so scrolledDeltaY is 0 and
					// all of deltaY goes to the parent as unconsumed. WebView's own scrolling
					// happens later, in super.onTouchEvent.
					int oldY = getScrollY();
					int scrolledDeltaY = getScrollY() - oldY;
					int unconsumedY = deltaY - scrolledDeltaY;

					//在此视图内执行滚动后，将一个滚动的一部分或全部分派给嵌套滚动父元素。
					if (dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, offsetInWindow)) {
						lastMotionY = lastMotionY - offsetInWindow[1];
						vtev.offsetLocation(0, offsetInWindow[1]);
						nestedYOffset = nestedYOffset + offsetInWindow[1];
					}
				}
				break;

			case MotionEvent.ACTION_UP:

				if (isBeingDragged == true) {

					final VelocityTracker velocityTrackerLocal = velocityTracker;		//速度跟踪器
					// Velocity in pixels per second, capped at maximumFlingVelocity.
					velocityTrackerLocal.computeCurrentVelocity(1000, maximumFlingVelocity);

					// The velocity is negated for the fling because an upward finger has a
					// negative Y velocity but should move content forward. Below
					// minimumFlingVelocity, the content is only sprung back into range.
					int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTrackerLocal, activePointerId);

					//速度   大与  最小   抛动速度
					if (Math.abs(initialVelocity) > minimumFlingVelocity) {
						//带有嵌套分派的抛动运动
						flingWithNestedDispatch(-initialVelocity);
					}
					else {

						int scrollY = getScrollY();
						int scrollRange = getScrollRange();

						if (scroller.springBack(getScrollX(), scrollY, 0, 0, 0, scrollRange)) {
							ViewCompat.postInvalidateOnAnimation(this);
						}
					}
				}

				// initWebView clears the drag, recycles the tracker and ends the nested scroll, so
				// the addMovement below is skipped for this event.
				activePointerId = INVALID_POINTER_ID;
				initWebView();
				break;

			case MotionEvent.ACTION_CANCEL:

				if ((isBeingDragged == true) && (getChildCount() > 0)) {

					int scrollY = getScrollY();
					int scrollRange = getScrollRange();

					if (scroller.springBack(getScrollX(), scrollY, 0, 0, 0, scrollRange)) {
						ViewCompat.postInvalidateOnAnimation(this);
					}
				}

				activePointerId = INVALID_POINTER_ID;
				initWebView();
				break;

			// The new finger becomes the followed pointer, and lastMotionY moves to it so its
			// first move has no jump.
			case MotionEvent.ACTION_POINTER_DOWN: {
				int index = MotionEventCompat.getActionIndex(event);

				lastMotionY = (int) event.getY(index);
				activePointerId =event.getPointerId(index);
				break;
			}

			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(event);
				// Re-reads the Y of the pointer now followed, which onSecondaryPointerUp may have
				// just switched.
				lastMotionY =(int) event.getY(event.findPointerIndex(activePointerId));
				break;
		}

		// The tracker is null after up or cancel, because initWebView recycled it.
		if (velocityTracker != null) {
			velocityTracker.addMovement(vtev);
		}

		vtev.recycle();
		// WebView still receives the original event and does its own scrolling of the content.
		return super.onTouchEvent(event);
	}

	/**
	 * Ends a gesture: clears the drag flag, returns the tracker to its pool and tells the parent
	 * the nested scroll is over.
	 */
	private void initWebView() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ac25cd05", new Class[0], void.class).isSupport) {
			return;
		}

		isBeingDragged = false;
		recycleVelocityTracker();

		stopNestedScroll();
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7fd59980",
				new Class[]{boolean.class}, void.class).isSupport) {
			return;
		}
		childHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ef67fde8", new Class[0],
				boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return childHelper.isNestedScrollingEnabled();
	}

	//是否嵌套出来的父布局
	@Override
	public boolean hasNestedScrollingParent() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "39f67e17", new Class[0],
				boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return childHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean startNestedScroll(int axes) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(axes)}, this, patchRedirect, false, "218a4261",
				new Class[]{int.class}, boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return childHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "56acc3b0", new Class[0], void.class).isSupport) {
			return;
		}
		childHelper.stopNestedScroll();
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(dx), Integer.valueOf(dy), consumed, offsetInWindow},
				this, patchRedirect, false, "b4c25b58", new Class[]{int.class, int.class, int[].class, int[].class}, boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}



	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed),
						Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), offsetInWindow}, this, patchRedirect, false,
				"f13b6de0", new Class[]{int.class, int.class, int.class, int.class, int[].class}, boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY)}, this,
				patchRedirect, false, "5386fab7", new Class[]{float.class, float.class}, boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return childHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Float.valueOf(velocityX), Float.valueOf(velocityY),
						Byte.valueOf(consumed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "733ad31e",
				new Class[]{float.class, float.class, boolean.class}, boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	/**
	 * As a nested scrolling parent, this view reports no active axes; the slop test in
	 * onInterceptTouchEvent depends on this value.
	 */
	@Override
	public int getNestedScrollAxes() {
		return 0;
	}

	/**
	 * velocityY is positive toward the content end. canFling is false only at the top moving up or
	 * at scrollRange moving down; for example, scrollY 0 with velocityY -3000 gives false. The
	 * parent sees the fling first. If it consumes the fling nothing else happens; otherwise it is
	 * told whether this view will fling, and updateProgressBar runs that fling.
	 */
	private void flingWithNestedDispatch(int velocityY) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(velocityY)}, this, patchRedirect, false, "aff469bd", new Class[]{int.class},
				void.class).isSupport) {
			return;
		}

		int scrollY = getScrollY();
		boolean canFling = (scrollY > 0 || velocityY > 0) && (scrollY < getScrollRange() || velocityY < 0);

		if (dispatchNestedPreFling(0, velocityY) == false) {
			dispatchNestedFling(0, velocityY, canFling);
			if (canFling == true) {
				updateProgressBar(velocityY);
			}
		}
	}

	/**
	 * Returns the tracker to the pool and nulls the field, so later code sees null rather than a
	 * recycled tracker.
	 */
	private void recycleVelocityTracker() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "22db5560", new Class[0], void.class).isSupport) {
			return;
		}
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Creates the tracker only if it is missing and keeps any samples already in it.
	 */
	private void initViewClient() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5455313a", new Class[0], void.class).isSupport) {
			return;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Starts a vertical fling from the current position. Its range runs from 0 to the first
	 * child's height minus the padded view height, with overscroll of half the padded height.
	 * Example: padded height 1000 and a child 3000 tall give maxY 2000 and overY 500. Nothing
	 * happens when there are no children; the posted redraw drives the animation.
	 */
	public void updateProgressBar(int velocityY) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(velocityY)}, this, patchRedirect, false, "627ad99f", new Class[]{int.class},
				void.class).isSupport) {
			return;
		}
		if (getChildCount() > 0) {

			int height = getHeight() - getPaddingBottom() - getPaddingTop();
			int bottom = getChildAt(0).getHeight();

			scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, Math.max(0, bottom - height), 0, height / 2);

			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
