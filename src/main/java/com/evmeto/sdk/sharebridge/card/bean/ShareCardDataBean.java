/*
 * Holds a share card's profile as parsed by fastjson, whose JSONField annotations map short keys
 * such as avt, nn and rid onto the public fields, and exposes it through IMatchInfo. Each string
 * getter turns a null or empty field into an empty string, so callers can put the result straight
 * onto views without null checks. The platform list carries no JSONField annotation and is
 * attached through setPerformList.
 */
package com.evmeto.sdk.sharebridge.card.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareCardDataBean implements Serializable, IMatchInfo {


    @JSONField(name = "avt")
    public String anchorAvatar;   //主播头像
    @JSONField(name = "nn")
    public String anchorName;
    @JSONField(name = "authInfo")
    public RoomAuthInfoBean authInfo;
    @JSONField(name = "city")
    public String city;           //城市
    @JSONField(name = "cname")
    public String cname;    //子分类标签
    @JSONField(name = "mcate")
    public String mcate;    //父分类标签
    @JSONField(name = "lcate")
    public String lcate;               //最爱分类

    @JSONField(name = "score")
    public String score;     //分数
    @JSONField(name = "qrUrl")
    public String url;         //分享地址
    @JSONField(name = "rid")
    public String roomId;

    @JSONField(name = "uid")
    public String curUserId;

    @JSONField(name = "day")
    public String userRegisterDay; //注册天数

    @JSONField(name = "year")
    public String userRegisterYear;// 注册年份

    /**
     * Platform entries shown on the card; may stay null, in which case getPerformList hands out an
     * empty list.
     */
    public List<IShareItem> platformList;   //平台IShareItem数据


    @Override
    public String getAnchorCateFlag() {
        return TextUtils.isEmpty(cname) ? "" : cname;
    }

    @Override
    public String getAnchorCateName() {
        return TextUtils.isEmpty(mcate) ? "" : mcate;
    }

    @Override
    public String getAnchorCity() {
        return TextUtils.isEmpty(city) ? "" : city;
    }

    @Override
    public String getAnchorLikeCate() {
        return TextUtils.isEmpty(lcate) ? "" : lcate;
    }

    @Override
    public String getAnchorName() {
        return TextUtils.isEmpty(anchorName) ? "" : anchorName;
    }

    @Override
    public String getAnchorVerifyDes() {
        // Either a missing authInfo or an empty desc yields an empty string.
        return authInfo != null && !TextUtils.isEmpty(authInfo.desc) ? authInfo.desc : "";
    }

    @Override
    public String getAvatar() {
        return TextUtils.isEmpty(anchorAvatar) ? "" : anchorAvatar;
    }

    @Override
    public String getMatchScore() {
        return TextUtils.isEmpty(score) ? "" : score;
    }

    @Override
    public List<IShareItem> getPerformList() {
        // A new list is returned when none is set and is not stored, so items added to it are
        // lost; use setPerformList to keep a list.
        return platformList == null ? new ArrayList<>() : platformList;
    }

    @Override
    public String getShareLiveLink() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public String getUserRegisterDays() {
        return TextUtils.isEmpty(userRegisterDay) ? "" : userRegisterDay;
    }

    @Override
    public String getUserRegisterYear() {
        return TextUtils.isEmpty(userRegisterYear) ? "" : userRegisterYear;
    }

    @Override
    public boolean hasRoomVerify() {
        // Type "0" counts as unverified, as do a missing or empty type; e.g. type "1" gives true,
        // while null, "" or "0" give false.
        return authInfo != null && !TextUtils.isEmpty(authInfo.type) && !TextUtils.equals(authInfo.type, "0");

    }

    @Override
    public void setPerformList(List<IShareItem> performList) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getPerformList.
        this.platformList = performList;
    }
}
