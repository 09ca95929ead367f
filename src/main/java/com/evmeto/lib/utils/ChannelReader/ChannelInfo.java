/*
 * Holds the channel name read for an APK and a map of its other key/value entries. getChannelId
 * looks up the channel id in that map. Like the rest of this package, it first lets PatchProxy
 * answer the call, and uses that result whenever isSupport is true.
 */
package com.evmeto.lib.utils.ChannelReader;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

/**
 * @Description: 承载 渠道信息
 */
public class ChannelInfo {

    public static PatchRedirect patchRedirect;
    /**
     * 渠道
     */
    public final String channel;
    /**
     * 其他渠道信息
     */
    public final Map<String, String> extras;

    public ChannelInfo(String channel, Map<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b622310b", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // If extras is null, this returns DEFAULT_CHANNEL_ID. If extras exists but has no
        // "channelId" key, Map.get returns null, not the default.
        return extras != null ? extras.get(ChannelReader.CHANNEL_ID_KEY) : ChannelReader.DEFAULT_CHANNEL_ID;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
