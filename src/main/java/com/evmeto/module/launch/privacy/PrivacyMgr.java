/*
 * Decides at launch whether a privacy dialog is shown and which content it uses. resolveShowType
 * reads a "clicked" flag from the default store, then loadShowedVersion sets showedVersion from
 * the "privacy_config" store. The choice then falls to the bundled text, a config saved by an
 * earlier launch, or nothing. shouldShowPrivacy and getShowType each run that decision again
 * against storage. getConfig returns a config only after a call that picked SHOW_TYPE_CONFIG has
 * set it.
 */
package com.evmeto.module.launch.privacy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.launch.privacy.bean.PrivacyConfigBean;
import com.evmeto.module.launch.privacy.bean.PrivacyLocalStore;
import com.evmeto.module.launch.utils.PrivacyUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class PrivacyMgr {
    public static final String logTag = "Step-LaunchPrivacy";

    public static PatchRedirect patchRedirect;

    /**
     * Created lazily by getPrivacyKv and null until that first call, so code here reads it through
     * that method rather than directly.
     */
    public DYKV privacyKv;

    /**
     * Assigned only when loadShowableConfig accepts a saved config and never cleared afterwards,
     * so it stays null until one is chosen.
     */
    public PrivacyConfigBean config;

    /**
     * Last privacy version recorded as shown; stays 0 until loadShowedVersion runs inside
     * resolveShowType.
     */
    public int showedVersion;

    public static final int SHOW_TYPE_NONE = 1; //不展示

    public static final int SHOW_TYPE_CONFIG = 2;//展示配置接口数据

    public static final int SHOW_TYPE_LOCAL = 3;//展示本地协议

    /**
     * Retained only in source; the three SHOW_TYPE constants above are the values it marks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivacyShowType {
    }

    /**
     * A config qualifies only if its version is strictly above both the shown version and the
     * bundled version: with showedVersion 4 and bundled 3, version 4 fails and version 5 passes.
     */
    private boolean isNewerConfig(PrivacyConfigBean config) {
        int configPrivacyVersion = config.version;
        return configPrivacyVersion > showedVersion && configPrivacyVersion > PrivacyLocalStore.VERSION_CURRENT;
    }

    private PrivacyConfigBean loadShowableConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "abfdd5c0", new Class[]{}, PrivacyConfigBean.class);
        if (proxyResult.isSupport) {
            return (PrivacyConfigBean) proxyResult.result;
        }
        // The version saved next to the config is checked first, so the JSON is parsed only when
        // it could qualify; the default 0 always fails because the bundled version is 3.
        int configPrivacyVersion = getPrivacyKv().getInt("key_privacy_launch_show_version", 0);
        if (configPrivacyVersion > showedVersion && configPrivacyVersion > PrivacyLocalStore.VERSION_CURRENT) {
            DYLogSdk.info(logTag, "7.上次启动配置接口保存的最合适的配置有效！ mShowedVersion=" + showedVersion + " configPrivacyVersion" + configPrivacyVersion);
            String configStr = getPrivacyKv().getString("key_privacy_launch_show_config", "");
            if (TextUtils.isEmpty(configStr)) {
                DYLogSdk.info(logTag, "7.上次启动配置接口保存的最合适的配置有效,但json数据为空！");
                return null;
            }
            PrivacyConfigBean configBean = null;
            try {
                configBean = JSON.parseObject(configStr, PrivacyConfigBean.class);
            } catch (Exception e) {
                DYLogSdk.info(logTag, "7.启动配置解析失败！ \n" + Arrays.toString(e.getStackTrace()));
            }
            // The parsed bean's own version is checked again, so a saved key of 5 with JSON
            // version 3 is still rejected and config is left unchanged.
            if (configBean == null || !isNewerConfig(configBean)) {//上次保存的无效
                return null;
            }
            config = configBean;
            return configBean;
        } else {
            DYLogSdk.info(logTag, "7.上次启动配置接口保存的配置不符合展示条件，不会展示！ mShowedVersion=" + showedVersion + " configPrivacyVersion" + configPrivacyVersion);
            return null;
        }
    }

    private DYKV getPrivacyKv() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "b41745f7", new Class[]{}, DYKV.class);
        if (proxyResult.isSupport) {
            return (DYKV) proxyResult.result;
        }
        if (privacyKv == null) {
            privacyKv = DYKV.getInstance("privacy_config");
        }
        return privacyKv;
    }

    /**
     * Branch order sets priority. A user who never confirmed gets the local text. Next, a bundled
     * version above the shown one also gets it, e.g. shown 2 and bundled 3. Only after that is the
     * saved config consulted, and loadShowableConfig runs on that branch alone.
     */
    private int resolveShowType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "39495d27", new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        int type;
        boolean hasClickKnowPrivacy = DYKV.getDefault().getBoolean("key_has_click_know_privacy", false);
        // Must run before the comparisons below, because they read showedVersion, which this call
        // fills in and may persist.
        loadShowedVersion(hasClickKnowPrivacy);
        if (!hasClickKnowPrivacy) {//从来没有展示过隐私权限
            type = SHOW_TYPE_LOCAL;
            DYLogSdk.info(logTag, "6.本地从来没有展示过隐私权限，展示本地的隐私政策！");
        } else if (PrivacyLocalStore.VERSION_CURRENT > showedVersion) {//上次展示的版本号，小于本地版本号
            type = SHOW_TYPE_LOCAL;
            DYLogSdk.info(logTag, "6.发现本地隐私政策更新!展示本地的隐私政策 本地版本:" + PrivacyLocalStore.VERSION_CURRENT);
        } else if (loadShowableConfig() != null) {//上次获取配置接口数据成功，且版本号符合展示条件
            type = SHOW_TYPE_CONFIG;
            DYLogSdk.info(logTag, "9. 找到需要展示的隐私弹窗配置！");
        } else {//没有符合展示条件的后台配置

            type = SHOW_TYPE_NONE;
            DYLogSdk.info(logTag, "9. 没有找到需要展示的隐私权限弹窗配置，不展示");
        }
        return type;
    }

    public PrivacyConfigBean getConfig() {
        return config;
    }

    public boolean shouldShowPrivacy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "c2ff007d", new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // An expired start time returns false before resolveShowType, so on this path
        // showedVersion is neither loaded nor saved.
        if (PrivacyUtil.isStartTimeExpired()) {
            return false;
        }
        int showType = resolveShowType();
        return showType == SHOW_TYPE_CONFIG || showType == SHOW_TYPE_LOCAL;
    }

    public int getShowType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "0d20ce9f", new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        // Nothing is cached between calls; each one re-reads both stores and may rewrite the
        // stored shown version.
        return resolveShowType();
    }

    private void loadShowedVersion(boolean hasClickKnowPrivacy) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasClickKnowPrivacy ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "713ac6a4", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (!hasClickKnowPrivacy) {//从未确认过隐私政策，取本地的最新版本
            DYLogSdk.info(logTag, "5.加载mShowedVersion: 之前从没展示过，mShowedVersion=本地版本:" + PrivacyLocalStore.VERSION_CURRENT);
            // Persists 3 even though nothing has been confirmed yet; the next launch still picks
            // the local text because the click flag, not this value, decides that branch.
            saveShowedVersion(PrivacyLocalStore.VERSION_CURRENT);
        } else {
            showedVersion = getPrivacyKv().getInt("key_privacy_showed_version", -1);
            DYLogSdk.info(logTag, "5.加载mShowedVersion: 取之前展示过的版本号:" + showedVersion);
            // -1 means a confirmed user with no stored version; seeding it with the bundled
            // version skips the local branch, so only a newer saved config can show.
            if (showedVersion < 0) {//旧用户更新上来，赋初始值为本地版本
                DYLogSdk.info(logTag, "5.加载mShowedVersion：发现用户是刚更新上来的，给mShowedVersion赋初始值： " + PrivacyLocalStore.VERSION_CURRENT);
                saveShowedVersion(PrivacyLocalStore.VERSION_CURRENT);
            }
        }
    }

    private void saveShowedVersion(int version) {
        if (PatchProxy.proxy(new Object[]{new Integer(version)}, this, patchRedirect, false, "8f3f350a", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        showedVersion = version;
        // The field and the store are updated together so later reads in this process and on later
        // launches agree.
        getPrivacyKv().putInt2("key_privacy_showed_version", showedVersion);
    }

}
