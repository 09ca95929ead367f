/*
 * Hosts three web pages (home, shop and my) in one activity and switches between them with a
 * bottom tab bar, with a splash layer on top that hides when onHomeLoaded is called or when a 5000
 * ms timer fires. onCreate binds the views, restores or creates the three IWebFragment instances,
 * shows the home tab, and then reads the launch intent in handleIntent; onNewIntent runs
 * handleIntent again. currentTab is changed only in showFragment, which hides each existing host
 * fragment, shows the chosen one and tells the old and new pages about their visibility through
 * notifyH5Visible. onResume compares loggedIn with the user manager and reloads every page when it
 * differs. onSaveInstanceState stores the host fragments under the same tab keys that onCreate
 * reads back.
 */
package com.evmeto.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.face.IWebFragment;
import com.evmeto.api.h5.launcher.H5FragParamsBuilder;
import com.evmeto.api.launch.IModuleLaunchProvider;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.base.AppForebackManager;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.h5.MH5APIHelper;
import com.evmeto.module.home.dot.HomeDotUtil;
import com.evmeto.sdk.dot.IDotClassTypeTag;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.user.UserInfoManger;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

public class MainActivity extends SoraActivity implements
        View.OnClickListener,
        IDotClassTypeTag.IDotMainActivityTag,
        DYIMagicHandler {

    /**
     * Redirect passed to every PatchProxy.proxy call in this class's own methods, static ones
     * included; the two anonymous classes declare their own field.
     */
    public static PatchRedirect patchRedirect89;

    public static final String TAG = "MainActivity";

    /**
     * Bundle key read by handleIntent; when it is absent the value defaults to true, so a jump_url
     * opens as a new page unless the caller passes false.
     */
    public static final String NEW_PAGE_KEY = "new_page";
    // 首页
    public static final String BLINDBOX_H5_URL = "/pages/douyu-blindbox-h5?ifl=1&_source=200";
    // 商城
    public static final String EXCHANGE_MALL_URL = "/pages/douyu-blindbox-h5/exchangeMall?ifl=1&_source=200";
    // 个人信息
    public static final String FASHION_PLAY_URL = "/pages/douyu-blindbox-h5/myFashionPlay?ifl=1&_source=200";

    /**
     * Container toggled by setHomeTabVisible; the three tab views below are the click targets
     * handled in onClick, and showFragment sets their selected state.
     */
    public LinearLayout tabBar;
    public LinearLayout homeTab;
    public LinearLayout shopTab;
    public LinearLayout myTab;

    /**
     * One web fragment per tab, either created by loadAllH5Fragments or restored in onCreate; each
     * can be null when no H5 provider is found, so every use checks for null.
     */
    public IWebFragment homeFragment;
    public IWebFragment shopFragment;
    public IWebFragment myFragment;

    /**
     * Forced visible in bindViews and hidden by hideSplashLayout, which ignores a second call.
     */
    public View splashLayout;
    /**
     * Time in ms of the back press that showed the exit toast; -1 means no such press yet.
     */
    public long lastBackPressTime = -1L;

    /**
     * Tag of the visible tab, or null before the first successful showFragment; it also picks the
     * page for back presses and in-place URL updates.
     */
    public String currentTab;
    /**
     * Nickname state taken in onCreate and refreshed only when onResume sees a change.
     */
    public boolean loggedIn;

    @Override
    public void initToolBar(int layoutResId) {
    }

    @Override
    public void initToolbarViews() {
        // When PatchProxy reports isSupport, the method returns before running its own body; every
        // method below opens with the same guard, each with its own id string.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "dbdbd6af", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices skip both
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Hides the splash as soon as the home page is ready, ahead of the 5000 ms timer set in
     * onCreate; the timer's later call then does nothing.
     */
    public void onHomeLoaded() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "ca8a2a39", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "homeLoaded");
        hideSplashLayout();
    }

    public void setHomeTabVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                patchRedirect89, false, "9f5e5229", new Class[]{Boolean.TYPE}, Void.TYPE)
                .isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "setHomeTabVisible visible:" + visible);
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, patchRedirect89, false, "0daf89ae", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the share SDK, so flows it started from this activity
        // receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "d677279a", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "onBackPressed start~");
        // The visible tab's page gets the first chance at the back press; when it returns true, no
        // toast is shown and the press timer is left as it was.
        IWebFragment currentFragment = getFragmentByTab(currentTab);
        if (currentFragment != null && currentFragment.onBackPressed()) {
            DYLogSdk.info(TAG, "onBackPressed h5 handled");
            return;
        }
        // Two presses less than 2000 ms apart take the else branch. For example, presses at
        // t=10000 and t=11500 differ by 1500, so the second goes to else, while a second press at
        // t=12500 differs by 2500, shows the toast again and restarts the window.
        if (lastBackPressTime == -1 || System.currentTimeMillis()
                - lastBackPressTime >= 2000L) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show(getString(R.string.activity_main_exit_application));
        } else {
            DYBaseApplication.getInstance().initModules();
            DYLogSdk.info(TAG, "onBackPressed exitApplication~");
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect89, false, "75049343", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // The click is reported before switching, even for the tab already shown, which
        // showFragment then ignores.
        int id = v.getId();
        if (id == R.id.ll_home) {
            HomeDotUtil.reportHomeTabClick();
            showFragment("tab_home");
        } else if (id == R.id.ll_shop) {
            HomeDotUtil.reportMallTabClick();
            showFragment("tab_shop");
        } else if (id == R.id.ll_my) {
            HomeDotUtil.reportMineTabClick();
            showFragment("tab_my");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect89, false, "7df2c3ed", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before bindViews, because findViewById searches this layout.
        setContentView(R.layout.activity_main);
        AppForebackManager.registerForeback();
        bindViews();
        // The launch step runs only when a launch provider is registered with the router.
        IModuleLaunchProvider launchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (launchProvider != null) {
            launchProvider.startLaunch();
        }
        // After a recreate, the FragmentManager re-attaches the saved fragments. Fetching them
        // with the keys written in onSaveInstanceState reuses them, and the instanceof checks drop
        // anything that is not an IWebFragment.
        if (savedInstanceState != null) {
            Fragment home = getSupportFragmentManager().getFragment(savedInstanceState, "tab_home");
            if (home instanceof IWebFragment) {
                homeFragment = (IWebFragment) home;
            }
            Fragment shop = getSupportFragmentManager().getFragment(savedInstanceState, "tab_shop");
            if (shop instanceof IWebFragment) {
                shopFragment = (IWebFragment) shop;
            }
            Fragment my = getSupportFragmentManager().getFragment(savedInstanceState, "tab_my");
            if (my instanceof IWebFragment) {
                myFragment = (IWebFragment) my;
            }
        }
        // If even one tab was not restored, all three fields are replaced by new fragments added
        // in one transaction.
        if (homeFragment == null || shopFragment == null || myFragment == null) {
            loadAllH5Fragments();
        }
        // currentTab is still null here, so this call does not hit the same-tab early return.
        showFragment("tab_home");
        homeTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        // Runs after the default home tab is shown, so a change_tab extra in the launch bundle can
        // replace it.
        handleIntent(false);
        // Baseline for the comparison in onResume.
        loggedIn = UserInfoManger.getInstance().hasNickname();
        //超时后隐藏启动页
        DYMagicHandlerFactory.create(this, this).postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                        "ab25a2ae", new Class[0],
                        Void.TYPE).isSupport) {
                    return;
                }
                // Runs 5000 ms after onCreate and hides the splash if onHomeLoaded has not already
                // done so.
                onSplashTimeout(MainActivity.this);
            }
        }, 5000L);
    }

    /**
     * Static bridge called by the delayed runnable with the activity passed in explicitly.
     */
    public static void onSplashTimeout(MainActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect89, true, "4a54557b",
                new Class[]{MainActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.hideSplashLayout();
    }

    private void hideSplashLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "e9fd41af", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        // Makes hiding a one-time action: a second caller returns without logging or touching the
        // view.
        if (splashLayout.getVisibility() == View.GONE) {
            return;
        }
        DYLogSdk.info(TAG, "hideSplashLayout");
        splashLayout.setVisibility(View.GONE);
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "2b5cb999", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        tabBar = findViewById(R.id.ll_tab_bar);
        homeTab = findViewById(R.id.ll_home);
        shopTab = findViewById(R.id.ll_shop);
        myTab = findViewById(R.id.ll_my);
        splashLayout = findViewById(R.id.layout_splash);
        // The splash is shown at start whatever visibility the layout file gives it.
        splashLayout.setVisibility(View.VISIBLE);
        //调试环境下长按首页tab打开调试页面
        if (DYEnvConfig.debug) {
            // The long-press hook is registered only when DYEnvConfig.debug is true.
            homeTab.setOnLongClickListener(new View.OnLongClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean onLongClick(final View view) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false,
                            "a0c676ff", new Class[]{View.class}, Boolean.TYPE);
                    if (proxy.isSupport) {
                        // A patched result is unboxed and returned in place of the normal
                        // handling.
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    onHomeLongPress(MainActivity.this);
                    // Returning true consumes the long press, so the tab's click handler is not
                    // also triggered.
                    return true;
                }
            });
        }
    }

    /**
     * All three fragments go into one transaction and one commit, each tagged with its tab name
     * inside fl_main; a field is null when loadH5Fragment found no provider.
     */
    private void loadAllH5Fragments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "b543b20f", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "loadAllH5Fragment");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        homeFragment = loadH5Fragment(transaction, BLINDBOX_H5_URL, "tab_home");
        shopFragment = loadH5Fragment(transaction, EXCHANGE_MALL_URL, "tab_shop");
        myFragment = loadH5Fragment(transaction, FASHION_PLAY_URL, "tab_my");
        transaction.commit();
    }

    /**
     * Reloads each page that exists; onResume calls this when the login state has changed.
     */
    private void refreshH5Fragments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "e360aace", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "refreshH5");
        if (homeFragment != null) {
            homeFragment.reloadPage();
        }
        if (shopFragment != null) {
            shopFragment.reloadPage();
        }
        if (myFragment != null) {
            myFragment.reloadPage();
        }
    }

    /**
     * Static bridge used by the debug long-press listener.
     */
    public static void onHomeLongPress(MainActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect89, true, "940edfbe",
                new Class[]{MainActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.openDebugActivity();
    }

    private void openDebugActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "402bb708", new Class[0],
                Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        // Implicit intent matched only by this action string, so it opens only if an installed
        // activity declares that action.
        intent.setAction("com.evmeto.module.debug.activity.DebugActivity");
        startActivity(intent);
    }

    private void handleIntent(boolean isNewIntent) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNewIntent ? (byte) 1 : (byte) 0)}, this,
                patchRedirect89, false, "f334b8e9", new Class[]{Boolean.TYPE},
                Void.TYPE).isSupport) {
            return;
        }
        // onNewIntent calls setIntent first, so this reads the newest intent.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // All inputs arrive inside the "data" bundle that startWithData attaches; without it there
        // is nothing to do.
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle == null) {
            return;
        }
        String jumpTab = bundle.getString("change_tab");
        DYLogSdk.info(TAG, "handleIntent jumpTag:" + jumpTab);
        //根据jumpTag 打开目标页面
        if (!TextUtils.isEmpty(jumpTab) && ("tab_home".equals(jumpTab)
                || "tab_shop".equals(jumpTab)
                || "tab_my".equals(jumpTab))) {
            // A known tab tag wins and jump_url is not read. For example, change_tab="tab_shop"
            // shows the shop and returns, while "tab_x" falls through to the URL handling.
            showFragment(jumpTab);
            return;
        }
        String jumpUrl = bundle.getString("jump_url");
        //是否新开页面打开
        boolean newPage = bundle.getBoolean(NEW_PAGE_KEY, true);
        DYLogSdk.info(TAG, "handleIntent jumpUrl:" + jumpUrl + " newPage:" + newPage);
        // An empty or missing URL does nothing.
        if (!TextUtils.isEmpty(jumpUrl)) {
            // true opens the URL through the page schema jumper as a separate page; false loads it
            // into the visible tab's web page, and nothing happens while currentTab is still null.
            if (newPage) {
                PageSchemaJumper.Builder
                        .create(jumpUrl, null)
                        .build()
                        .jump(MainActivity.this);
            } else {
                IWebFragment fragment = getFragmentByTab(currentTab);
                if (fragment != null) {
                    fragment.updateUrl(jumpUrl);
                }
            }
        }
    }

    /**
     * Maps a tab tag to its field; null or an unknown tag gives null.
     */
    private IWebFragment getFragmentByTab(String tab) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tab}, this, patchRedirect89, false,
                "cb64bd00", new Class[]{String.class}, IWebFragment.class);
        if (proxy.isSupport) {
            return (IWebFragment) proxy.result;
        }
        if ("tab_home".equals(tab)) {
            return homeFragment;
        } else if ("tab_shop".equals(tab)) {
            return shopFragment;
        } else if ("tab_my".equals(tab)) {
            return myFragment;
        }
        return null;
    }

    private void showFragment(String tab) {
        if (PatchProxy.proxy(new Object[]{tab}, this, patchRedirect89, false, "5cdb2a4d", new Class[]{String.class},
                Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "showFragment tab:" + tab);
        // 相同的tab 不进行切换页面的操作
        if (TextUtils.equals(currentTab, tab)) {
            return;
        }
        //用户中心tab
        if ("tab_my".equals(tab) && !UserInfoManger.getInstance().hasNickname()) {
            // Without a nickname the my tab is not shown. The account center is launched instead
            // with change_tab=tab_my, and currentTab stays unchanged; nothing happens if no user
            // provider is registered.
            IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            if (moduleUserProvider != null) {
                Bundle bundle = new Bundle();
                bundle.putString("change_tab", "tab_my");
                moduleUserProvider.launchAccountCenter(this, bundle);
            }
            return;
        }

        // If the tab has no fragment or no host fragment, nothing changes, not even the tab
        // selection.
        IWebFragment fragment = getFragmentByTab(tab);
        if (fragment != null) {
            Fragment hostFragment = fragment.getHostFragment();
            if (hostFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Exactly one of the three tabs ends up selected.
                homeTab.setSelected("tab_home".equals(tab));
                shopTab.setSelected("tab_shop".equals(tab));
                myTab.setSelected("tab_my".equals(tab));
                // Every host is hidden and then the target is shown in the same transaction;
                // because show comes last, the target stays visible.
                if (homeFragment != null) {
                    transaction.hide(homeFragment.getHostFragment());
                }
                if (shopFragment != null) {
                    transaction.hide(shopFragment.getHostFragment());
                }
                if (myFragment != null) {
                    transaction.hide(myFragment.getHostFragment());
                }
                transaction.show(hostFragment);
                transaction.commit();
                //切换后需要通知H5当前tab更新
                notifyH5Visible(currentTab, false);
                // The old tab is told it is hidden before currentTab is overwritten, which is why
                // the assignment comes after. On the first switch currentTab is null, so the
                // hidden message finds no page and is not sent.
                notifyH5Visible(tab, true);
                currentTab = tab;
                //原生埋点
                //tab切换后需要上报
                if ("tab_home".equals(tab)) {
                    // A page-show event is reported only after a real switch, never for the
                    // same-tab early return.
                    HomeDotUtil.reportHomePageShow();
                } else if ("tab_my".equals(tab)) {
                    HomeDotUtil.reportMinePageShow();
                } else if ("tab_shop".equals(tab)) {
                    HomeDotUtil.reportMallPageShow();
                }
            }
        }
    }


    /**
     * 入口
     */
    public static void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect89, true, "65ad1f63", new Class[]{Context.class},
                Void.TYPE).isSupport) {
            return;
        }
        // Same as startWithData with no bundle, so handleIntent returns early.
        startWithData(context, null);
    }

    /**
     * 入口,可携带数据
     */
    public static void startWithData(Context context, Bundle data) {
        if (PatchProxy.proxy(new Object[]{context, data}, null, patchRedirect89, true,
                "8a029b83", new Class[]{Context.class, Bundle.class},
                Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With null data no "data" extra is set, and handleIntent stops at its bundle check.
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.startActivity(intent);
    }

    /**
     * Sends a tabVisibilityChange message to the tab's page with a JSON string of tab and visible,
     * e.g. {"tab":"tab_shop","visible":true}; nothing is sent for a tab with no fragment.
     */
    private void notifyH5Visible(String tab, boolean visible) {
        if (PatchProxy.proxy(new Object[]{tab, new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect89, false,
                "94df171e", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "notifyH5Visible tab:" + tab + " visible:" + visible);
        IWebFragment fragment = getFragmentByTab(tab);
        if (fragment != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("tab", tab);
            map.put("visible", visible);
            String jsonStr = JSON.toJSONString(map);
            fragment.handleH5FuncMsg(new ProgressWebView.H5FuncMsgEvent("Trendybox", "tabVisibilityChange")
                    .setFuncParam(jsonStr));
        }
    }

    /**
     * Builds the page URL as MH5APIHelper.baseUrl plus the path, e.g. baseUrl followed by
     * EXCHANGE_MALL_URL for the shop. It adds the host into fl_main under the tag, and returns
     * null without adding anything when no H5 provider is registered.
     */
    private IWebFragment loadH5Fragment(FragmentTransaction transaction, String path, String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transaction, path, tag}, this,
                patchRedirect89, false, "3522ce83",
                new Class[]{FragmentTransaction.class, String.class, String.class}, IWebFragment.class);
        if (proxy.isSupport) {
            return (IWebFragment) proxy.result;
        }
        DYLogSdk.info(TAG, "loadH5Fragment tag:" + tag);
        IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (moduleH5Provider != null) {
            IWebFragment fragment = moduleH5Provider.createWebFragment(
                    new H5FragParamsBuilder()
                            .setUrl(MH5APIHelper.baseUrl + path)
                            .setShowLoading(true)
            );
            transaction.add(R.id.fl_main, fragment.getHostFragment(), tag);
            return fragment;
        }
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect89, false, "c94422c2", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onNewIntent(intent);
        // Without setIntent, handleIntent would read the old intent's extras again.
        setIntent(intent);
        handleIntent(true);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect89, false, "77581880", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        boolean hasNickname = UserInfoManger.getInstance().hasNickname();
        //登录状态改变后，全部刷新
        if (loggedIn != hasNickname) {
            // A change in either direction reloads every page. For example, when loggedIn is false
            // and the user signs in from the account center, coming back reloads all three and
            // sets loggedIn to true.
            refreshH5Fragments();
            loggedIn = hasNickname;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, patchRedirect89, false, "bc76e00b", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stores each existing host under its tab key before super saves the state, so onCreate
        // can fetch it back with the same keys.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (homeFragment != null) {
            supportFragmentManager.putFragment(outState, "tab_home", homeFragment.getHostFragment());
        }
        if (shopFragment != null) {
            supportFragmentManager.putFragment(outState, "tab_shop", shopFragment.getHostFragment());
        }
        if (myFragment != null) {
            supportFragmentManager.putFragment(outState, "tab_my", myFragment.getHostFragment());
        }
        super.onSaveInstanceState(outState);
    }
}
