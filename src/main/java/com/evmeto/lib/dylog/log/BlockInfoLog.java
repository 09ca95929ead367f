/*
 * Serializes a BlockInfoBean of device and app fields into a JSON string, and the deprecated log
 * method passes that string to DYLog.info under the fixed tag.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.BlockInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息
 *
 */

public class BlockInfoLog{

    public static final String TAG = "BlockInfo";

    /**
     * 记录基本信息
     * @param bean
     */
    @Deprecated
    public static void log(BlockInfoBean bean) {
        DYLog.info(TAG, toJsonString(bean));
    }

    public static String toJsonString(BlockInfoBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Some keys differ from the bean field names: osVersion is written as systemVersion
            // and channel as chan, so anything reading the log must use the JSON keys.
            jsonObject.put("did", bean.did);
            jsonObject.put("model", bean.model);
            jsonObject.put("versionCode", bean.versionCode);
            jsonObject.put("versionName", bean.versionName);
            jsonObject.put("systemVersion", bean.osVersion);
            jsonObject.put("platform", bean.platform);
            jsonObject.put("chan", bean.channel);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }
}
