/*
 * Hosts the phone-number change flow as a stack of fragments in one container and carries out the
 * view calls its presenter makes. On setup it starts the presenter's bizId request and hands it
 * the number from the launch intent. Each page the presenter builds is added on top of the
 * previous one, and the back button and system back pop that stack until one page remains.
 * Activity results, resume after a silent login and destruction are forwarded to the presenter.
 * dismissProgress and showMessage here close the screen and open a web page respectively.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.PointManager;

public class ChangeMobileActivity extends MvpActivity implements IChangeMobileActView {

    public static PatchRedirect redirect;

    /**
     * Extra and argument keys shared with the presenter and its fragments.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_BIZ_ID = "biz_id";
    public static final String KEY_FACE_AUTH = "face_auth";

    @Override
    public int applyDarkStyle() {
        // Returns this screen's layout resource id.
        return R.layout.uc_activity_change_mobile;
    }

    @Override
    public void initToolBar(int theme) {

    }

    @Override
    public void initStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "f6907cd7", new Class[0], void.class).isSupport) {
            return;
        }
        DYStatusBarUtil.setTranslucent(this);
    }

    @Override
    public void initToolbarViews() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "775d44f7", new Class[0], void.class).isSupport) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Lets the content draw under the status bar; initData then sizes a spacer view to keep
        // the content below it.
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    @Override
    public void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "99fe3ce0", new Class[0], void.class).isSupport) {
            return;
        }
        ((ChangeMobileActPresenter) getPresenter()).requestBizId();
        ((ChangeMobileActPresenter) getPresenter()).readMobileFromIntent(getIntent());
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "99dcfc60", new Class[0], void.class).isSupport) {
            return;
        }
        PointManager.getInstance().sendDotAsync("init_page_phonedetail|page_phdetail");
        // Gives the status_bar placeholder the real system status-bar height, since the window is
        // translucent and content would otherwise sit under it.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYStatusBarUtil.getStatusBarHeight(getApplicationContext())));
        // Dark status-bar icons are used in light theme and light icons in dark theme.
        DYStatusBarUtil.setLightStatusBar(getWindow(), !BaseThemeUtils.isDarkMode());
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.txt_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, "e5a429eb", new Class[]{View.class},
                        void.class).isSupport) {
                    return;
                }
                // Routes the toolbar back button through onBackPressed so it follows the same
                // stack rule as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void showFragment(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, "bfb7ec8f", new Class[]{Fragment.class},
                void.class).isSupport) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Adds rather than replaces, so earlier pages stay in the container under the new one and
        // each step is one back-stack entry.
        fragmentTransaction.add(R.id.root_layout, fragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void showMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, redirect, false, "228da72f", new Class[]{String.class},
                void.class).isSupport) {
            return;
        }
        // The message is treated as a URL and opened in a web page through the router; if no H5
        // provider is registered, nothing happens.
        IModuleH5Provider douyuH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (douyuH5Provider != null) {
            douyuH5Provider.startH5ActivityWithParams(this, new H5ActParamsBuilder().setUrl(message));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirect,
                false, "f5a01a22", new Class[]{int.class, int.class, Intent.class}, void.class).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        ((ChangeMobileActPresenter) getPresenter()).forwardActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "ac0b8b71", new Class[0], void.class).isSupport) {
            return;
        }
        // With one entry or none left, popping would leave an empty container, so the activity
        // closes instead; for example from the first verify page (count 1) back finishes the
        // screen.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "a6c17d3f", new Class[0], void.class).isSupport) {
            return;
        }
        super.onDestroy();
        ((ChangeMobileActPresenter) getPresenter()).cancelCountDown();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "02f907d2", new Class[0], void.class).isSupport) {
            return;
        }
        super.onResume();
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // After a silent login, the flow jumps to the bind-new-phone page, then privacy mode is
        // turned off and the user state is reset.
        if (userProvider != null && userProvider.isSilentLogin()) {
            ((ChangeMobileActPresenter) getPresenter()).onAccountResumed();
            userProvider.setPrivacyMode(false);
            userProvider.resetUserState();
        }
    }

    @Override
    public void setTitle(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, redirect, false, "9ec7ea7f",
                new Class[]{int.class}, void.class).isSupport) {
            return;
        }
        // Guards against title updates arriving before initData has found the title view.
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    @Override
    public void dismissProgress() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "c76981a1", new Class[0], void.class).isSupport) {
            return;
        }
        // Closes the whole screen; the presenter's countdown calls this after a code 1 error from
        // the bizId request.
        finish();
    }

    @NonNull
    @Override
    public ChangeMobileActPresenter requirePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "5a3a7a2a", new Class[0],
                ChangeMobileActPresenter.class);
        if (result.isSupport) {
            return (ChangeMobileActPresenter) result.result;
        }
        // Each activity instance gets its own presenter, so flow state such as bizId is not shared
        // between launches.
        return new ChangeMobileActPresenter();
    }
}
