/*
 * Shows a horizontally looping banner: a DYLoopViewPager whose pages come from a DYLoopAdapter,
 * with a page indicator laid over it in a FrameLayout and optional timed auto-scrolling.
 * Construction reads the XML attributes, inflates the layout, installs a custom scroller by
 * reflection and builds the default drawable indicator. setAdapter then feeds the items through
 * onDataChanged, which picks the start page and posts startLoop. Pager positions 0 and getCount()
 * + 1 act as edge pages: loopRunnable advances currentIndex through them, and
 * onPageScrollStateChanged jumps silently from an edge to its matching inner page. Touch,
 * visibility and window attach/detach pause and resume the loop, and many methods first ask
 * PatchProxy whether to return its result instead of running their own body.
 */
package tv.douyu.lib.ui.loopbannner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;
import java.util.List;

import tv.douyu.lib.ui.R;

/**
 * Description: loop banner view
 */
public class DYLoopBanner<T> extends ConstraintLayout implements ViewPager.OnPageChangeListener, DYIMagicHandler, DYLoopAdapter.OnDataChangedListener<T> {

    public static PatchRedirect patchRedirect;
    /**
     * These values are matched by addIndicatorView against the indicator_gravity attribute or
     * setIndicatorGravity; any value outside 1 to 5 falls to the default bottom-end branch.
     */
    public static final int GRAVITY_DEFAULT = 0;                //默认,右下
    public static final int GRAVITY_BOTTOM_START = 1;           //左下
    public static final int GRAVITY_BOTTOM_CENTER = 2;          //中下
    public static final int GRAVITY_TOP_END = 3;                //右上
    public static final int GRAVITY_TOP_START = 4;              //左上
    public static final int GRAVITY_TOP_CENTER = 5;             //中上
    public static final String TAG = DYLoopBanner.class.getSimpleName();
    /**
     * Given in seconds; initAttributes multiplies by 1000, so the default delay between pages is
     * 4000 ms.
     */
    public static final float DEFAULT_LOOP_TIME_SECONDS = 4;    //默认滚动间隔时间
    /**
     * Converted to pixels once, when the class is loaded; used only where an indicator margin
     * attribute is left negative.
     */
    public static final int DEFAULT_MARGIN_SMALL = DYDensityUtils.dip2px(8);  //默认间隔 8dp
    public static final int DEFAULT_MARGIN_LARGE = DYDensityUtils.dip2px(10);  //默认间隔 10dp
    /**
     * Page-change animation length in milliseconds, handed to DYLoopViewPageScroller when no
     * scroll_time attribute is given.
     */
    public static final int DEFAULT_SCROLL_TIME = 800;

    private OnBannerPageChangeListener<T> pageChangeListener;
    private OnBannerClickListener<T> clickListener;
    /**
     * Read only when initIndicator builds the default SimpleDrawableIndicator during construction.
     */
    private Drawable indicatorSelectedDrawable, indicatorUnselectedDrawable;
    /**
     * Runs loopRunnable; created once in init, so startLoop and stopLoop rely on construction
     * having finished.
     */
    private DYMagicHandler handler;
    /**
     * Null until setAdapter; isDataEmpty and getCount both treat a null adapter as no data.
     */
    private DYLoopAdapter<T> adapter;
    private ILoopIndicator indicator;
    private FrameLayout indicatorLayout;
    /**
     * Replaces the pager's internal scroller so that programmatic page changes animate for
     * scrollTime ms.
     */
    private DYLoopViewPageScroller viewPagerScroller;
    private DYLoopViewPager viewPager;
    //是否开启滚动
    private boolean autoScrollEnable;
    //手势滚动是否可用
    private boolean gestureScrollEnable;
    //指示器显示
    private boolean indicatorVisible;
    //滚动速度
    private int scrollTime;
    //滚动间隔
    private long loopTime;
    //当前索引
    private int currentIndex;
    //指示器位置
    private int indicatorGravity;
    //指示器顶部间隔
    private int indicatorTopMargin = -1;
    //指示器底部间隔
    private int indicatorBottomMargin = -1;
    //指示器左边间隔
    private int indicatorStartMargin = -1;
    //指示器右边间隔
    private int indicatorEndMargin = -1;
    //初始位置
    private int startIndex = 1;

    public DYLoopBanner(@NonNull Context context) {
        this(context, null);
    }

