/*
 * Callback contract that receives each TimingBean the WebView clients build, for both page timing
 * and load errors.
 */
package com.evmeto.lib.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * @file H5AnalysisListener.java
 * <p/>
 * 页面加载时长分析数据回调器
 */
public interface H5AnalysisListener {
    PatchRedirect patchRedirect = null;

    void onTiming(TimingBean timingBean);
}
