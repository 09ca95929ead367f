/*
 * Shows toasts requested by web pages and offers show as a direct helper for native callers.
 * showChannelToast passes the page's "type" through show to ToastUtils2's top toast. showToast
 * turns "duration" and "position" into an Android toast length and gravity for ToastUtils. Both
 * require a non-empty "msg" and report success as soon as the toast is requested.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.ToastUtils2;

import java.util.Map;

/**
 * <p>
 * Toast处理
 */
public class Toast extends BridgeHandler {

    public static final String FRAGMENT_TAG = "bridge_dialog_tag";

    public Toast() {
    }

    /**
     * 快捷Toast
     *
     * @param message  消息
     * @param msg_type 类型,SUCCESS:成功,FAIL:失败
     */
    public static void show(CharSequence message, ToastUtils2.MSG_TYPE msg_type) {
        int y = DYDensityUtils.dip2px(18f);
        // The vertical offset is 18dp converted to pixels and kept at 0 or above.
        new ToastUtils2.ToastGravity(Gravity.TOP).setOffsetY(Math.max(y, 0));
        ToastUtils2.showTopToast(message, msg_type);
    }

    /**
     * 频道内碎片信息提示 Toast
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void showChannelToast(Context context, Map<String, Object> params, DYBridgeCallback callback) {
        String msg = (String) params.get("msg");
        if (TextUtils.isEmpty(msg)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "msg");
            return;
        }

        // Only an Integer 1 selects FAIL. A Long 1, the string "1" or a missing type all give
        // SUCCESS, because equals compares the type as well as the value.
        ToastUtils2.MSG_TYPE type = Integer.valueOf(1).equals(params.get("type")) ? ToastUtils2.MSG_TYPE.FAIL : ToastUtils2.MSG_TYPE.SUCCESS;
        show(msg, type);
        callback.onSuccess(null);
    }

    /**
     * Toast提示
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void showToast(Context context, Map<String, Object> params, DYBridgeCallback callback) {
        String msg = (String) params.get("msg");
        if (TextUtils.isEmpty(msg)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "msg");
            return;
        }
        // If present, duration must be a Number, or the cast throws ClassCastException; when it is
        // missing it defaults to 2.
        Float duration = params.get("duration") == null ? null : ((Number) params.get("duration")).floatValue();
        if (duration == null) {
            duration = 2f;
        }
        // position 0 maps to TOP, 1 or missing to CENTER and any other integer to BOTTOM; a
        // non-Integer value throws ClassCastException.
        Integer position = (Integer) params.get("position");
        if (position == null) {
            position = Gravity.CENTER;
        } else {
            if (position == 0) {
                position = Gravity.TOP;
            } else if (position == 1) {
                position = Gravity.CENTER;
            } else {
                position = Gravity.BOTTOM;
            }
        }

        // Only two lengths exist: a duration above 2, such as 2.5, gives LENGTH_LONG, while 2 or
        // less, including the default, gives LENGTH_SHORT.
        ToastUtils.show(msg, duration > 2 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT, position);
        callback.onSuccess(null);
    }

}
