/*
 * Launcher screen that records start timestamps, then hands control to a LauncherPresenter, which
 * it creates itself in requirePresenter. When showLaunchPage is called, it shows a privacy dialog.
 * Agreeing stores a flag, enables secure control and runs the presenter's launch again.
 * Disagreeing records the time, closes the screen and still initializes the application modules.
 * Trace start and end are ignored until the presenter reports it is initialized.
 */
package tv.douyu.view.activity.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.secure.SecureInfoControlMgr;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.utils.LauncherLog;
import com.evmeto.module.launch.R;
import com.evmeto.module.launch.analyzer.LaunchAnalyzer;
import com.evmeto.module.launch.iview.ILauncherView;
import com.evmeto.module.launch.presenter.LauncherPresenter;
import com.evmeto.module.launch.privacy.PrivacyDialog;
import com.evmeto.module.launch.privacy.bean.PrivacyConfigBean;
import com.evmeto.module.launch.utils.PrivacyUtil;

public class DYLauncherActivity extends MvpActivity implements ILauncherView {

    public static final String JUMP_URL_KEY = "jump_url";

    public static final String TARGET_ACTIVITY_KEY = "target_activity";
    public static final String KEY_HAS_CLICK_KNOW_PRIVACY = "key_has_click_know_privacy";

    public static final String TAG = "DyLauncherActivity";


    /**
     * A non-Activity context has no task of its own, so NEW_TASK is required for the start call to
     * succeed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DYLauncherActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void showLaunchPage() {
        // A dialog cannot be attached to a window that is finishing or already destroyed, so the
        // call is dropped.
        if(isFinishing() || isDestroyed()){
            return;
        }

        new PrivacyDialog(this, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree(PrivacyConfigBean bean) {
                acceptPrivacy();
            }

            @Override
            public void onDisagree(PrivacyConfigBean bean) {
                // The user declined, yet the app keeps running: the launcher closes and modules
                // are initialized without the accepted flag being stored.
                PrivacyUtil.recordDisagreeTime();
                hideLaunchPage();
                DYBaseApplication.getInstance().initModules();
            }
        }).show();
    }

    /**
     * Persists the acceptance so it survives restarts, then repeats the presenter launch that
     * onCreate already started.
     */
    private void acceptPrivacy() {
        //点击了隐私政策弹窗的同意按钮
        DYKV.getDefault().putBoolean(KEY_HAS_CLICK_KNOW_PRIVACY, true);
        SecureInfoControlMgr.getInstance().enableSecureControl();
        ((LauncherPresenter) getPresenter()).launch(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by Back skips the privacy choice, so modules are initialized here as well.
        DYBaseApplication.getInstance().initModules();
    }

    @Override
    public boolean isLaunchRequired() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured first so that the launch timing includes theme setup and super.onCreate.
        LaunchAnalyzer.appStartTime = System.currentTimeMillis();
        themeSet = true;
        // The theme must be set before super.onCreate so that it is in effect when the base class
        // sets up the window.
        setTheme(R.style.DYAppLauncherDay);
        super.onCreate(savedInstanceState);
        // When the app's task already exists and a MAIN/LAUNCHER intent starts this screen again,
        // it closes instead of relaunching. If reading the intent throws, the error is logged and
        // the normal launch continues.
        if (!isTaskRoot()) {
            try {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && action != null && action.equals(Intent.ACTION_MAIN)) {
                    hideLaunchPage();
                    return;
                }
            } catch (Exception e) {
                DYLogSdk.error("DYLauncherActivity", e.getMessage());
            }
        }

        LauncherLog.logLaunchTime("LauncherActivity onCreate");
        LaunchAnalyzer.logEvent("launch_page_start");
        LaunchAnalyzer.backgrounded = false;
        SoraActivity.skipLaunchCheck = true;
        LaunchAnalyzer.mainStartTime = System.currentTimeMillis();

        ((LauncherPresenter) getPresenter()).launch(this);
    }

    @Override
    public int applyDarkStyle() {
        return R.layout.activity_lancher;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isCustomToolbar() {
        return true;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onStart() {
        // This runs on every start, including a return from the background, not only the first.
        super.onStart();
        ((LauncherPresenter) getPresenter()).setLaunchFlag();
    }

    @Override
    public void hideLaunchPage() {
        finish();
        // Passing 0 for both animations makes the launcher disappear with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void endTrace() {
        // Both trace calls are gated on the same check, so a trace is neither started nor ended
        // before the presenter is ready.
        if (((LauncherPresenter) getPresenter()).isInitialized()) {
            super.endTrace();
        }
    }

    @Override
    public void startTrace() {
        if (((LauncherPresenter) getPresenter()).isInitialized()) {
            super.startTrace();
        }

    }

    @Override
    @NonNull
    public LauncherPresenter requirePresenter() {
        return new LauncherPresenter();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }


}
