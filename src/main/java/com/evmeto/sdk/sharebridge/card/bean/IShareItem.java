/*
 * Describes one share-platform entry by a drawable resource for its icon, a string resource for
 * its title, and the share type it triggers.
 */
package com.evmeto.sdk.sharebridge.card.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evmeto.sdk.share.model.DYShareType;

import java.io.Serializable;

public interface IShareItem extends Serializable {
    @DrawableRes
    int getShareItemRes();


    @StringRes
    int getShareItemTitleRes();


    public DYShareType getShareDYType();
}
