/*
 * Every field is a public string that stays null until a caller sets it.
 */
package com.evmeto.module.user.p.login.common;

import java.io.Serializable;

/**
 * Where a login or registration came from (room, category, tag, video, source), sent along with
 * it when set.
 */
public class RegTranBean implements Serializable {
    public String roomId;
    public String cateId;
    public String tagId;
    public String childId;
    public String vid;
    public String fac;
    public String imei;
}
