/*
 * Builds small JSON payloads about React Native bundle handling and passes them to ApmManager.
 * Both methods build the same flat key/value list: type, then err_code only when type is
 * TYPE_ERROR, then module holding bundle_id. DYDotUtils.pairsToJson turns that list into a string.
 * The two methods differ only in the log key: reportDebug sends under LOG_KEY_DEBUG and reportLog
 * sends under LOG_KEY_LOG.
 */
package com.evmeto.sdk.rn.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot.DYDotUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.amp.ApmManager;

/**
 * RN统计上报工具
 */
public class RnDotUtil {
    public static PatchRedirect patch;

    /**
     * TYPE_ERROR is the only type that adds an err_code pair to a report.
     */
    public static final int TYPE_ERROR = 0;

    public static final int TYPE_OK = 1;

    public static final int CODE_1000 = 1000;

    public static final int CODE_2001 = 2001;

    public static final int CODE_3001 = 3001;

    public static final int CODE_1000_OK = 1000;

    public static final int CODE_2001_OK = 2001;

    public static final int CODE_2002_OK = 2002;

    public static final int CODE_3001_OK = 3001;

    public static final String LOG_KEY_DEBUG = "log_rn_d";

    public static final String LOG_KEY_LOG = "log_rn_l";

    /**
     * Example: type TYPE_ERROR, err_code 2001, bundle_id "b" gives the list
     * type,0,err_code,2001,module,b. TYPE_OK gives type,1,module,b.
     */
    public static void reportDebug(int type, int err_code, String bundle_id, String module) {

        if (PatchProxy.proxy(new Object[]{type,err_code,bundle_id,module}, null, patch, true, "b231b7c5", new Class[]{int.class,int.class,String.class,String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Keys sit at even positions and their values follow at odd positions, so the order of the
        // adds matters.
        List<String> tmp = new ArrayList<>();
        tmp.add("type");
        tmp.add(String.valueOf(type));
        if (type == TYPE_ERROR) {
            tmp.add("err_code");
            tmp.add(String.valueOf(err_code));
        }
        tmp.add("module");
        tmp.add(bundle_id);
        String s = DYDotUtils.pairsToJson(tmp.toArray((new String[]{})));
        ApmManager.getInstance().report(LOG_KEY_DEBUG, s);
    }

    /**
     * Builds the same payload as reportDebug, but sends it under LOG_KEY_LOG.
     */
    public static void reportLog(int type, int err_code, String bundle_id) {

        if (PatchProxy.proxy(new Object[]{type,err_code,bundle_id}, null, patch, true, "33eb2139", new Class[]{int.class,int.class,String.class}, Void.TYPE).isSupport) {
            return;
        }

        List<String> tmp = new ArrayList<>();
        tmp.add("type");
        tmp.add(String.valueOf(type));
        if (type == TYPE_ERROR) {
            tmp.add("err_code");
            tmp.add(String.valueOf(err_code));
        }
        tmp.add("module");
        tmp.add(bundle_id);
        String s = DYDotUtils.pairsToJson(tmp.toArray((new String[]{})));
        ApmManager.getInstance().report(LOG_KEY_LOG, s);
    }
}
