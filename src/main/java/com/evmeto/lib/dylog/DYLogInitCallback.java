package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Supplies identity values. getServerType returns the enum that DYLogEncryptionUtils.setServerType
 * turns into 0 or 1.
 */
public interface DYLogInitCallback {

    PatchRedirect patchRedirect = null;

    String getAppId();

    /**
     * @return 用户id
     */
    long getUserId();

    /**
     * @return Server 的类型
     */
    DYLogEncryptionUtils.ServerType getServerType();

    /**
     * @return App version
     */
    String getAppVersion();


    /**
     * @return device id
     */
    String getDid();
}
