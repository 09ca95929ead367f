/*
 * Parses the RN debug server string into a Serializable value and formats it back for display.
 * parse picks one of three shapes by prefix (miniapp:, uniqueapp: or a bare host) and fills the
 * flags, app code or numeric id, host and port; any exception turns into a null result.
 * toDisplayString rebuilds a string in the same grammar, so a parsed value can be shown to the
 * user again.
 */
package com.evmeto.module.rn.miniapp.debug.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.miniapp.data.MiniAppConst;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.io.Serializable;

/**
 * rn服务地址解析
 * <br>
 * <br>ip                           仅指定ip
 * <br>ip:port                      指定ip和端口
 * <br>miniapp:miniapp-id           小程序debug
 * <br>miniapp:miniapp-id$ip:port   小程序debug，并指定服务地址
 * <br>uniqueapp:id                 快应用debug
 * <br>uniqueapp:id$ip:port         快应用debug，并指定服务地址
 * <br>
 */

public class RnServerDebugInfo implements Serializable {

    public static final String TAG = MiniAppConst.TAG;

    /**
     * Used whenever the input names no port, and left out by toDisplayString for a bare host.
     */
    public static final int DEFAULT_PORT = 8081;

    public static PatchRedirect patch$Redirect;

    /**
     * 是否miniapp debug
     */
    public boolean mIsMiniApp;

    /**
     * 是否快应用封装debug
     */
    public boolean mIsUniqueApp;
    public int mUniqueAppId;

    /**
     * miniapp app code
     */
    public String mAppCode;

    /**
     * miniapp debug的时候，JSComponent名字，取app code最后一部分
     */
    public String mComponentName;

    public String mHost;
    public int mPort = DEFAULT_PORT;

    /**
     * 解析rn debug信息
     *
     * @param ipPort
     * @return 解析失败时返回null
     */
    public static RnServerDebugInfo parse(String ipPort) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ipPort}, null, patch$Redirect, true, "e63d234c",
                new Class[]{String.class}, RnServerDebugInfo.class);
        if (result.isSupport) {
            return (RnServerDebugInfo) result.result;
        }
        RnServerDebugInfo ret = new RnServerDebugInfo();
        try {
            if (ipPort.startsWith(MiniAppConst.SCHEME_MINIAPP)) {
                ret.mIsMiniApp = true;
                ret.mIsUniqueApp = false;
                int i = ipPort.indexOf('$', MiniAppConst.SCHEME_MINIAPP.length());
                if (i == -1) {
                    ret.mAppCode = MiniAppConst.APP_CODE_PREFIX + ipPort.substring(MiniAppConst.SCHEME_MINIAPP.length());
                } else {
                    ret.mAppCode = MiniAppConst.APP_CODE_PREFIX + ipPort.substring(MiniAppConst.SCHEME_MINIAPP.length(), i);
                    // Only the first two pieces after the split are used, so any further ':'
                    // pieces are ignored.
                    String[] ss = ipPort.substring(i + 1).split("\\:");
                    ret.mHost = ss[0];
                    if (ss.length > 1) {
                        ret.mPort = Integer.parseInt(ss[1]);
                    }
                }
                // The prefix itself contains dots, so lastIndexOf always finds one; an empty id
                // such as plain miniapp: gives an empty component name.
                ret.mComponentName = ret.mAppCode.substring(ret.mAppCode.lastIndexOf('.') + 1);
            } else if(ipPort.startsWith("uniqueapp:")) {
                ret.mIsUniqueApp = true;
                ret.mIsMiniApp = false;
                // 10 is the length of "uniqueapp:", so the id starts right after the scheme;
                // uniqueapp:12$host:9000 gives id 12, host "host" and port 9000, while a
                // non-numeric id throws and parse returns null.
                int i = ipPort.indexOf('$', 10);
                if (i == -1) {
                    ret.mUniqueAppId = Integer.parseInt(ipPort.substring(10));
                } else {
                    ret.mUniqueAppId = Integer.parseInt(ipPort.substring(10, i));
                    String[] ss = ipPort.substring(i + 1).split("\\:");
                    ret.mHost = ss[0];
                    if (ss.length > 1) {
                        ret.mPort = Integer.parseInt(ss[1]);
                    }
                }
            } else {
                ret.mIsMiniApp = false;
                ret.mIsUniqueApp = false;
                String[] ss = ipPort.split("\\:");
                ret.mHost = ss[0];
                if (ss.length > 1) {
                    ret.mPort = Integer.parseInt(ss[1]);
                }
            }
        } catch (Exception e) {
            ret = null;
            LogUtil.logThrowable(true, TAG, e.getMessage(), e);
        }
        return ret;
    }

    /**
     * 友好显示
     *
     * @return
     */
    public String toDisplayString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "4bf44b7f", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder ret = new StringBuilder();
        if (mIsMiniApp) {
            String appCode = mAppCode;
            // Removes only the prefix that parse added, so miniapp.android.foo.bar is shown as
            // miniapp:foo.bar followed by $host:port.
            if (appCode.startsWith(MiniAppConst.APP_CODE_PREFIX)) {
                appCode = appCode.substring(MiniAppConst.APP_CODE_PREFIX.length());
            }
            // The mini-app and unique-app forms always print "$host:port", including the default
            // port 8081.
            ret.append(MiniAppConst.SCHEME_MINIAPP).append(appCode).append("$").append(mHost).append(":").append(mPort);
        } else if (mIsUniqueApp) {
            ret.append("uniqueapp:").append(mUniqueAppId).append("$").append(mHost).append(":").append(mPort);
        } else {
            ret.append(mHost);
            if (mPort != DEFAULT_PORT) {
                ret.append(":").append(mPort);
            }
        }
        return ret.toString();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e7bd4864", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "RnServerDebugInfo{" +
                "mIsMiniApp='" + mIsMiniApp + '\'' +
                "mAppCode='" + mAppCode + '\'' +
                ", mComponentName='" + mComponentName + '\'' +
                ", mHost='" + mHost + '\'' +
                ", mPort=" + mPort +
                '}';
    }

}
