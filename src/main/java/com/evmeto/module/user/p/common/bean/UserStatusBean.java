/*
 * Holds a few account status flags parsed by fastjson; each is kept as the raw string from the key
 * in its JSONField annotation, and nothing here converts them.
 */
package com.evmeto.module.user.p.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 *
 * 用户状态信息 bean
 *
 */
public class UserStatusBean implements Serializable {

    public static PatchRedirect patch$Redirect;

    @JSONField(name = "phone_status")
    public String phoneStatus;

    /**
     * Filled from the is_own_room key, whatever the Java name suggests.
     */
    @JSONField(name = "is_own_room")
    public String hasRoom;

    @JSONField(name = "ident_status")
    public String identStatus;

    @JSONField(name = "virtualSwitch")
    public String virtualSwitch;
}
