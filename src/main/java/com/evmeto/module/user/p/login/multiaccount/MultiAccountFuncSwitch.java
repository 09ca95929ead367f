/*
 * Decides whether multi-account switching is available by combining a remote config switch, a
 * remote minimum level and a locally stored flag. refreshLocalSwitch sets the local flag once the
 * remote switch is on and the user's level reaches the configured level. After that it defers to
 * isFeatureEnabled, which needs both the remote switch and the stored flag. Nothing here sets the
 * flag back to false, so a later level drop does not take access away, while turning the remote
 * switch off still disables the feature.
 */
package com.evmeto.module.user.p.login.multiaccount;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;

public class MultiAccountFuncSwitch {

    public static PatchRedirect patchRedirect;
    /**
     * DYKV key for the stored flag; it is written only as true, in refreshLocalSwitch.
     */
    public static final String CAN_USE_MULTI_ACCOUNT_KEY = "can_use_multi_account";
    public static final String VENUS_SWITCH_KEY = "venus_android_switch";
    public static final String MULTI_ACCOUNT_SWITCH_KEY = "multiAccountSwitch";
    public static final String MULTI_ACCOUNT_LEVEL_KEY = "multiAccountLevel";

    /**
     * 刷新本地开关
     *
     * @return true：功能最终开启
     */
    public static boolean refreshLocalSwitch() {
        PatchRedirect patchRedirect = MultiAccountFuncSwitch.patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "cd52cba2", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        // Once the flag has been granted, the level check is skipped and only the remote switch
        // still matters.
        if (DYKV.getDefault().getBoolean(CAN_USE_MULTI_ACCOUNT_KEY, false)) {
            return isFeatureEnabled();
        }

        DYLogSdk.error("[Multi-Account]", "[switch]刷新本地开关 - start");

        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // The user's level as the user info stored it.
        int level = userProvider.getLevel();
        boolean config = isRemoteSwitchOn();
        int configLevel = getLevelConfig();

        DYLogSdk.error("[Multi-Account]", "[switch]刷新本地开关，" +
                "总开关 = " + config + "，配置等级 = " + configLevel + ",当前等级 = " + level);

        // For example, with the switch on and the configured level 120, a user at level 150 gets
        // the flag set, while one at level 100 gets false and nothing is stored.
        if (!config || level < configLevel) {
            return false;
        }

        DYKV.getDefault().putBoolean(CAN_USE_MULTI_ACCOUNT_KEY, true);
        DYLogSdk.error("[Multi-Account]", "[switch]刷新本地开关，本地开关 打开");
        return true;
    }

    /**
     * 功能是否启用
     */
    public static boolean isFeatureEnabled() {
        PatchRedirect patchRedirect = MultiAccountFuncSwitch.patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d3ac186e", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        boolean config = isRemoteSwitchOn();
        boolean local = DYKV.getDefault().getBoolean(CAN_USE_MULTI_ACCOUNT_KEY, false);

        // Both sides are required: a stored flag with the remote switch off still reports the
        // feature as unavailable.
        boolean finalResult = config && local;
        DYLogSdk.info("[Multi-Account]", "[switch]" + "多账号切换功能当前" +
                (finalResult ? "可用" : "不可用 ->") + "(remote = " + config + ", local = " + local + ")");

        return finalResult;
    }

    /**
     * 拉设置等级配置
     */
    public static int getLevelConfig() {
        PatchRedirect patchRedirect = MultiAccountFuncSwitch.patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6bc4f92f", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // 120 is passed as the fallback when the configured string cannot be parsed, so a missing
        // config still means a level 120 threshold.
        return DYNumberUtils.parseInt(ConfigDataUtil.getStringField(VENUS_SWITCH_KEY, MULTI_ACCOUNT_LEVEL_KEY), 120);
    }

    /**
     * 功能被远程开关是否打开
     */
    public static boolean isRemoteSwitchOn() {
        PatchRedirect patchRedirect = MultiAccountFuncSwitch.patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "dabac9af", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Only the exact string "1" counts as on; a null field or any other value reads as off,
        // because "1".equals(null) is false.
        return "1".equals(ConfigDataUtil.getStringField(VENUS_SWITCH_KEY, MULTI_ACCOUNT_SWITCH_KEY));
    }
}
