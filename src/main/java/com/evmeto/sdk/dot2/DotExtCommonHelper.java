/*
 * Keeps process-wide tracking state in static fields and writes it into a DotExt. fillCommonParams
 * copies a fixed set of eleven values from infoBean into the ext map. updatePreActionCode chains
 * action codes so each event records the one before it.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.bean.DotInfoBean;

/**
 * Description :埋点帮助类
 */

public class DotExtCommonHelper {
    public static PatchRedirect patchRedirect; 
    public static DotInfoBean infoBean;

    public static String preActionCode;

    /**
     * 将公共参数放入 dotExt 的扩展字段中
     */
    public static void fillCommonParams(DotExt dotExt) {


        if (PatchProxy.proxy(new Object[]{dotExt}, null, patchRedirect, true, "ecc54350", new Class[]{DotExt.class}, Void.TYPE).isSupport) {
            return;
        }


        // With infoBean unset, nothing is added. Once it is set, all eleven keys are written even
        // when a value is null, overwriting any ext entries with the same keys.
        if(infoBean!=null) {
            dotExt.putExt("_st_source", infoBean._st_source);
            dotExt.putExt("_channel_type", infoBean._channel_type);
            dotExt.putExt("_lt_acc_id", infoBean._lt_acc_id);
            dotExt.putExt("_lt_cam_id", infoBean._lt_cam_id);
            dotExt.putExt("_lt_adg_id", infoBean._lt_adg_id);
            dotExt.putExt("_lt_cre_id", infoBean._lt_cre_id);
            dotExt.putExt("_lt_mat_id", infoBean._lt_mat_id);
            dotExt.putExt("_lt_ad_click_ts", infoBean._lt_ad_click_ts);
            dotExt.putExt("_is_new", infoBean._is_new);
            dotExt.putExt("_new_dt", infoBean._new_dt);
            dotExt.putExt("_startup_cnts_td", infoBean._startup_cnts_td);
        }
    }

    /**
     * 调用一次updatePreActionCode，设置pac后，与当前的值互换
     */
    public static void updatePreActionCode(String actionCode,DotExt dotExt){

        if (PatchProxy.proxy(new Object[]{actionCode, dotExt}, null, patchRedirect, true, "b96cd3c5", new Class[]{String.class, DotExt.class}, Void.TYPE).isSupport) {
            return;
        }

        // preActionCode starts as null, which passes this check, so the first call sets pac to
        // null. After that, calls with "A" and then "B" give the second DotExt the pac "A".
        if(!"".equals(preActionCode)){
            dotExt.set_pre_action_code(preActionCode);
        }
        preActionCode = actionCode;
    }


}
