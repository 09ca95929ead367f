/*
 * Accessors for one share card's profile data (avatar, share link, registration year and days,
 * category, city, verification, match score, liked category), plus a settable list of
 * share-platform entries.
 */
package com.evmeto.sdk.sharebridge.card.bean;

import java.io.Serializable;
import java.util.List;

public interface IMatchInfo extends Serializable {

    String getAvatar();

    String getShareLiveLink();

    String getUserRegisterYear();

    String getUserRegisterDays();

    String getAnchorCateName();

    String getAnchorCateFlag();

    String getAnchorCity();

    boolean hasRoomVerify();

    String getAnchorName();

    String getAnchorVerifyDes();

    String getMatchScore();

    String getAnchorLikeCate();


    void setPerformList(List<IShareItem> platformList);

    List<IShareItem> getPerformList();




}
