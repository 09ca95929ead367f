/*
 * Declares live room hooks: a tick, a refresh and a two-string event.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * h5直播间回调
 */
public interface IH5RoomCallback {
    PatchRedirect patchRedirect = null;

    void onRoomTick();

    void onRoomEvent(String str, String str2);

    void onRoomRefresh();
}
