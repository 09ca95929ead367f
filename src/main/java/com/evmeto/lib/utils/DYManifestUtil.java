/*
 * Caches the channel of this install. init reads it once the application context is set, and every
 * getter goes through info, which calls init again, so a context set later is still picked up.
 * When nothing was read, the default info from ChannelReader is returned without caching, and
 * reading is tried again on the next call.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

import com.evmeto.lib.utils.ChannelReader.ChannelInfo;
import com.evmeto.lib.utils.ChannelReader.ChannelReader;

/**
 * The install's channel, read once from the channel block of the app's own APK (ChannelReader);
 * an APK without one is channel "market" with the default channel id.
 */
public class DYManifestUtil {
    public static final String defaultChannelId = "0";
    private static ChannelInfo channelInfo;

    public static synchronized void init() {
        if (channelInfo == null && DYLibUtilsConfig.getContext() != null) {
            channelInfo = ChannelReader.readChannelInfo(DYLibUtilsConfig.getContext(), DYLibUtilsConfig.getContext().getPackageName());
        }
    }

    private static ChannelInfo info() {
        init();
        return channelInfo != null ? channelInfo : ChannelReader.defaultChannelInfo();
    }

    public static String getChannel() {
        return info().getChannel();
    }

    public static String getAppChannel() {
        return getChannel();
    }

    public static String getChannelId() {
        String id = info().getChannelId();
        // An empty channel id becomes defaultChannelId.
        return TextUtils.isEmpty(id) ? defaultChannelId : id;
    }

    public static String getChannelCode() {
        return getChannelId();
    }

    /**
     * The "BUILD_NUMBER" meta-data of the manifest, "" when absent.
     */
    public static String getBuildNumber() {
        // A null context makes getMetaValue fail inside its try and return "".
        return DYMetaUtils.getMetaValue(DYLibUtilsConfig.getContext(), "BUILD_NUMBER");
    }
}
