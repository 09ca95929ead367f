/*
 * Abstract base activity that shows a React Native screen as a DYReactFragment inside a layout,
 * driving the shared ReactInstanceManager from DYReactApplication directly instead of using a
 * delegate. onCreate applies the day or night theme, inflates the layout returned by
 * applyDarkStyle or a default one, then reads the "data" extra to add the fragment; when that
 * extra is missing it shows a toast and finishes. Resume, pause and destroy are forwarded to the
 * instance manager, and onDefaultBack is the fallback whenever React Native does not handle back.
 */
package com.evmeto.sdk.rn.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseLazyFragment;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.R;
import com.evmeto.sdk.rn.common.DYRnViewType;
import com.evmeto.sdk.rn.fragment.DYReactFragment;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * RN Activity 父类
 */
public abstract class DYReactFragmentContainerActivity extends SoraActivity implements DefaultHardwareBackBtnHandler {
    public static PatchRedirect patchRedirect;
    public long startTime = -1L;


    /**
     * 返回页面布局id，不大于0时使用默认布局
     */
    public abstract int applyDarkStyle();

    public boolean enableCustomStatusBar() {
        return true;
    }

    @Override
    public void initToolBar(int title) {
    }

    /**
     * Empty hook that subclasses can override; it runs when JS leaves a back press unhandled and
     * when handleReactBackPress finds no React instance.
     */
    public void onDefaultBack() {
    }

    private void parseBundleData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "526a5c23", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("DYReactFragmentContainerActivity", "parseBundleData");
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            // If "componentId" is absent, a fixed default component id is used; "isMain" defaults
            // to false.
            String scene = bundle.getString("componentId", "DYRNDouyuBlindBox.DYRNTBOX");
            boolean isMain = bundle.getBoolean("isMain", false);
            this.addReactFragment(scene, isMain);
        } else {
            // Without the "data" extra no fragment is added and the page closes.
            ToastUtils.show("参数异常，无法打开页面！");
            finish();
        }
    }

    private void addReactFragment(String scene, boolean isMainScene) {
        if (PatchProxy.proxy(new Object[]{scene, new Byte(isMainScene ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e43718e9", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        // The screen id and root view type go into the fragment's arguments alongside the scene
        // passed to newInstance.
        bundle.putString("screen", scene);
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());

        DYBaseLazyFragment fragment = DYReactFragment.newInstance(scene, isMainScene, bundle);
        // Requires the layout set in onCreate to contain R.id.fragment_layout, which is why
        // parseBundleData runs after setContentView.
        fragmentTransaction.add(R.id.fragment_layout, fragment);
        fragmentTransaction.commit();

        // Marks the fragment visible right after the transaction is committed.
        fragment.setUserVisibleHint(true);
    }

    @Override
    public void initToolbarViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ed81a0ed", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Flags are applied only on API 23 and above; setSystemUiVisibility replaces the previous
        // flag set instead of adding to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "260fed18", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        // The method reference becomes the back-button handler, so an unhandled JS back press
        // calls onDefaultBack, not this class's invokeDefaultOnBackPressed.
        DYReactApplication.getInstance().getReactNativeHost().getReactInstanceManager().onHostResume(this, this::onDefaultBack);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4244bebf", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
        // Pause reaches the instance manager after super.onPause, the same order onDestroy uses.
        DYReactApplication.getInstance().getReactNativeHost().getReactInstanceManager().onHostPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "7df5346d", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("DYReactFragmentContainerActivity", "onCreate");
        if (BaseThemeUtils.isDarkMode()) {
            setTheme(R.style.DYRnNight);
        } else {
            setTheme(R.style.DYRnDay);
        }
        super.onCreate(savedInstanceState);
        int layoutId = applyDarkStyle();
        // Any value of 0 or below selects the default container layout.
        setContentView(layoutId > 0 ? layoutId : R.layout.activity_rn_fragment_container);
        parseBundleData();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "895218df", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        DYReactApplication.getInstance().getReactNativeHost().getReactInstanceManager().onHostDestroy(this);
    }

    public void handleReactBackPress() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "568b87c5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYReactHost mReactNativeHost = DYReactApplication.getInstance().getReactNativeHost();
        // Back goes to React Native only when the host already has an instance; otherwise
        // onDefaultBack handles it directly.
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onBackPressed();
        } else {
            onDefaultBack();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "93cf52fa", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onBackPressed();
    }
}
