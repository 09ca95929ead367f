/*
 * Takes the remote start-switch value for quick login, stores it in SpHelper preferences and reads
 * it back as a boolean. onResult hands the value to setQuickSwitch, which drops null, and
 * setQuickSwitch calls saveQuickSwitch. getDataType can be called at any time and treats a missing
 * value as DEFAULT_VALUE.
 */
package com.evmeto.module.user.p.login.launch;

import com.evmeto.init.common.configp.ConfigInitP;
import com.evmeto.init.common.configp.NewStartConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.misc.helper.SpHelper;

@ConfigInitP(interfaceKey ="android_start_switch", keys = {"anLoginQuickSwitch"})
public class LoginQuickSwitchLConfigInit extends NewStartConfig<String> {

    public static PatchRedirect patchRedirect;

    public static final String KEY_LOGIN_QUICK_SWITCH = "key_login_quick_switch";

    public static final String DEFAULT_VALUE = "1";

    @Override
    public void onResult(String o) {
        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "34d14a26",
                new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }

        String quickSwitch = o;
        setQuickSwitch(quickSwitch);

    }

    public void setQuickSwitch(String quickSwitch) {
        if (PatchProxy.proxy(new Object[]{quickSwitch}, this, patchRedirect, false, "e335fff5",
                new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        // A null result keeps whatever value an earlier call stored.
        if (quickSwitch != null) {
            saveQuickSwitch(quickSwitch);
        }
    }

    public void saveQuickSwitch(String quickSwitch) {
        if (PatchProxy.proxy(new Object[]{quickSwitch}, this, patchRedirect, false, "0d965550",
                new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The same key is read by getDataType, so this write decides its later answers.
        new SpHelper().putString(KEY_LOGIN_QUICK_SWITCH, quickSwitch);
    }

    public static boolean getDataType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "80b0a31e",
                new Class[0], boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only for the exact text "1". Until a value is saved, the default makes this true;
        // any other stored text, such as "0" or "", gives false.
        return "1".equals(new SpHelper().getString(KEY_LOGIN_QUICK_SWITCH, DEFAULT_VALUE));
    }
}
