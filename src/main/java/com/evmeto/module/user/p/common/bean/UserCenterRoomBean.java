/*
 * fastjson maps the snake_case keys of the room object onto these public fields, and is_vertical
 * is read as an int.
 */
package com.evmeto.module.user.p.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The user's own room as the user-info answer carries it under "room".
 */
public class UserCenterRoomBean implements Serializable {
    @JSONField(name = "room_id")
    public String roomId;
    @JSONField(name = "room_type")
    public String roomType;
    @JSONField(name = "is_vertical")
    public int isVertical;
    @JSONField(name = "vertical_src")
    public String verticalSrc;
}
