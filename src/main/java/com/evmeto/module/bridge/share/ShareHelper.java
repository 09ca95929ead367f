/*
 * Turns bridge share requests, given as parameter maps, into ShareBridge share windows and reports
 * outcomes through a DYBridgeCallback plus analytics dots. processShare and processShareResult
 * both get a ShareBridge from setBridge, fill user fields with checkParams, convert the map into a
 * bean by a JSON round-trip and call scheduleShare. The status callback installed by setBridge
 * feeds addShareResultDot, which reads source and ext from the shareDot JSON and records them with
 * a numeric type code from getShareTypeCodeByType. Each method first consults PatchProxy and, when
 * it reports isSupport, skips its own body.
 */
package com.evmeto.module.bridge.share;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.ShareDotUtil;
import com.evmeto.sdk.sharebridge.ShareActivityBean;
import com.evmeto.sdk.sharebridge.ShareBridge;
import com.evmeto.sdk.sharebridge.card.bean.ShareCardDataBean;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ShareHelper {
    public static PatchRedirect patch$Redirect;

    /**
     * Null arguments are turned into empty strings, so all three ext keys are always written
     * before the dot is added under its fixed event id.
     */
    public static void addDotCode200200Q2201A31(String shareSource, String shareType, String extra) {
        if (PatchProxy.proxy(new Object[]{shareSource, shareType, extra}, null, patch$Redirect, true, "935b869a", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        if (shareSource == null) {
            shareSource = "";
        }
        dotExt.putExt("_share_source", shareSource);
        if (shareType == null) {
            shareType = "";
        }
        dotExt.putExt("_share_type", shareType);
        if (extra == null) {
            extra = "";
        }
        dotExt.putExt("_extra", extra);
        DYPointManager.getInstance().addDot("200200Q2201A.3.1", dotExt);
    }

    /**
     * Example: a shareDot of {"shareSource":"room","ext":"x"} with DY_QQ records source "room",
     * type "3" and ext "x"; the type code is concatenated onto an empty string to make it text.
     */
    public static void addShareResultDot(String shareDot, DYShareType type, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{shareDot, type, callback}, null, patch$Redirect, true, "c7d674c9", new Class[]{String.class, DYShareType.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            JSONObject object = JSON.parseObject(shareDot);
            // If parsing yields null, no dot is recorded and the callback is not touched.
            if (object != null) {
                String source = object.getString("shareSource");
                String ext = object.getString("ext");
                addDotCode200200Q2201A31(source, "" + getShareTypeCodeByType(type), ext);
            }
        } catch (Exception e) {
            // Parse failures are not thrown to the share callback but reported through the bridge
            // callback as ERROR_UNKNOWN with the exception message.
            callback.onError(BridgeHandler.ERROR_UNKNOWN, e.getMessage());
        }
    }


    /**
     * Mutates the given map in place, so it must be modifiable. It runs before the map is
     * serialized, which keeps the removed "context" entry out of the resulting bean. Existing
     * nickname and avatar entries are kept; userAvatar and userId are added together, only when
     * userAvatar is absent and the router returns a provider, and in that case any userId already
     * present is overwritten.
     */
    public static void checkParams(Map params) {
        if (PatchProxy.proxy(new Object[]{params}, null, patch$Redirect, true, "6316a2de", new Class[]{Map.class}, Void.TYPE).isSupport) {
            return;
        }
        params.remove("context");
        if (!params.containsKey("userNickName")) {
            params.put("userNickName", UserBox.getUserInfoApi().getNickName());
        }
        if (!params.containsKey("userAvatar")) {
            IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            if (moduleUserProvider != null) {
                params.put("userAvatar", moduleUserProvider.getAvatar());
                params.put("userId", moduleUserProvider.getUid());
            }
        }
    }

    /**
     * Matches by identity against each share type in turn. Codes 6, 12, 19, 21 and 22 are never
     * produced, and any type not listed, including null and DY_WZ_SHOP, falls through to 20.
     */
    public static int getShareTypeCodeByType(DYShareType type) {
        if (type == DYShareType.DY_DOUYU_TV) {
            return 0;
        } else if (type == DYShareType.DY_WEIXIN) {
            return 1;
        } else if (type == DYShareType.DY_WEIXIN_CIRCLE) {
            return 2;
        } else if (type == DYShareType.DY_QQ) {
            return 3;
        } else if (type == DYShareType.DY_QZONE) {
            return 4;
        } else if (type == DYShareType.DY_SINA) {
            return 5;
        } else if (type == DYShareType.DY_YUBA) {
            return 7;
        } else if (type == DYShareType.DY_SCREEN_SHOT) {
            return 8;
        } else if (type == DYShareType.DY_FRIENDS) {
            return 9;
        } else if (type == DYShareType.DY_COPY_URL) {
            return 10;
        } else if (type == DYShareType.DY_VIDEO_PUBLISH) {
            return 11;
        } else if (type == DYShareType.DY_EMPEROR_RECOM) {
            return 13;
        } else if (type == DYShareType.DY_SAVE_PIC) {
            return 14;
        } else if (type == DYShareType.DY_ANCHOR_CARD) {
            return 15;
        } else if (type == DYShareType.DY_FACE2FACE_INVITATION) {
            return 16;
        } else if (type == DYShareType.DY_GENERATE_POSTER) {
            return 17;
        } else if (type == DYShareType.DY_FANS_BUFF) {
            return 18;
        } else if (type == DYShareType.DY_COPY_WATCHWORD) {
            return 23;
        }
        return 20;
    }

    public static void processShare(Activity activity, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, null, patch$Redirect, true, "eac1e91b", new Class[]{Activity.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Object shareStyle = params.get("commonStyle");
        if (shareStyle == null) {
            shareStyle = "";
        }
        // Only a value whose string form is exactly "1" selects the new UI; an Integer 1 also
        // qualifies through toString, while a missing key or "2" does not.
        boolean isNewShareUI = TextUtils.equals(shareStyle.toString(), "1");
        ShareBridge shareWindowFactory;
        // The shareDot value is passed as text so the success and failure callbacks can later log
        // it; without the key an empty string is used.
        if (params.containsKey("shareDot")) {
            shareWindowFactory = setBridge(activity, callback, params.get("shareDot").toString(), isNewShareUI);
        } else {
            shareWindowFactory = setBridge(activity, callback, "", isNewShareUI);
        }
        // Called after the bridge is built but before serialization, so the bean sees the added
        // user fields and not the removed context.
        checkParams(params);
        // The map is serialized to JSON and parsed back so matching keys fill ShareActivityBean
        // fields.
        ShareActivityBean dressActivityBean = JSON.parseObject(JSON.toJSONString(params), ShareActivityBean.class);
        shareWindowFactory.scheduleShare(dressActivityBean);
    }

    @NotNull
    public static ShareBridge setBridge(Activity activity, DYBridgeCallback callback, String shareDot, boolean isNewShareUI) {
        // The boolean is passed to the proxy as a Byte of 1 or 0.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, callback, shareDot, new Byte(isNewShareUI ? (byte) 1 : (byte) 0)}, null, patch$Redirect, true, "67a9e58f", new Class[]{Activity.class, DYBridgeCallback.class, String.class, Boolean.TYPE}, ShareBridge.class);
        if (proxy.isSupport) {
            return (ShareBridge) proxy.result;
        }
        ShareBridge shareWindowFactory = new ShareBridge(activity);
        shareWindowFactory.setStatusCallback(new DYShareStatusCallback() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void onShareStart(DYShareType dyShareType) {

            }

            @Override
            public void onShareSucceed(DYShareType dyShareType) {
                if (PatchProxy.proxy(new Object[]{dyShareType}, this, patch$Redirect, false, "a9e28b64", new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                    return;
                }
                JSONObject object = new JSONObject();
                // New UI reports the code from ShareDotUtil as a string; old UI reports "10" for
                // DY_WZ_SHOP and otherwise puts the enum value itself into the JSON.
                if (isNewShareUI) {
                    object.put("type", String.valueOf(ShareDotUtil.getShareTypeCode(dyShareType)));
                } else {
                    if (dyShareType == DYShareType.DY_WZ_SHOP) {
                        object.put("type", "10");
                    } else {
                        object.put("type", dyShareType);
                    }
                }
                // The dot is recorded before success is reported to the caller.
                addShareResultDot(shareDot, dyShareType, callback);
                callback.onSuccess(object);
            }

            @Override
            public void onShareFailed(DYShareType dyShareType, String s) {
                if (PatchProxy.proxy(new Object[]{dyShareType, s}, this, patch$Redirect, false, "c971a0c7", new Class[]{DYShareType.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On failure the error with the share message goes to the caller first, and the
                // dot is recorded afterwards.
                callback.onError(DYBridgeCallback.ERROR_UNKNOWN, s);
                addShareResultDot(shareDot, dyShareType, callback);
            }
        });
        return shareWindowFactory;
    }


    /**
     * Card share: always uses the old UI reporting with an empty shareDot, so its result dots
     * carry no source or ext.
     */
    public static void processShareResult(Activity activity, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, null, patch$Redirect, true, "dbad1c1e", new Class[]{Activity.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        ShareBridge shareWindowFactory = setBridge(activity, callback, "", false);
        checkParams(params);
        // The whole parameter map becomes the card data, which is wrapped in an activity bean with
        // fixed type 333 and platform list "1,2,4,5,3".
        ShareCardDataBean shareCardDataBean = JSON.parseObject(JSON.toJSONString(params), ShareCardDataBean.class);
        ShareActivityBean shareActivityBean = new ShareActivityBean();
        shareActivityBean.type = 333;
        shareActivityBean.platform = "1,2,4,5,3";
        shareActivityBean.cardDataBean = shareCardDataBean;
        shareWindowFactory.scheduleShare(shareActivityBean);
    }
}
