/*
 * Sends one of two fixed event codes, with an empty params string, to the dot listener stored in
 * DYShareUtils.
 */
package com.evmeto.sdk.share.util;

import com.evmeto.sdk.share.listener.DYShareDotListener;

/**
 * The game-account bind dialog's dots, handed to the share dot listener set at app start.
 */
public class BindTencentGameDotUtil {
    public static final String DOT_SHOW = "bind_tencent_game_show";
    public static final String DOT_CONFIRM = "bind_tencent_game_confirm";

    public static void dotShow() {
        dot(DOT_SHOW);
    }

    public static void dotConfirm() {
        dot(DOT_CONFIRM);
    }

    private static void dot(String code) {
        DYShareDotListener listener = DYShareUtils.getDotListener();
        // With no listener set, the event is dropped without error.
        if (listener != null) {
            listener.onShareDot(code, "");
        }
    }
}
