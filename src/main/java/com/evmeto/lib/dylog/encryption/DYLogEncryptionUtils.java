/*
 * Keeps encryption settings in static fields shared by the whole process: a key, a platform name,
 * a fixed encryption version, and the server type stored as an int.
 */
package com.evmeto.lib.dylog.encryption;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYLogEncryptionUtils {
    public static PatchRedirect patchRedirect;

    public static final int ENCRYPT_VERSION = 1;
    public static String key = "";
    public static int serverType = 0;
    public static String platform = "android";


    public static void setKey(String key) {
        DYLogEncryptionUtils.key = key;
    }

    public static int getServerType() {
        return serverType;
    }

    public static String getKey() {
        return DYLogEncryptionUtils.key;
    }

    public static void setServerType(ServerType serverType) {
        // SERVERTYPE_RELEASE maps to 0, and any other value, including SSERVERTYPE_TEST or null,
        // maps to 1.
        if(ServerType.SERVERTYPE_RELEASE == serverType) {
            DYLogEncryptionUtils.serverType = 0;
        }else {
            DYLogEncryptionUtils.serverType = 1;
        }
    }

    public enum ServerType {
        SERVERTYPE_RELEASE, SSERVERTYPE_TEST;
        public static PatchRedirect patchRedirect;
    }
}
