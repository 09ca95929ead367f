/*
 * Holds the string codes that tell a video room ("0") from an audio room ("1").
 */
package com.evmeto.module.base.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface RoomType{

	public static final String ROOM_TYPE_LIVE_VIDEO = "0"; //视频
	public static final String ROOM_TYPE_LIVE_AUDIO = "1"; //电台

	// 热修复补丁重定向
	PatchRedirect patch$Redirect = null;

}
