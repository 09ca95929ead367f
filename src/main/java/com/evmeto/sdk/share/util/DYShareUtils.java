/*
 * Keeps the share SDK's configuration in static fields that the init setters write and that
 * DYShareHandler and WXminiProgramHelper read at share time, so a share made before init sees null
 * keys. It also maps share types to panel entries, checks whether the platform apps are installed,
 * and renders a view to a bitmap.
 */
package com.evmeto.sdk.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.DYShareDotListener;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The share SDK's settings (the platforms' app keys, set at app start by DYShareInitUtils), the
 * panel entry of each share type, and small helpers.
 */
public class DYShareUtils {
    /**
     * Package names that isInstalled probes for WeChat, QQ and Weibo.
     */
    public static final String PACKAGE_WEIXIN = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_WEIBO = "com.sina.weibo";

    /**
     * Global and mutable: each init call overwrites the previous value for every reader.
     */
    public static boolean debug;
    public static String umengAppKey;
    public static String umengChannel;
    public static String wechatAppId;
    public static String wechatAppSecret;
    public static String qqAppId;
    public static String qqAppKey;
    public static String fileProviderAuthority;
    /**
     * One listener shared by ShareDotUtil and BindTencentGameDotUtil; setting a new one replaces
     * the old, and null turns dots off.
     */
    private static DYShareDotListener dotListener;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void initUmeng(Context context, String appKey, String channel) {
        umengAppKey = appKey;
        umengChannel = channel;
    }

    public static void initWechat(String appId, String appSecret) {
        wechatAppId = appId;
        wechatAppSecret = appSecret;
    }

    public static void initQQ(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    /**
     * setShareFileProvider and setFileProviderAuthority write the same field, so whichever runs
     * last wins.
     */
    public static void setShareFileProvider(String authority) {
        fileProviderAuthority = authority;
    }

    public static void setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
    }

    public static void setShareDotListener(DYShareDotListener listener) {
        dotListener = listener;
    }

    /**
     * getDotListener and getShareDotListener return the same listener.
     */
    public static DYShareDotListener getDotListener() {
        return dotListener;
    }

    public static DYShareDotListener getShareDotListener() {
        return dotListener;
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, PACKAGE_WEIXIN);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, PACKAGE_QQ);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, PACKAGE_WEIBO);
    }

    /**
     * Uses getPackageInfo only as a probe: NameNotFoundException means the app is not installed,
     * and any other exception propagates.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The panel entry of a type; null for a type the panel doesn't show. */
    public static DYShareTypeBean getShareTypeBean(Context context, DYShareType type) {
        return getShareTypeBean(context, type, null);
    }

    /** As above, named by the alias given for the type when there is one. */
    public static DYShareTypeBean getShareTypeBean(Context context, DYShareType type, Map<DYShareType, String> aliases) {
        int name;
        int icon;
        // Only eight types have panel entries; every other type returns null, so callers must drop
        // nulls before showing or converting the list.
        switch (type) {
            case DY_WEIXIN:
                name = R.string.share_to_wx;
                icon = R.drawable.share_ic_wechat_normal_a;
                break;
            case DY_WEIXIN_CIRCLE:
                name = R.string.share_to_wx_circle;
                icon = R.drawable.share_ic_wxcircle_normal_a;
                break;
            case DY_SINA:
                name = R.string.share_to_weibo;
                icon = R.drawable.share_ic_sina_normal_a;
                break;
            case DY_QQ:
                name = R.string.share_to_qq;
                icon = R.drawable.share_ic_qq_normal_a;
                break;
            case DY_QZONE:
                name = R.string.share_to_qq_zone;
                icon = R.drawable.share_ic_qzone_normal_a;
                break;
            case DY_GENERATE_POSTER:
                name = R.string.share_to_poster;
                icon = R.drawable.share_ic_poster_normal_a;
                break;
            case DY_FACE2FACE_INVITATION:
                name = R.string.share_to_face2face;
                icon = R.drawable.share_ic_face2face_normal_a;
                break;
            case DY_COPY_URL:
                name = R.string.share_copy_url;
                icon = R.drawable.share_ic_copy_normal_a;
                break;
            default:
                return null;
        }
        // An alias for the type replaces the string resource even when the alias is empty; for
        // example, aliases mapping DY_WEIXIN to "Friends" yield a WeChat entry named "Friends"
        // with the usual icon.
        String alias = aliases == null ? null : aliases.get(type);
        return new DYShareTypeBean(type, alias != null ? alias : context.getString(name), icon);
    }

    public static DYShareTypeBean createShareItem(Context context, DYShareType type, Map<DYShareType, String> aliases) {
        return getShareTypeBean(context, type, aliases);
    }

    /**
     * Keeps the list order; each bean must be non-null, because the loop reads bean.shareType
     * directly.
     */
    public static List<DYShareType> convertShareTypes(List<DYShareTypeBean> beans) {
        List<DYShareType> types = new ArrayList<>();
        for (DYShareTypeBean bean : beans) {
            types.add(bean.shareType);
        }
        return types;
    }

    /** The name dots report a share type under. */
    public static String getShareTypeName(DYShareType type) {
        // Lower-cases the constant name, so DY_WEIXIN_CIRCLE gives "dy_weixin_circle"; null gives
        // "".
        return type == null ? "" : type.name().toLowerCase();
    }

    /** The view as drawn now, at its laid-out size. */
    public static Bitmap viewToBitmap(View view) {
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, so a view not yet laid out yields a 1x1 bitmap; ARGB_8888 takes 4 bytes per
        // pixel, about 8.3 MB for 1080x1920.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
