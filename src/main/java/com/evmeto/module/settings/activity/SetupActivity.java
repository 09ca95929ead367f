/*
 * Main settings screen made of rows for the bound phone number, account write-off, about, cache,
 * platform qualifications, personalized push and logout, all dispatched by onClick on the view id.
 * Other modules (user, H5, home) are reached through DYRouter, and each action is skipped when its
 * provider is missing. Binding a phone number is the only round trip: it launches with request
 * code 34, and onActivityResult refreshes the shown number when that code comes back with
 * RESULT_OK. The cache row is hidden once its size has been filled in.
 */
package com.evmeto.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.home.IModuleHomeProvider;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.settings.R;
import com.evmeto.module.settings.utils.SettingCacheClearUtil;
import com.evmeto.module.settings.widget.SettingEntranceItem;
import com.evmeto.sdk.user.UserInfoManger;

import douyu.domain.extension.ImageLoader;

import tv.douyu.lib.ui.dialog.CMDialog;

public class SetupActivity extends SoraActivity implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    public SettingEntranceItem bindMobileItem;

    public SettingEntranceItem aboutItem;

    public SettingEntranceItem cacheItem;

    public SettingEntranceItem platformQualificationsItem;

    public SettingEntranceItem personalizationPushItem;

    public SettingEntranceItem logoutItem;

    /**
     * Created on the first cache-row click and reused afterwards.
     */
    public SettingCacheClearUtil cacheClearUtil;

    public final String qualificationsUrl = "https://cdn.example/images/platform_qualifications.jpg";

    /**
     * Request code for the bind-phone flow. onClick and onActivityResult use the literal 34, so
     * all three must stay equal.
     */
    public final int requestCodeBindMobile = 34;

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4913640b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.bindMobileItem = (SettingEntranceItem) findViewById(R.id.setting_item_bind_mobile);
        this.bindMobileItem.setOnClickListener(this);
        // Runs right after bindMobileItem is assigned, because updateAccountName writes into that
        // field.
        updateAccountName();
        findViewById(R.id.setting_item_write_off).setOnClickListener(this);
        this.aboutItem = (SettingEntranceItem) findViewById(R.id.item_about);
        this.aboutItem.setOnClickListener(this);
        this.aboutItem.setValue((CharSequence) ("V" + DYAppUtils.getVersionName()));
        this.cacheItem = (SettingEntranceItem) findViewById(R.id.item_cache_setting);
        this.cacheItem.setOnClickListener(this);
        // updateCacheSize adds the app cache directory size to the image loader cache size before
        // the row is set to GONE (8). The size is therefore computed even though the row is not
        // shown.
        updateCacheSize();
        this.cacheItem.setVisibility(8);
        this.platformQualificationsItem = (SettingEntranceItem) findViewById(R.id.setting_item_platform_qualifications);
        this.platformQualificationsItem.setOnClickListener(this);
        this.personalizationPushItem = (SettingEntranceItem) findViewById(R.id.setting_item_personalization_push);
        this.personalizationPushItem.setOnClickListener(this);
        this.logoutItem = (SettingEntranceItem) findViewById(R.id.item_logout);
        this.logoutItem.setOnClickListener(this);
    }

    private void showLogoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7afb31af", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Content is centered with gravity 17 (Gravity.CENTER). Only the right button is given a
        // handler here.
        new CMDialog.Builder(this).setTitle("退出账号").setContentTextWithGravity("确定退出当前账号？", 17).setLeftText("取消").setRightButton("确定", new CMDialog.CMOnClickListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public boolean onClick(View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "bc269ba1", new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return ((Boolean) result.result).booleanValue();
                }
                // With no user provider, confirming does nothing further. Otherwise the user
                // module's rule dialog opens, the home tab is requested and this screen finishes,
                // in that order.
                IModuleUserProvider iModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                if (iModuleUserProvider != null) {
                    iModuleUserProvider.openRuleDialog(SetupActivity.this);
                    IModuleHomeProvider iModuleHomeProvider = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
                    if (iModuleHomeProvider != null) {
                        iModuleHomeProvider.openPage(SetupActivity.this.getContext(), "tab_home");
                    }
                    SetupActivity.this.finish();
                }
                // Returns false on every path once PatchProxy has not handled the click.
                return false;
            }
        }).setLayoutId(R.layout.cm_dialog).build().show();
    }

    private void updateAccountName() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "47699612", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        String phoneNumber = UserInfoManger.getInstance().getPhoneNumber();
        this.bindMobileItem.setValue((CharSequence) phoneNumber);
    }

    private void updateCacheSize() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "299e8dea", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // cacheItem is null until initView assigns it, so an earlier call does nothing.
        if (this.cacheItem != null) {
            // Both sizes are added as raw numbers before DYFileUtils.formatSize turns the total
            // into display text.
            this.cacheItem.setValue((CharSequence) DYFileUtils.formatSize(DYFileUtils.getDirSize(DYFileUtils.getCacheDir()) + ImageLoader.getInstance().getCacheSize()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "7d73c170", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Any other result leaves the shown number unchanged.
        if (requestCode == 34 && resultCode == -1) {
            updateAccountName();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks flagged by DYViewUtils.isFastClick() are dropped before the id dispatch.
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "18a9fde8", new Class[]{View.class}, Void.TYPE).isSupport || DYViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.setting_item_bind_mobile) {
            IModuleUserProvider iModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            if (iModuleUserProvider != null) {
                iModuleUserProvider.openSettingsForResult(this, 34);
            }
        } else if (id == R.id.setting_item_write_off) {
            IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (iModuleH5Provider != null) {
                // The URL comes from the H5 provider's buildH5Url with "115" and true, and the
                // page opens with a fixed title.
                String url = iModuleH5Provider.buildH5Url("115", true);
                iModuleH5Provider.startH5ActivityWithParams(view.getContext(), new H5ActParamsBuilder().setTitle("帐号注销").setUrl(url));
            }
        } else if (id == R.id.item_about) {
            // Because the Bundle is empty, AboutActivity's parseIntent finds no
            // KEY_NEW_APP_VERSION and sets newAppVersion to -1.
            AboutActivity.start(this, new Bundle());
        } else if (id == R.id.item_cache_setting) {
            if (this.cacheClearUtil == null) {
                this.cacheClearUtil = new SettingCacheClearUtil();
            }
            this.cacheClearUtil.clearCache(this, new SettingCacheClearUtil.Callback() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onCacheCleared() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "acb4ff45", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.show("清除缓存成功");
                    // The size is recomputed after clearing, so the row shows the new total.
                    SetupActivity.this.updateCacheSize();
                }
            });
        } else if (id == R.id.item_logout) {
            showLogoutDialog();
        } else if (id == R.id.setting_item_platform_qualifications) {
            IModuleH5Provider iModuleH5Provider2 = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (iModuleH5Provider2 != null) {
                // Opens the qualifications image URL with a title taken from resources and with
                // auto-title turned off.
                iModuleH5Provider2.startH5ActivityWithParams(this, new H5ActParamsBuilder().setUrl("https://cdn.example/images/platform_qualifications.jpg").setTitle(getString(R.string.title_platform_qualifications)).setAutoTitle(false));
            }
        } else if (id == R.id.setting_item_personalization_push) {
            PersonalizationPushActivity.startPersonalizationPush(this, new Bundle());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "75e88a28", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(bundle);
        // The layout is set first, because initView looks up each row by id.
        setContentView(R.layout.activity_setup);
        initView();
    }

    public boolean hasToolbar() {
        return true;
    }
}
