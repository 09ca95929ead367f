/*
 * Event that carries a new avatar URL and has a string name constant.
 */
package com.evmeto.api.user.event;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 用户更新头像后发送事件
 *
 */
public class UpdateAvatarEvent {

    public static PatchRedirect patchRedirect;
    public static final String EVENT_NAME = "update_avatar";

    /**
     * The constructor overwrites this default, so passing null leaves the field null.
     */
    public String avatarUrl = "";
    public UpdateAvatarEvent(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
