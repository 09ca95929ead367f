/*
 * Base activity for the app's screens. It handles themes, a wrapped toolbar, swipe-back touch
 * handling, lifecycle state tracking and registration with the activity manager. In onCreate it
 * applies the stored theme unless applyTheme ran first. It then either hands control to the launch
 * listener and finishes, or pushes itself onto DYActivityManager. Setting a layout by resource id
 * wraps it in a ToolBarHelper toolbar, binds the toolbar's child views and styles them for the
 * dark or light theme. On resume it recreates itself if night mode has changed since creation,
 * which keeps the styling set up at creation in step with the current mode.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.module.base.event.ActivityEvent;
import com.evmeto.module.base.interfaces.IActivityState;
import com.evmeto.module.base.interfaces.IActivityStateListener;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.swipe.SwipeBackHelper;
import com.evmeto.module.base.utils.ActivityStateHelper;
import com.evmeto.module.base.utils.FontScaleUtil;
import com.evmeto.sdk.activity.R;
import com.evmeto.sdk.dot.DotBaseActivity;

import tv.douyu.lib.ui.utils.ThemeUtils;
import tv.douyu.view.view.ToolBarHelper;

public abstract class SoraActivity extends DotBaseActivity implements SwipeBackHelper.SlideBackManager, IActivityState {

    /**
     * tag for path logs
     */
    public static final String PATH_LOG_TAG = "path";

    /**
     * Tag used for launch-check messages written through StepLog in onCreate.
     */
    public static final String ACTIVITY_LOG_TAG = "SoraActivity";

    public boolean unusedFlag = false;

    /**
     * Created lazily on the main looper by getHandler; onDestroy clears its pending callbacks and
     * messages only when it was created.
     */
    public Handler handler = null;
    public ToolBarHelper toolBarHelper;
    public Toolbar toolbar;
    public OnTouchListener touchListener;
    /**
     * Read by the swipe-back helper through isSlideBackEnabled; subclasses turn gestures off with
     * setSlideBackEnabled(false).
     */
    public boolean slideBackEnabled = true;

    public View actionBarView;
    /**
     * Set by applyTheme so that onCreate skips the shared theme setup and keeps the theme the
     * subclass chose.
     */
    public boolean themeSet;
    /**
     * Tracks foreground and background state through onResume and onPause, and fans those changes
     * out to listeners added via addStateListener.
     */
    public final ActivityStateHelper activityStateHelper = new ActivityStateHelper();

    public LinearLayout actionLayout;
    public View rightView;

    public SwipeBackHelper swipeBackHelper;

    /**
     * Static, so one listener is shared by every instance; it is called from onCreate whenever the
     * launch check applies.
     */
    public static IJumpToLaunchListener jumpToLaunchListener;
    /**
     * Static switch that, when true, lets every activity skip the launch check in onCreate, even
     * those whose isLaunchRequired returns true.
     */
    public static boolean skipLaunchCheck = false;

    public ImageView backButton;
    public TextView titleText;
    public ImageView rightImage;
    public ImageView rightImage2;
    public TextView rightButton;
    //记录onCreate时的夜间模式状态
    public boolean nightModeAtCreate = false;
    public ImageView moreImage;
    /**
     * True between onStop and the next onStart; it starts false because no stop has happened yet.
     */
    public boolean stopped;
    public CheckBox rightCheckBox;


    /**
     * Replaces the single shared listener for all activities; passing null means the launch check
     * finishes the activity without any hand-off.
     */
    public static void setJumpToLaunchListener(IJumpToLaunchListener jumpToLaunchListener) {
        SoraActivity.jumpToLaunchListener = jumpToLaunchListener;
    }

    //leave this helper method for overriding
    public void onContentViewSet() {

    }

    /**
     * Lazily builds one main-looper Handler per activity, so later calls return the same instance
     * and onDestroy can clear everything posted through it.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Returns the status bar height plus a 45 dp bar, with 45 dp converted to pixels by
     * DYDensityUtils.dip2px. Below KitKat it uses a fixed pixel value in place of the measured
     * status bar height.
     */
    public int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return DYStatusBarUtil.getStatusBarHeight(getContext()) + DYDensityUtils.dip2px(45.0F);
        } else {
            return 168 + DYDensityUtils.dip2px(45.0F);
        }
    }

    public boolean isDestroyedOrFinishing() {
        if (isDestroyed() || isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Returns this activity itself, as getActivity and getContext also do further down.
     */
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    /**
     * Defaults to true, so onCreate finishes any subclass that keeps this default and hands off to
     * the launch listener, unless skipLaunchCheck is set; screens meant to open directly override
     * it to return false.
     */
    public boolean isLaunchRequired() {
        return true;
    }

    public void initStatusBar() {
        DYStatusBarUtil.initStatusBar(this);
    }

    /**
     * Precondition: toolbar must already be set by initToolBar, and the toolbar layout must
     * contain action_layout, btn_back and txt_title, because those three are used without null
     * checks. On KitKat and later, the top padding pushes the bar's content below a translucent
     * status bar.
     */
    public void initToolbarViews() {
        actionLayout = toolbar.findViewById(R.id.action_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        backButton = toolbar.findViewById(R.id.btn_back);
        titleText = toolbar.findViewById(R.id.txt_title);
        rightButton = toolbar.findViewById(R.id.btn_right);
        rightImage = toolbar.findViewById(R.id.image_right);
        rightImage2 = toolbar.findViewById(R.id.image_right2);
        rightCheckBox = toolbar.findViewById(R.id.checkBox_right);
        rightView = toolbar.findViewById(R.id.right_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Uses the activity title, such as a manifest label, as the initial toolbar title;
        // setTitleText can change it later.
        titleText.setText(getTitle());
        getStatusBarHeight();
        // Runs last because the styling reads the toolbar views bound just above, including
        // actionLayout, which the light branch dereferences.
        applyThemeStyle();
    }


    /**
     * 适配主题的公用方法
     */
    public void applyThemeStyle() {
        //满足条件时采用深色样式
        if (ThemeUtils.isDarkTheme(this)) {
            // The dark theme takes priority over isThemeEnabled, so dark styling applies even to
            // activities that never opt in to theming.
            applyDarkStyle();
            return;
        }
        //是否启用主题样式
        if (!isThemeEnabled()) {
            // With theming off (the default), the light branch leaves the toolbar's layout-defined
            // look unchanged.
            return;
        }
        //处理返回按钮
        if (backButton != null) {
            backButton.setImageResource(R.drawable.cm_back_black_selector);
        }
        //处理标题
        if (titleText != null) {
            titleText.setTextColor(getThemeColor(R.attr.ft_bigtitle_02));
        }
        //处理右侧按钮
        if (rightButton != null) {
            rightButton.setTextColor(getThemeColor(R.attr.ft_list_01));
            rightButton.setBackgroundResource(0);
        }
        //处理两个右侧图片
        if (rightImage != null) {
            rightImage.setImageResource(R.drawable.cm_refresh_black_pressed);
        }
        if (rightImage2 != null) {
            rightImage2.setImageResource(R.drawable.cm_refresh_black_pressed);
        }
        //处理刷新按钮
        View viewById = findViewById(R.id.image_refresh);
        if (viewById != null && viewById instanceof ImageView) {
            ImageView imageView = (ImageView) viewById;
            imageView.setImageResource(R.drawable.cm_refresh_black_selector);
        }
        //处理关闭按钮
        View close_button = findViewById(R.id.btn_close);
        // btn_close may be a TextView or an ImageView; the text colour is set here and the icon
        // near the end, so either layout variant is styled.
        if (close_button != null && close_button instanceof TextView) {
            TextView textView = (TextView) close_button;
            textView.setTextColor(getResources().getColor(R.color.cm_fc05));
        }
        //处理返回标签文字
        View text_close = findViewById(R.id.back_label);
        if (text_close != null && text_close instanceof TextView) {
            TextView tv = (TextView) text_close;
            tv.setTextColor(getResources().getColor(R.color.cm_fc05));
        }
        //处理更多
        View view_more = findViewById(R.id.image_more);
        if (view_more != null && view_more instanceof ImageView) {
            ImageView vmore = (ImageView) view_more;
            vmore.setImageResource(R.drawable.cm_more_black_selector);
        }
        //处理关注按钮
        View view_follow = findViewById(R.id.btn_manager_follow);
        if (view_follow != null && view_follow instanceof TextView) {
            TextView follow = (TextView) view_follow;
            follow.setTextColor(getResources().getColor(R.color.cm_fc05));
        }
        // Dark status bar icons are needed because the action layout is given a white background
        // on the next line.
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        actionLayout.setBackgroundColor(getResources().getColor(R.color.lib_white));
        //处理关闭图标
        if (close_button != null && close_button instanceof ImageView) {
            ImageView vclos = (ImageView) close_button;
            vclos.setImageResource(R.drawable.cm_close_black_selector);
        }

    }

    private void applyDarkStyle() {
        // Unlike the light branch, this branch has no null check on actionLayout before using it,
        // so initToolbarViews must have bound it before the dark theme is applied.
        actionLayout.setBackgroundColor(getThemeColor(R.attr.bg_02));
        if (backButton != null) {
            backButton.setImageResource(R.drawable.cm_back_dark_pressed);
        }
        if (titleText != null) {
            titleText.setTextColor(getThemeColor(R.attr.ft_bigtitle_02));
        }
        if (rightButton != null) {
            rightButton.setTextColor(getThemeColor(R.attr.ft_list_01));
            rightButton.setBackgroundResource(0);
        }
        if (rightImage != null) {
            rightImage.setImageResource(R.drawable.cm_refresh_dark_pressed);
        }
        if (rightImage2 != null) {
            rightImage2.setImageResource(R.drawable.cm_refresh_dark_pressed);
        }
        //处理刷新按钮
        View viewById = findViewById(R.id.image_refresh);
        if (viewById != null && viewById instanceof ImageView) {
            ImageView imageView = (ImageView) viewById;
            imageView.setImageResource(R.drawable.cm_refresh_dark_pressed);
        }
        //处理关闭按钮
        View close_button = findViewById(R.id.btn_close);
        if (close_button != null && close_button instanceof TextView) {
            TextView textView = (TextView) close_button;
            textView.setTextColor(getThemeColor(R.attr.ft_bigtitle_02));
        }
        //处理返回标签文字
        View text_close = findViewById(R.id.back_label);
        if (text_close != null && text_close instanceof TextView) {
            TextView tv = (TextView) text_close;
            tv.setTextColor(getThemeColor(R.attr.ft_bigtitle_02));
        }
        //处理更多
        View view_more = findViewById(R.id.image_more);
        if (view_more != null && view_more instanceof ImageView) {
            ImageView vmore = (ImageView) view_more;
            vmore.setImageResource(R.drawable.cm_more_dark_pressed);
        }
        //处理关注按钮
        View view_follow = findViewById(R.id.btn_manager_follow);
        if (view_follow != null && view_follow instanceof TextView) {
            TextView follow = (TextView) view_follow;
            follow.setTextColor(getThemeColor(R.attr.ft_bigtitle_02));
        }

        //处理关闭图标
        if (close_button != null && close_button instanceof ImageView) {
            ImageView vclos = (ImageView) close_button;
            vclos.setImageResource(R.drawable.cm_close_dark_pressed);
        }
    }

    /**
     * Resolves a theme attribute, following references, and returns its raw data word, which for a
     * colour attribute is the ARGB value. If the attribute is not found, the new TypedValue's data
     * is left at 0.
     */
    private int getThemeColor(int iAttrs) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(iAttrs, typedValue, true);
        return typedValue.data;
    }

    public boolean isThemeEnabled() {
        return isThemeEnabledByDefault();
    }

    /**
     * Separate hook so a subclass can change the default for a whole family of screens while
     * isThemeEnabled stays overridable for each screen.
     */
    public boolean isThemeEnabledByDefault() {
        return false;
    }

    /**
     * Submits a named task to the shared DYWorkManager; onPause calls it, paired with startTrace
     * in onResume.
     */
    public void endTrace() {
        DYWorkManager.getInstance(DYEnvConfig.application).submit(new NamedRunnable("traceEnd") {
            @Override
            public void execute() {
            }
        });
    }

    public void startTrace() {
        DYWorkManager.getInstance(DYEnvConfig.application).submit(new NamedRunnable("traceStart") {
            @Override
            public void execute() {
            }
        });
    }

    @Override
    public boolean isActive() {
        return activityStateHelper.isActive();
    }

    @Override
    public boolean isSlideBackEnabled() {
        return slideBackEnabled;
    }

    /**
     * Must be called before this class's onCreate runs, because the themeSet check there decides
     * whether BaseThemeUtils.initTheme replaces the chosen theme.
     */
    public void applyTheme(int themeId) {
        themeSet = true;
        setTheme(themeId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The optional listener sees every event before the swipe-back helper and normal dispatch,
        // but it cannot consume the event.
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        // The helper is created on the first touch rather than in onCreate, so onDestroy releases
        // it only if a touch ever happened.
        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackHelper(this);
        }
        try {
            // When the swipe helper consumes the event, the || skips super.dispatchTouchEvent and
            // the views never receive it. Any exception in either call is caught and reported as
            // not handled.
            return swipeBackHelper.processTouchEvent(event) || super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public void finish() {
        // Removes the activity from the manager as soon as it starts finishing; onDestroy removes
        // it again, so both exit paths unregister it.
        DYActivityManager.getInstance().remove(this);
        super.finish();
    }

    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setSlideBackEnabled(boolean slideBackEnabled) {
        this.slideBackEnabled = slideBackEnabled;
    }

    @Override
    public Resources getResources() {
        // Every resource lookup through this activity, including the getColor calls in the theme
        // code, goes through FontScaleUtil's font scaling.
        return FontScaleUtil.applyFontScale(this, super.getResources());
    }

    public interface OnTouchListener {
        void onTouchEvent(MotionEvent ev);
    }

    /**
     * 设置标题，如果无标题栏禁止使用
     */
    public void setTitleText(String title) {
        // Screens with no toolbar ignore the call; if the title view was not bound yet, it is
        // looked up once from the toolbar.
        if (this.toolbar == null) {
            return;
        }
        if (this.titleText == null) {
            this.titleText = toolbar.findViewById(R.id.txt_title);
        }
        if (this.titleText == null) {
            return;
        }
        this.titleText.setText(title);
    }

    public void onActivityEvent(ActivityEvent activityEvent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StepLog.log(PATH_LOG_TAG, StepLog.keyValue("===onConfigurationChanged", getClass().getName()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so that views inflated afterwards pick
        // it up. A stored mode of 1 or 2 forces Preconditions.darkMode off or on, and any other
        // value leaves it as it was.
        if (!themeSet) {
            //统一主题配置
            BaseThemeUtils.initTheme(this);
            int storeTheme = BaseThemeUtils.getThemeMode();
            if (storeTheme == 1) {
                Preconditions.darkMode = false;
            } else if (storeTheme == 2) {
                Preconditions.darkMode = true;
            }
        }
        super.onCreate(savedInstanceState);
        // Recorded after super.onCreate so that onResume can detect a day/night switch that
        // happened while this activity existed.
        nightModeAtCreate = BaseThemeUtils.isNightMode();
        //判断当前页面是否需要检测入口跳转
        boolean needLaunchCheck = isLaunchRequired();
        // When the check applies, the listener gets a chance to start the launch flow, then this
        // activity finishes and returns early, so it is never pushed onto DYActivityManager.
        if (needLaunchCheck && !skipLaunchCheck) {
            if (jumpToLaunchListener != null) {
                jumpToLaunchListener.onJumpToLaunch(this);
            }
            // Exceptions from finish are logged rather than rethrown, so onCreate still returns
            // normally.
            try {
                StepLog.log(ACTIVITY_LOG_TAG, "activity has been finished");
                finish();
            } catch (Exception e) {
                if (DYEnvConfig.debug) {
                    e.printStackTrace();
                }
                StepLog.log("launcher", e.getMessage());
            }
            return;
        }
        DYActivityManager.getInstance().push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message, since passing null removes them all, so
        // nothing posted through getHandler runs after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (swipeBackHelper != null) {
            swipeBackHelper.release();
        }
        DYActivityManager.getInstance().remove(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home or up item behaves the same as the back button bound in
        // initToolbarViews.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        activityStateHelper.onBackground();
        endTrace();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityStateHelper.onForeground();
        //重新设置白天、夜间模式
        if (nightModeAtCreate != BaseThemeUtils.isNightMode()) {
            recreate();
            return;
        }
        startTrace();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void recreate() {
        super.recreate();
        StepLog.log(PATH_LOG_TAG, StepLog.keyValue("===recreate", getClass().getName()));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentViewSet();
        initStatusBar();

        if (!isCustomToolbar()) {
            initToolBar(layoutResID);
            initToolbarViews();
        }
    }

    public void initToolBar(int layoutResId) {
        this.toolBarHelper = new ToolBarHelper(this, layoutResId);
        this.toolbar = toolBarHelper.getToolbar();
        // The helper's content view holds the toolbar together with the caller's layout, and it
        // replaces the content set just before.
        setContentView(toolBarHelper.getContentView());
        setSupportActionBar(this.toolbar);
        // Only the activity_web layout gets the web-view action bar; every other layout uses the
        // standard one.
        if (layoutResId == R.layout.activity_web) {
            initWebViewActionBar(this.toolbar);
        } else {
            initActionBar(this.toolbar);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Horizontal padding is cleared only when either side is positive, and the existing
            // top and bottom padding is kept.
            if (toolbar.getPaddingLeft() > 0 || toolbar.getPaddingRight() > 0) {
                //去除Toolbar左右内边距
                toolbar.setPadding(0, toolbar.getPaddingTop(), 0, toolbar.getPaddingBottom());
            }
        }
    }

    public boolean isCustomToolbar() {
        return false;
    }

    public void initActionBar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        // Inflates the action bar layout into the toolbar itself, so the ids looked up in
        // initToolbarViews come from this layout.
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar, toolbar);
        // Zero content insets let the inflated bar span the full toolbar width.
        toolbar.setContentInsetsRelative(0, 0);
    }

    public void initWebViewActionBar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_webview, toolbar);
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onContentViewSet();
    }

    @Override
    public void addStateListener(IActivityStateListener stateListener) {
        activityStateHelper.addStateListener(stateListener);
    }

    @Override
    public void removeStateListener(IActivityStateListener stateListener) {
        activityStateHelper.removeStateListener(stateListener);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public interface IJumpToLaunchListener {
        void onJumpToLaunch(Context context);
    }

    /**
     * Returns true by default; subclasses can override it to return false.
     */
    public boolean supportsDot() {
        return true;
    }
}