    public DYLoopBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init always runs with whatever attributes were supplied, or
     * none.
     */
    public DYLoopBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, patchRedirect, false, "a8911c29", new Class[]{AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        // Attributes must be read first: initViewPager uses gestureScrollEnable and scrollTime,
        // and initIndicator uses the two drawables.
        initAttributes(attrs);
        //初始化View
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dy_loop_banner, this);
        // The pager and the indicator layout are looked up by id inside the inflated layout, so
        // both calls must follow the inflate.
        initViewPager();
        initIndicator();
        // The handler is bound to the activity found from this view and to this object as its
        // callback.
        if (null == handler) {
            handler = DYMagicHandlerFactory.create(DYActivityUtils.scanForActivity(this), this);
        }
    }

    /**
     * 初始化自定义配置属性
     *
     * @param attrs attrs
     */
    private void initAttributes(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, patchRedirect, false, "f3c18827", new Class[]{AttributeSet.class}, Void.TYPE).isSupport) {
            return;
        }
        //获取配置属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DYLoopBanner);
        // Auto-scroll and swipe are both on unless the attributes turn them off.
        autoScrollEnable = typedArray.getBoolean(R.styleable.DYLoopBanner_auto_scroll_enable, true);
        gestureScrollEnable = typedArray.getBoolean(R.styleable.DYLoopBanner_gesture_scroll_enable, true);
        // The attribute is a float in seconds; for example 2.5 becomes 2500 ms after the cast.
        loopTime = (long) (typedArray.getFloat(R.styleable.DYLoopBanner_loop_time, DEFAULT_LOOP_TIME_SECONDS) * 1000);
        scrollTime = typedArray.getInt(R.styleable.DYLoopBanner_scroll_time, DEFAULT_SCROLL_TIME);
        //如果未设置 默认显示
        indicatorSelectedDrawable = typedArray.getDrawable(R.styleable.DYLoopBanner_indicator_selected_drawable) == null ?
                getResources().getDrawable(R.drawable.shape_default_banner_indicator_selected) :
                typedArray.getDrawable(R.styleable.DYLoopBanner_indicator_selected_drawable);

        // As with the selected drawable, a missing attribute falls back to the library's default
        // shape.
        indicatorUnselectedDrawable = typedArray.getDrawable(R.styleable.DYLoopBanner_indicator_unselected_drawable) == null ?
                getResources().getDrawable(R.drawable.shape_default_banner_indicator_unselected) :
                typedArray.getDrawable(R.styleable.DYLoopBanner_indicator_unselected_drawable);
        indicatorVisible = typedArray.getBoolean(R.styleable.DYLoopBanner_indicator_visible, true);
        indicatorGravity = typedArray.getInt(R.styleable.DYLoopBanner_indicator_gravity, GRAVITY_DEFAULT);
        // -1 is a sentinel: addIndicatorView treats any negative margin as unset and substitutes
        // the 8dp or 10dp default for that side.
        indicatorTopMargin = (int) typedArray.getDimension(R.styleable.DYLoopBanner_indicator_top_margin, -1);
        indicatorBottomMargin = (int) typedArray.getDimension(R.styleable.DYLoopBanner_indicator_bottom_margin, -1);
        indicatorStartMargin = (int) typedArray.getDimension(R.styleable.DYLoopBanner_indicator_start_margin, -1);
        indicatorEndMargin = (int) typedArray.getDimension(R.styleable.DYLoopBanner_indicator_end_margin, -1);
        // A start index of 0 is later mapped to 1 by onDataChanged, because position 0 is the
        // leading edge page.
        startIndex = typedArray.getInt(R.styleable.DYLoopBanner_start_index, 1);
        // The TypedArray must be recycled after the last read; no attribute is read after this
        // line.
        typedArray.recycle();
    }

    /**
     * 加入指示器View
     */
    private void addIndicatorView() {
        // Places the indicator view in the frame layout using indicatorGravity, filling only the
        // margins on the sides it hugs. For example, the default gravity with no margin attributes
        // gives END|BOTTOM, an 8dp end margin and a 10dp bottom margin.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "11bab1c9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginTop = 0, marginBottom = 0, marginStart = 0, marginEnd = 0;
        switch (indicatorGravity) {
            case GRAVITY_BOTTOM_START:
                layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                marginStart = indicatorStartMargin < 0 ? DEFAULT_MARGIN_SMALL : indicatorStartMargin;
                marginBottom = indicatorBottomMargin < 0 ? DEFAULT_MARGIN_LARGE : indicatorBottomMargin;
                break;
            case GRAVITY_BOTTOM_CENTER:
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                marginBottom = indicatorBottomMargin < 0 ? DEFAULT_MARGIN_LARGE : indicatorBottomMargin;
                break;
            case GRAVITY_TOP_END:
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                marginTop = indicatorTopMargin < 0 ? DEFAULT_MARGIN_LARGE : indicatorTopMargin;
                marginEnd = indicatorEndMargin < 0 ? DEFAULT_MARGIN_SMALL : indicatorEndMargin;
                break;
            case GRAVITY_TOP_START:
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                marginStart = indicatorStartMargin < 0 ? DEFAULT_MARGIN_SMALL : indicatorStartMargin;
                marginTop = indicatorTopMargin < 0 ? DEFAULT_MARGIN_LARGE : indicatorTopMargin;
                break;
            case GRAVITY_TOP_CENTER:
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                marginTop = indicatorTopMargin < 0 ? DEFAULT_MARGIN_LARGE : indicatorTopMargin;
                break;
            default:
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                marginBottom = indicatorBottomMargin < 0 ? DEFAULT_MARGIN_LARGE : indicatorBottomMargin;
                marginEnd = indicatorEndMargin < 0 ? DEFAULT_MARGIN_SMALL : indicatorEndMargin;
        }
        // setMargins takes left, top, right, bottom, so start and end land on the left and right
        // sides.
        layoutParams.setMargins(marginStart, marginTop, marginEnd, marginBottom);
        // setIndicator clears the layout before calling this, so only one indicator view is
        // present at a time.
        indicatorLayout.addView(indicator.getIndicatorView(), layoutParams);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a07eaa68", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The default indicator is built from the drawables read in initAttributes; setIndicator
        // can replace it later.
        indicatorLayout = findViewById(R.id.indicator_layout);
        indicator = new SimpleDrawableIndicator(getContext(), indicatorSelectedDrawable, indicatorUnselectedDrawable);
        addIndicatorView();
        // onDataChanged resets this visibility from indicatorVisible, or hides the layout when
        // there is a single item.
        indicatorLayout.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0201aefc", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //查找ViewPager
        viewPager = findViewById(R.id.loop_view_pager);
        // The scroller has to be swapped before any page change, or the first animated moves would
        // use ViewPager's own timing.
        initScroller();
        //初始化设置是否可以左右滑动
        viewPager.setScrollable(gestureScrollEnable);
        // This banner is the listener that keeps currentIndex, the indicator and edge-page jumps
        // in step with the pager.
        viewPager.addOnPageChangeListener(this);
    }

    private void initScroller() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "81c05ece", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            // ViewPager keeps its scroller in a private field, so it is replaced by reflection;
            // scrollTime is read only here, during construction.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            viewPagerScroller = new DYLoopViewPageScroller(viewPager.getContext());
            viewPagerScroller.setScrollDuration(scrollTime);
            scrollerField.set(viewPager, viewPagerScroller);
        } catch (Exception e) {
            // If reflection fails, the error is only logged and the pager keeps its default
            // scroller and timing.
            MasterLog.debug(TAG, e.getMessage());
        }
    }

    /**
     * 开放设置Adapter的方法
     *
     * @param adapter adapter
     */
    public void setAdapter(@NonNull DYLoopAdapter<T> adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, patchRedirect, false, "3ba38878", new Class[]{DYLoopAdapter.class}, Void.TYPE).isSupport) {
            return;
        }
        // The click listener is passed on before the adapter is attached, so a listener set
        // earlier is not lost.
        this.adapter = adapter;
        this.adapter.setOnBannerClickListener(clickListener);
        this.viewPager.setAdapter(this.adapter);
        this.adapter.setOnDataChangedListener(this);
        // Calls onDataChanged directly with the adapter's current items, so the banner configures
        // itself without waiting for a change notification.
        this.onDataChanged(this.adapter.getItems());
    }

    /**
     * 设置当前页
     *
     * @param index 索引位置
     */
    public void setCurrentItem(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, "f310aa39", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The index is a raw pager position, so 1 is the first inner page and 0 is the leading
        // edge page.
        this.currentIndex = index;
        if (null != viewPager) {
            this.viewPager.setCurrentItem(index);
        }
    }

    /**
     * 设置指示器
     *
     * @param indicator indicator
     */
    public void setIndicator(ILoopIndicator indicator) {
        if (PatchProxy.proxy(new Object[]{indicator}, this, patchRedirect, false, "0c720f63", new Class[]{ILoopIndicator.class}, Void.TYPE).isSupport) {
            return;
        }
        // If called before the layout exists, only the field is set; the indicator gets its count
        // from setup only in onDataChanged.
        this.indicator = indicator;
        if (indicatorLayout == null) return;
        indicatorLayout.removeAllViews();
        addIndicatorView();
    }

    /**
     * 开始循环
     */
    public void startLoop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "34fee244", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //空数据或者单数据，默认未轮播
        if (!isDataEmpty() && getCount() > 1 && autoScrollEnable && currentIndex < adapter.getItems().size()) {
            // Removing any pending run first keeps a single loop running when startLoop is called
            // repeatedly, for example on every touch release.
            handler.removeCallbacks(loopRunnable);
            long time = loopTime;
            T data = adapter.getItems().get(currentIndex);
            if (data instanceof IBannerInfo) {
                IBannerInfo bannerInfo = (IBannerInfo) data;
                // An IBannerInfo item can set its own delay; a negative value falls back to
                // loopTime.
                time = bannerInfo.getLoopTime() < 0 ? loopTime : bannerInfo.getLoopTime();
            }
            this.handler.postDelayed(loopRunnable, time);
        }
    }

    /**
     * 停止循环
     */
    public void stopLoop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4d2d0dc3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Also cancels the immediate re-post that loopRunnable makes after jumping back to page 1.
        handler.removeCallbacks(loopRunnable);
    }

    /**
     * 获取数据源，是否有数据
     *
     * @return has null data
     */
    private boolean isDataEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c024f97a", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Null adapter, null list and empty list all count as empty.
        return adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty();
    }

    /**
     * 获取总数
     *
     * @return count
     */
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5d75b832", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // The loop logic treats positions 0 and getCount() + 1 as the edge pages around the
        // getCount() inner pages.
        return adapter == null ? 0 : adapter.getRealCount();
    }

    /**
     * 设置滚动时间
     *
     * @param time time
     * @return this
     */
    public DYLoopBanner<T> setScrollTime(int time) {
        // Stored only; the scroller duration is taken from this field in initScroller during
        // construction.
        this.scrollTime = time;
        return this;
    }

    /**
     * 设置自动滚动是否开启
     *
     * @param enable b
     * @return this
     */
    public DYLoopBanner<T> setAutoScrollEnable(boolean enable) {
        // Not applied right away: loopRunnable checks this flag on each run, and startLoop checks
        // it before posting.
        this.autoScrollEnable = enable;
        return this;
    }

    /**
     * 设置手势滚动是否可用
     *
     * @param enable b
     * @return this
     */
    public DYLoopBanner<T> setGestureScrollEnable(boolean enable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, patchRedirect, false, "ac6eb6e8", new Class[]{Boolean.TYPE}, DYLoopBanner.class);
        if (result.isSupport) {
            return (DYLoopBanner) result.result;
        }
        // The per-item IBannerInfo flag can still disable swiping, since onPageSelected combines
        // both with AND.
        this.gestureScrollEnable = enable;
        if (viewPager != null) {
            viewPager.setScrollable(enable);
        }
        return this;
    }

    /**
     * 设置轮播时间
     *
     * @param time 毫秒
     * @return this
     */
    public DYLoopBanner<T> setLoopTime(long time) {
        // In milliseconds; it applies from the next delay that startLoop or loopRunnable computes.
        this.loopTime = time;
        return this;
    }

    /**
     * 设置指示器显示
     *
     * @param visible visible
     * @return this
     */
    public DYLoopBanner<T> setIndicatorVisible(boolean visible) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, patchRedirect, false, "2afbe361", new Class[]{Boolean.TYPE}, DYLoopBanner.class);
        if (result.isSupport) {
            return (DYLoopBanner) result.result;
        }
        // onDataChanged overwrites this visibility from the stored flag on each data change with
        // more than one item.
        this.indicatorVisible = visible;
        if (indicatorLayout != null) {
            indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * 设置指示器方向
     *
     * @param gravity gravity
     * @return this
     */
    public DYLoopBanner<T> setIndicatorGravity(int gravity) {
        // Read only by addIndicatorView, so it takes effect on the next setIndicator call.
        this.indicatorGravity = gravity;
        return this;
    }

    /**
     * 设置起始索引
     *
     * @param startIndex startIndex
     * @return this
     */
    public DYLoopBanner<T> setStartIndex(int startIndex) {
        // Read by onDataChanged when a list with more than one item arrives.
        this.startIndex = startIndex;
        return this;
    }

    /**
     * set page transformer
     *
     * @param transformer transformer
     * @return self
     */
    public DYLoopBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transformer}, this, patchRedirect, false, "04350486", new Class[]{ViewPager.PageTransformer.class}, DYLoopBanner.class);
        if (result.isSupport) {
            return (DYLoopBanner) result.result;
        }
        if (null == viewPager) return this;
        try {
            // The true argument asks ViewPager to draw pages in reverse order; any exception is
            // printed and this is still returned.
            viewPager.setPageTransformer(true, transformer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置轮播点击
     *
     * @param clickListener clickListener
     * @return this
     */
    public DYLoopBanner<T> setOnBannerClickListener(OnBannerClickListener<T> clickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clickListener}, this, patchRedirect, false, "8341ad39", new Class[]{OnBannerClickListener.class}, DYLoopBanner.class);
        if (result.isSupport) {
            return (DYLoopBanner) result.result;
        }
        // The listener is kept here, so setAdapter can pass it to an adapter attached later.
        this.clickListener = clickListener;
        if (adapter != null) {
            adapter.setOnBannerClickListener(clickListener);
        }
        return this;
    }

    /**
     * 设置page change listener
     *
     * @param listener l
     * @return DYLoopBanner
     */
    public DYLoopBanner<T> setOnBannerPageChangeListener(OnBannerPageChangeListener<T> listener) {
        // Used by the pager callbacks and by onDataChanged; no other state changes here.
        this.pageChangeListener = listener;
        return this;
    }




    /**
     * 滚动任务
     */
    private final Runnable loopRunnable = new Runnable() {

        public static PatchRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9cc7bdaa", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Moves one page forward each run and reschedules itself after the delay of the page
            // it lands on.
            if (isDataEmpty()) {
                return;
            }
            // Both checks are repeated here because they can change while a run is pending.
            if (getCount() > 1 && autoScrollEnable) {
                // With 3 items (positions 0 to 4): 1 becomes 2, 2 becomes 3, 3 becomes 4, and 4
                // becomes 4 % 4 + 1 = 1; a currentIndex of 0 also gives 1.
                currentIndex = (currentIndex % (getCount() + 1) + 1);
                handler.removeCallbacks(this);
                if (currentIndex == 1) {
                    // Reaching 1 this way means the pager sat on an edge page, so it jumps to page
                    // 1 without animation and runs again at once to animate toward page 2.
                    viewPager.setCurrentItem(currentIndex, false);
                    handler.post(this);
                } else {
                    viewPager.setCurrentItem(currentIndex);
                    //往右永远循环一直滚动
                    long time = loopTime;
                    // items is indexed by raw pager position, so the delay comes from the page
                    // just moved to.
                    T data = adapter.getItems().get(currentIndex);
                    if (data instanceof IBannerInfo) {
                        IBannerInfo bannerInfo = (IBannerInfo) data;
                        time = bannerInfo.getLoopTime() < 0 ? loopTime : bannerInfo.getLoopTime();
                    }
                    handler.postDelayed(this, time);
                }
            }
        }
    };

    //===========================================================================================
    //ViewPager滚动状态变化监听
    //===========================================================================================

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, patchRedirect, false, "f51ba25f", new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (indicator != null) {
            // The indicator works in real positions, which the adapter maps from pager positions.
            indicator.onPageScrolled(adapter.getRealPosition(position), positionOffset, positionOffsetPixels);
        }
        if (pageChangeListener != null) {
            // The data item is taken from items at the raw pager position, while the position
            // argument is the real one.
            pageChangeListener.onPageScrolled(adapter.getRealPosition(position), positionOffset, positionOffsetPixels, adapter.getItems().get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, "546e5614", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Edge pages act as copies: with 3 items, position 4 is swapped for 1 and position 0 for
        // 3, with no animation, when a drag starts or the pager settles.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (currentIndex == getCount() + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentIndex == 0) {
                    viewPager.setCurrentItem(getCount(), false);
                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (currentIndex == 0) {
                    viewPager.setCurrentItem(getCount(), false);
                } else if (currentIndex == getCount() + 1) {
                    viewPager.setCurrentItem(1, false);
                }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "bc208499", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Without data there is no item to report or to read the swipe flag from.
        if (isDataEmpty()) {
            return;
        }
        // Keeping currentIndex in step means loopRunnable continues from the page a user swiped
        // to.
        currentIndex = position;
        if (indicator != null) {
            indicator.onPageSelected(adapter.getRealPosition(position));
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(adapter.getRealPosition(position), adapter.getItems().get(position));
            if (pageChangeListener instanceof IBannerPageShowListener) {
                ((IBannerPageShowListener<T>) pageChangeListener).onPageShow(position, adapter.getRealPosition(position), adapter.getItems().get(position),
                        adapter.getCachedView(position));
            }
        }
        //当前数据判断是否可以左右滑动
        boolean gestureEnable = gestureScrollEnable;
        // Swiping is recomputed on each page, so an IBannerInfo item can lock swiping while it is
        // shown.
        T data = adapter.getItems().get(currentIndex);
        if (data instanceof IBannerInfo) {
            gestureEnable = ((IBannerInfo) data).isGestureScrollEnable() && gestureScrollEnable;
        }
        viewPager.setScrollable(gestureEnable);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, patchRedirect, false, "0a73bb16", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        //父类构造期间回调时任务尚未初始化
        if (loopRunnable == null) {
            // This callback can arrive from the View constructor, before the field initializer has
            // run.
            return;
        }
        // Becoming visible restarts the timer; any other visibility cancels the pending run.
        if (visibility == View.VISIBLE && autoScrollEnable && getCount() > 1) {
            startLoop();
        } else {
            stopLoop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "01daeae0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Restarts the loop when the view returns to a window, since onDetachedFromWindow
        // cancelled it.
        super.onAttachedToWindow();
        if (autoScrollEnable && getCount() > 1) {
            startLoop();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "21f5ea94", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Cancelling before super keeps no run pending once the view has left its window.
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, "24299fec", new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Touches pass through untouched when there is no data or currentIndex is outside the
        // items list.
        if (isDataEmpty() || adapter.getItems().size() <= currentIndex) {
            return super.dispatchTouchEvent(ev);
        }
        //当前数据判断是否可以左右滑动
        boolean gestureEnable = gestureScrollEnable;
        T data = adapter.getItems().get(currentIndex);
        if (data instanceof IBannerInfo) {
            gestureEnable = ((IBannerInfo) data).isGestureScrollEnable() && gestureScrollEnable;
        }
        //是否开启自动轮播
        if (autoScrollEnable && gestureEnable) {
            // Pauses the timer while a finger is down so auto-scroll does not fight a drag, and
            // restarts it on release; the event is still dispatched as usual.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopLoop();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startLoop();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //===========================================================================================
    //数据监听
    //===========================================================================================

    @Override
    public void onDataChanged(List<T> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, "2adc283d", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Any pending run is dropped before the pages change, and it is restarted below only when
        // more than one item remains.
        stopLoop();
        // A null or empty list hides the whole banner.
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        if (items.size() == 1) {
            // With one item there is nothing to scroll to, so the indicator is hidden, swiping is
            // off and the timer is never started.
            indicatorLayout.setVisibility(GONE);
            viewPager.setScrollable(false);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(0, items.get(0));
            }
            if (pageChangeListener instanceof IBannerPageShowListener) {
                ((IBannerPageShowListener<T>) pageChangeListener).onPageShow(0, 0, items.get(0),
                        adapter.getCachedView(0));
            }
        } else {
            viewPager.setScrollable(gestureScrollEnable);
            //看是否有配置初始索引
            currentIndex = startIndex == 0 ? 1 : startIndex;
            if (indicator != null) {
                // The indicator gets the inner page count and a 0-based selection; with 5 items
                // and currentIndex 1 this is setup(3, 0).
                indicator.setup(items.size() - 2, currentIndex - 1);
            }
            if (viewPager != null) {
                // The page is set without animation so the banner opens on its start page.
                viewPager.setCurrentItemInternal(currentIndex, false);
            }
            indicatorLayout.setVisibility(indicatorVisible ? VISIBLE : GONE);
            // startLoop is posted rather than called, so it runs after the pending page change and
            // layout have been handled.
            this.post(new Runnable() {

                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "10420674", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    startLoop();
                }
            });
        }
    }

}
