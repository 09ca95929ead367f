/*
 * Supplies app-specific rules to BundleManager. The bundle directory name comes from the
 * CLIENT_AID manifest meta-data, and any module listed in LocalAssetsJsBundleLoadUtil.MODULE_NAMES
 * is reported as neither enabled nor allowed because it ships in assets. loadAssets first clears
 * old bundles when the reset flag is set, then copies the bundled assets to the host's bundle
 * path. Once the copy reports an app code, it registers a DYBundleInfo for that code and loads the
 * bundle on the manager's queue.
 */
package com.evmeto.module.rn.impl;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYMetaUtils;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.update.AssetsJsBundleLoadFinishListener;
import com.evmeto.sdk.rn.update.AssetsLoadFinishListener;
import com.evmeto.sdk.rn.update.BundleManager;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.update.DYBundleInfo;
import com.evmeto.sdk.rn.update.DownloadUtil;
import com.evmeto.sdk.rn.update.LoadUtil;
import com.evmeto.sdk.rn.update.LocalAssetsJsBundleLoadUtil;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.util.Arrays;

public class BundleManagerImpl extends BundleManager {

    public BundleManagerImpl(Context context, int appCode, DYReactHost reactHost) {
        super(context, appCode, reactHost);
    }

    /**
     * This value is static, so it is shared by all instances; while it stays empty, getBundleDir
     * re-reads the meta-data on each call.
     */
    public static String clientAid = "";

    @Override
    public String getBundleDir() {
        if (TextUtils.isEmpty(clientAid)) {
            clientAid = DYMetaUtils.getMetaData(DYEnvConfig.application, "CLIENT_AID");
        }
        return clientAid;
    }

    @Override
    public boolean isBundleEnabled(String cName) {
        // 不在本地assets自带bundle列表中时返回true
        return !Arrays.asList(LocalAssetsJsBundleLoadUtil.MODULE_NAMES).contains(cName);
    }

    @Override
    public boolean isBundleAllowed(String cName) {
        // 不在本地assets自带bundle列表中时返回true
        return !Arrays.asList(LocalAssetsJsBundleLoadUtil.MODULE_NAMES).contains(cName);
    }

    @Override
    public void loadAssets(final AssetsLoadFinishListener listener) {
        //判断是否需要删除之前生成的bundle
        // The main and webm hosts share the bundle dir, so one of them checks and cleans it, before
        // either copies into it.
        synchronized (DownloadUtil.LOCK) {
            // The check, the clean and the flag reset all run under DownloadUtil.LOCK, so other
            // holders of that lock never see the flag still set after the directory has been
            // cleaned.
            if (LocalAssetsJsBundleLoadUtil.isResetJsBundle()) {
                LoadUtil.cleanBundle();
                LocalAssetsJsBundleLoadUtil.setResetJsBundle(false);
            }
        }
        LocalAssetsJsBundleLoadUtil.copyLocalAssetsJsBundle(context, 0, reactHost.getBundlePath(), new AssetsJsBundleLoadFinishListener() {

            @Override
            public void onFinish(String appCode) {
                // The copy reports from an io thread; the manager's state changes on its queue.
                postToQueue(() -> {
                    // An empty app code ends the load with listener.onFinish(true), and no bundle
                    // is registered or loaded.
                    if (TextUtil.isEmpty(appCode)) {
                        listener.onFinish(true);
                        return;
                    }
                    DYBundle bundle = DYBundle.get(appCode);
                    if (bundle != null) {
                        LogUtil.logInfo(true, tag, "loadAssetsJsBundle onFinish " + "bundle = " + bundle + ", appCode = " + appCode);
                        DYBundleInfo bundleInfo = new DYBundleInfo(bundle);
                        bundleInfos.put(bundle, bundleInfo);
                        loadBundle(bundle);
                    }
                });
            }
        });
    }

}
