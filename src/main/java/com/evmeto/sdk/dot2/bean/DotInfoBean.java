/*
 * Serializable holder for tracking attributes, each a String that @JSONField maps to a JSON key
 * equal to its field name, so fastjson reads and writes these underscore names. toString lists
 * every field in declaration order unless the patch redirect supplies the string.
 */
package com.evmeto.sdk.dot2.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

/**
 * 埋点采集字段信息
 */

public class DotInfoBean implements Serializable {

    public static PatchRedirect patch$Redirect;


    /**
     * All fields are public, nullable Strings, even those holding counts, dates and timestamps; no
     * conversion or validation happens in this class.
     */
    @JSONField(name = "_st_source")
    public String _st_source;
    @JSONField(name = "_channel_type")
    public String _channel_type;
    @JSONField(name = "_lt_acc_id")
    public String _lt_acc_id;
    @JSONField(name = "_lt_cam_id")
    public String _lt_cam_id;//计划ID
    @JSONField(name = "_lt_adg_id")
    public String _lt_adg_id;//组ID
    @JSONField(name = "_lt_cre_id")
    public String _lt_cre_id;
    @JSONField(name = "_lt_mat_id")
    public String _lt_mat_id;//物料ID
    @JSONField(name = "_lt_ad_click_ts")
    public String _lt_ad_click_ts;//点击时间
    @JSONField(name = "_is_new")
    public String _is_new;//是否是新用户
    @JSONField(name = "_new_dt")
    public String _new_dt;//年月日
    @JSONField(name = "_startup_cnts_td")
    public String _startup_cnts_td;//累计启动次数

    @Override
    public String toString() {


        // When the patch redirect reports support, its result replaces the whole built string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "56aefb1d", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }


        // A null field prints as the text null inside the quotes, e.g. _is_new='null'.
        return "DotInfoBean{" +
                "_st_source='" + _st_source + '\'' +
                ", _channel_type='" + _channel_type + '\'' +
                ", _lt_acc_id='" + _lt_acc_id + '\'' +
                ", _lt_cam_id='" + _lt_cam_id + '\'' +
                ", _lt_adg_id='" + _lt_adg_id + '\'' +
                ", _lt_cre_id='" + _lt_cre_id + '\'' +
                ", _lt_mat_id='" + _lt_mat_id + '\'' +
                ", _lt_ad_click_ts='" + _lt_ad_click_ts + '\'' +
                ", _is_new='" + _is_new + '\'' +
                ", _new_dt='" + _new_dt + '\'' +
                ", _startup_cnts_td='" + _startup_cnts_td + '\'' +
                '}';
    }
}
