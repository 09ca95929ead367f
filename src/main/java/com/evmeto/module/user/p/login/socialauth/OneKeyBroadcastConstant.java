/*
 * Gathers the constants shared by the one-key login broadcast: a request code, a tag, the SDK
 * version string, prefixed extra keys and plain parameter keys.
 */
package com.evmeto.module.user.p.login.socialauth;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OneKeyBroadcastConstant {
    public static PatchRedirect patchRedirect = null;

    int requestCode = 0x102;
    String broadcastTag = "broadcast";

    String sdkVersion = "35";

    /**
     * Extra keys are built on this prefix: appIdExtra is "com.evmeto.sdk.broadcast.app_id".
     */
    String broadcastPrefix = "com.evmeto.sdk.broadcast.";
    //发送广播时，传递的参数key
    String appIdExtra = broadcastPrefix + "app_id";
    String appScopeExtra = broadcastPrefix + "app_scope";

    /**
     * These unprefixed keys are separate from the prefixed extras above, so "app_id" and
     * "com.evmeto.sdk.broadcast.app_id" never match each other.
     */
    String packageNameKey = "package_name";
    String sdkVersionKey = "sdk_version";
    String sdkNameKey = "sdk_name";
    String appIdKey = "app_id";
    String appScopeKey = "app_scope";
}
