/*
 * Takes the remote privacy-prompt config list delivered for the annotated key, checks it, and
 * picks the entry to show on the next launch. cacheDataToLocal parses the JSON text into
 * PrivacyConfigBean objects and hands them to handleLaunchConfig. That method validates the list,
 * sorts it by androidVersion in descending order and picks the highest version the app's version
 * code allows. It saves that entry in the privacy key-value store only when its version is newer
 * than both the version already shown and the client's local version. PrivacyDialog shares these
 * keys and writes KEY_SHOWED_VERSION.
 */
package com.evmeto.module.launch.privacy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.module.launch.privacy.bean.PrivacyConfigBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ConfigInit(initConfigKey = "tb_flow_privacy_guide_config", cacheData = false)
public class PrivacyLaunchConfig extends BaseStaticConfigInit {

    public static PatchRedirect patchRedirect;

    public static final String LABEL = "隐私权限启动配置";

    public static final String PRIVACY_KV_NAME = "privacy_config";
    //用户启动时之前已经展示过的版本
    public static final String KEY_SHOWED_VERSION = "key_privacy_showed_version";
    //预存下次启动需要展示的版本（在本次启动时）
    public static final String KEY_LAUNCH_SHOW_CONFIG = "key_privacy_launch_show_config";
    public static final String KEY_LAUNCH_SHOW_VERSION = "key_privacy_launch_show_version";

    /**
     * One bad entry rejects the whole list: a version of 0 or below, or an empty title or content,
     * makes it invalid, and so does an empty list.
     */
    private boolean isValidConfigList(List<PrivacyConfigBean> configList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{configList}, this, patchRedirect, false, "9df8a582", new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (DYListUtils.isEmpty(configList)) {
            return false;
        }
        for (PrivacyConfigBean bean : configList) {
            if (bean.version <= 0 || TextUtils.isEmpty(bean.title) || TextUtils.isEmpty(bean.content)) {
                return false;
            }
        }
        return true;
    }

    private void sortByAndroidVersion(List<PrivacyConfigBean> configList) {
        if (PatchProxy.proxy(new Object[]{configList}, this, patchRedirect, false, "25db7274", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        Collections.sort(configList, new Comparator<PrivacyConfigBean>() {
            public static PatchRedirect patchRedirect;

            // androidVersion 大的排在前面
            @Override
            public int compare(PrivacyConfigBean bean, PrivacyConfigBean other) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{bean, other}, this, patchRedirect, false, "4b04044c", new Class[]{Object.class, Object.class}, int.class);
                if (result.isSupport) {
                    return (Integer) result.result;
                }
                // Subtracting in reverse order sorts the list in descending order: androidVersion
                // 120 against 100 gives -20, so the 120 entry comes first.
                return other.androidVersion - bean.androidVersion;
            }
        });
    }

    public void handleLaunchConfig(List<PrivacyConfigBean> configList, String data) {
        if (PatchProxy.proxy(new Object[]{configList, data}, this, patchRedirect, false, "39c9f7e3", new Class[]{List.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Runs the base class caching with the parsed list and raw text before validation, so
        // invalid data still reaches it.
        super.cacheDataToLocal(configList, data);
        DYLogSdk.info("Step-LaunchPrivacy", "1.获取到隐私弹窗启动配置");
        if (isValidConfigList(configList)) {
            sortByAndroidVersion(configList);
            PrivacyConfigBean config = pickBestConfig(configList);
            if (config == null) {
                DYLogSdk.info("Step-LaunchPrivacy", "2.没有适合的隐私权限弹窗配置！");
                return;
            }
            DYKV kv = DYKV.getInstance(PRIVACY_KV_NAME);
            // The default -1 applies when no version has been stored, so any positive config
            // version passes the first comparison below.
            int currentShowedVersion = kv.getInt(KEY_SHOWED_VERSION, -1);
            DYLogSdk.info("Step-LaunchPrivacy", "3.之前已经展示过的version= " + currentShowedVersion + " 最合适的version= " + config.version + " 客户端本地version= 3");
            // 3 为客户端本地隐私弹窗版本
            if (config.version > currentShowedVersion && config.version > 3) {
                kv.putInt2(KEY_LAUNCH_SHOW_VERSION, config.version);
                kv.putString2(KEY_LAUNCH_SHOW_CONFIG, JSON.toJSONString(config));
                DYLogSdk.info("Step-LaunchPrivacy", "4. 最合适的隐私弹窗Bean将要在下次启动展示！！！");
                return;
            }
            DYLogSdk.info("Step-LaunchPrivacy", "4. 最合适的隐私弹窗Bean不符合展示条件，下次启动不会展示");
            return;
        }
        DYLogSdk.error("Step-LaunchPrivacy", "2.隐私弹窗启动配置校验失败！ data= " + data);
    }

    @Override
    public void cacheDataToLocal(Object model, String data) {
        if (PatchProxy.proxy(new Object[]{model, data}, this, patchRedirect, false, "ee49d0b4", new Class[]{Object.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The raw JSON text is parsed as an array of PrivacyConfigBean, and the same text is kept
        // for the base caching and the error log.
        handleLaunchConfig(JSON.parseArray(data, PrivacyConfigBean.class), data);
    }

    @Override
    public void onConfigOffline() {
    }

    /**
     * Keeps the entry with the highest version among those whose androidVersion does not exceed
     * the app's version code. On equal versions the earlier entry, which has the higher
     * androidVersion, stays. Example with version code 120 and entries (130, v9), (110, v7), (100,
     * v8): the 130 entry is skipped, v7 is taken, then v8 replaces it. Returns null when no entry
     * fits.
     */
    private PrivacyConfigBean pickBestConfig(List<PrivacyConfigBean> configList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{configList}, this, patchRedirect, false, "3d5b653e", new Class[]{List.class}, PrivacyConfigBean.class);
        if (result.isSupport) {
            return (PrivacyConfigBean) result.result;
        }
        PrivacyConfigBean pickedCfg = null;
        int androidVersion = DYAppUtils.getVersionCode();
        for (int i = 0; i < configList.size(); i++) {
            PrivacyConfigBean tmp = configList.get(i);
            if (androidVersion >= tmp.androidVersion && (pickedCfg == null || tmp.version > pickedCfg.version)) {
                pickedCfg = tmp;
            }
        }
        return pickedCfg;
    }
}
