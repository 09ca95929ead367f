/*
 * Builds share items that pair each of five supported share types with its icon and title
 * resources, either from a type, from a type name, or for a whole array of types.
 */
package com.evmeto.sdk.sharebridge.card.bean;

import com.evmeto.sdk.libsharebridge.R;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.sharebridge.ShareWebWindow;

import java.util.ArrayList;
import java.util.List;

public class SharePlatformFactory {

    /**
     * Returns null for any share type outside the five listed cases, so callers must check the
     * result.
     */
    public static final IShareItem createShareItem(DYShareType dyShareType) {
        // A null dyShareType throws NullPointerException here, since switching on an enum
        // dereferences it.
        switch (dyShareType) {
            case DY_WEIXIN:
                return new SimpleShareItem(R.drawable.share_ic_wechat_normal_a, R.string.share_to_wx, dyShareType);
            case DY_WEIXIN_CIRCLE:
                return new SimpleShareItem(R.drawable.share_ic_wxcircle_normal_a, R.string.share_to_wx_circle, dyShareType);
            case DY_SINA:
                return new SimpleShareItem(R.drawable.share_ic_sina_normal_a, R.string.share_to_weibo, dyShareType);
            case DY_QQ:
                return new SimpleShareItem(R.drawable.share_ic_qq_normal_a, R.string.share_to_qq, dyShareType);
            case DY_QZONE:
                return new SimpleShareItem(R.drawable.share_ic_qzone_normal_a, R.string.share_to_qq_zone, dyShareType);
            default:
                return null;

        }
    }

    public static final IShareItem createShareItemByName(String name) {
        // Converts the name with ShareWebWindow.parseShareType, then applies the same mapping and
        // null rule as createShareItem.
        return createShareItem(ShareWebWindow.parseShareType(name));
    }

    public static List<IShareItem> createShareItems(DYShareType[] dyShareTypes) {
        List<IShareItem> shareItems = new ArrayList<>();
        // Keeps the input's order and length; a type with no case becomes a null entry rather than
        // being skipped, e.g. [DY_QQ, a type with no case] gives [QQ item, null].
        for (DYShareType dyShareType : dyShareTypes) {
            shareItems.add(createShareItem(dyShareType));
        }
        return shareItems;
    }

}
