/*
 * Immutable IShareItem that returns the icon and title resource ids and the share type fixed in
 * its constructor.
 */
package com.evmeto.sdk.sharebridge.card.bean;

import com.evmeto.sdk.share.model.DYShareType;

/** A share target of the card share: icon, title and the share type it stands for. */
public class SimpleShareItem implements IShareItem {
    private final int iconRes;
    private final int titleRes;
    private final DYShareType shareType;

    /**
     * Values are stored as given with no checks, so a null shareType is returned as null.
     */
    public SimpleShareItem(int iconRes, int titleRes, DYShareType shareType) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.shareType = shareType;
    }

    @Override
    public int getShareItemRes() {
        return iconRes;
    }

    @Override
    public int getShareItemTitleRes() {
        return titleRes;
    }

    @Override
    public DYShareType getShareDYType() {
        return shareType;
    }
}
