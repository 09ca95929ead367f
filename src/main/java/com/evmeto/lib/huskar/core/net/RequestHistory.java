/*
 * Holds the URL, raw response and time of the last patch-list request, filled in by
 * NetworkPatchLoader.load.
 */
package com.evmeto.lib.huskar.core.net;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Description : 补丁请求的历史记录，主要是请求时的URL和网络返回的数据
 */

public class RequestHistory {
    public static PatchRedirect patch$Redirect;
    public String reqeustUrl;
    public String responseData;
    public long requestNetPatchTime = 0;
}
