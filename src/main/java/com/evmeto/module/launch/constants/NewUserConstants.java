/*
 * Holds the names used for new-user key-value storage and one- and two-day spans in milliseconds;
 * 2·24·60·60·1000 = 172,800,000 fits in an int, so the int product does not overflow.
 */
package com.evmeto.module.launch.constants;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface NewUserConstants {
    PatchRedirect patchRedirect = null;
    String kvMapName = "new_user_kv_map";
    String appKeysName = "new_user_key_apps";
    // 一天的毫秒数
    long oneDayMillis = 24 * 60 * 60 * 1000;
    // 两天的毫秒数
    long twoDaysMillis = 2 * 24 * 60 * 60 * 1000;
}
