/*
 * Holds a user's profile as parsed by fastjson; each public field is filled from the JSON key in
 * its JSONField annotation, so the wire keys stay fixed even where the Java names differ. Most
 * flags arrive as strings. The helper methods turn them into booleans by comparing with "1", so a
 * missing or null value reads as false. Getters reach into the nested avatar and userlevel objects
 * and return null, or 0 for the level, when those objects are absent. Each non-trivial method
 * first asks PatchProxy and returns its result instead when isSupport is true.
 */
package com.evmeto.module.user.p.common.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.api.user.bean.Location;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;

import java.io.Serializable;

/**
 *
 * 用户个人信息 bean
 *
 */
public class UserBean implements Serializable {

    /**
     * Static, so it is not part of the serialized object state.
     */
    public static PatchRedirect patch$Redirect;

    // uid
    @JSONField(name = "uid")
    public String uid;
    // 姓名
    @JSONField(name = "username")
    public String username;
    // 昵称
    @JSONField(name = "nickname")
    public String nickname;
    // 邮箱
    @JSONField(name = "email")
    public String email;
    // 上次登录
    @JSONField(name = "lastlogin")
    public String lastlogin;
    // 地址信息
    @JSONField(name = "location")
    public Location location;
    // 生日
    @JSONField(name = "birthday")
    public String birthday;
    // 性别
    @JSONField(name = "sex")
    public String sex;
    // 头像
    @JSONField(name = "avatar")
    public UserInfoAvatar avatar;
    // QQ
    @JSONField(name = "qq")
    public String userQQ;
    // 鱼丸
    @JSONField(name = "gold1")
    public String userGold;
    // 鱼翅
    @JSONField(name = "gold")
    public String yu_ci;
    // 电话号码
    @JSONField(name = "mobile_phone")
    public String userPhone;
    // 关注数
    @JSONField(name = "follow")
    public String userFollow;
    // 手机认证状态
    @JSONField(name = "phone_status")
    public String phone_status;
    // 邮箱认证状态
    @JSONField(name = "email_status")
    public String email_status;
    // 是否有房间
    @JSONField(name = "has_room")
    public String has_room;
    // 实名认证
    @JSONField(name = "ident")
    public String ident;
    // 实名认证状态
    @JSONField(name = "ident_status")
    public String ident_status;
    // 星钻贵族
    @JSONField(name = "is_noble")
    public String isNoble;
    // 贵宾体验卡，字段名为trial代替
    @JSONField(name = "trial")
    public String isNobleProp;

    @JSONField(name = "ail")
    public String ail;

    /**
     * The one primitive field: when its key is missing it stays at Java's default of false.
     */
    @JSONField(name = "hasBc")
    public boolean hasBc;


    @JSONField(name = "identCheckStatus")
    public String identCheckStatus;

    /**
     * Filled from the judgeStatus key whatever the Java name; renaming the field keeps the key,
     * since the annotation decides it.
     */
    @JSONField(name = "judgeStatus")
    public String captorSwitch;
    @JSONField(name = "firstChargeStatus")
    public String firstChargeStatus; // 是否首冲


    /**
     * 等级信息
     */
    @JSONField(name = "userlevel")
    public UserLevel userlevel;
    // 个性签名
    @JSONField(name = "signature")
    public String signature;

    @JSONField(name = "school")
    public String school;
    //房间信息
    @JSONField(name = "room")
    public UserCenterRoomBean roomBean;
    @JSONField(name = "noble_lv")
    public String nobleLevel;

    //是否是语音直播的主播  1-语音
    @JSONField(name = "isVoiceAnchor")
    public String isVoiceAnchor;
    //是否是纵向类目主播
    @JSONField(name = "verticalHit")
    public String verticalHit;

    //是否推荐为纵向类目
    @JSONField(name = "verticalRecHit")
    public String verticalRecHit;

    /**
     * Lists most fields, including ones declared further down, but prints none of hasBc,
     * identCheckStatus, school and isVoiceAnchor; a null string field prints inside its quotes as
     * 'null'.
     */
    @Override
    public String toString() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "a39c7bfc", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        return "UserBean{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", lastlogin='" + lastlogin + '\'' +
                ", location=" + location +
                ", birthday='" + birthday + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar=" + avatar +
                ", userQQ='" + userQQ + '\'' +
                ", userGold='" + userGold + '\'' +
                ", yu_ci='" + yu_ci + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userFollow='" + userFollow + '\'' +
                ", phone_status='" + phone_status + '\'' +
                ", email_status='" + email_status + '\'' +
                ", has_room='" + has_room + '\'' +
                ", ident='" + ident + '\'' +
                ", ident_status='" + ident_status + '\'' +
                ", roomBean=" + roomBean +
                ", nobleLevel='" + nobleLevel + '\'' +
                ", isNoble='" + isNoble + '\'' +
                ", isNobleProp='" + isNobleProp + '\'' +
                ", isRegByThird='" + isRegByThird + '\'' +
                ", encryptedUid='" + encryptedUid + '\'' +
                ", myMomentOpen='" + myMomentOpen + '\'' +
                ", isForeignTel='" + isForeignTel + '\'' +
                ", place='" + place + '\'' +
                ", userlevel=" + userlevel +
                ", signature='" + signature + '\'' +
                ", creditScore='" + creditScore + '\'' +
                ", filtered='" + filtered + '\'' +
                ", captorSwitch='" + captorSwitch + '\'' +
                ", ail='" + ail + '\'' +
                ", firstChargeStatus='" + firstChargeStatus + '\'' +
                ", verticalHit='" + verticalHit + '\'' +
                ", verticalRecHit='" + verticalRecHit + '\'' +
                ", noblePic='" + noblePic + '\'' +
                ", fansBadgeNum='" + fansBadgeNum + '\'' +
                ", titleNum='" + titleNum + '\'' +
                ", fishFoods='" + fishFoods + '\'' +
                '}';
    }

    /**
     * Returns avatar.middle, or null when no avatar object was parsed.
     */
    public String getAvatar_small() {
        return avatar != null ? avatar.middle : null;
    }

    public String getAvatar_middle() {
        return avatar != null ? avatar.middle : null;
    }

    public String getAvatar_big() {
        return avatar != null ? avatar.big : null;
    }

    /**
     * The level getters return null, or 0 for getLever, when userlevel is missing, so callers need
     * not check it themselves.
     */
    public String getCurrent_score() {
        return userlevel != null ? userlevel.cur_socre : null;
    }

    public String getNext_score() {
        return userlevel != null ? userlevel.next_level_score : null;
    }

    public String getFull_Exp() {
        return userlevel != null ? userlevel.full_exp : null;
    }

    public int getLever() {
        return userlevel != null ? userlevel.lv : 0;
    }

    //判断是否是完全体
    public boolean isFullLever() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e40e3a3d", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // TextUtils.equals accepts null, so a level without is_full counts as not full; only the
        // exact string "1" gives true.
        return userlevel != null ? TextUtils.equals("1", userlevel.is_full) : false;
    }

    //是否是语音主播
    public boolean isVoiceAnchor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "274e2952", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // The literal comes first, so a null field yields false instead of throwing.
        return "1".equals(isVoiceAnchor);
    }

    public boolean isNoble() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "11a58c2a", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }

        return TextUtils.equals(isNoble, "1");
    }

    public boolean isNobleProp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "992fe02e", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }

        // The value comes from the trial key.
        return TextUtils.equals(isNobleProp, "1");
    }

    // 国际区域电话
    @JSONField(name = "is_foreign_tel")
    public String isForeignTel;

    // 是否通过第三方注册的字段
    @JSONField(name = "is_reg_by_third")
    public String isRegByThird;

    //加密的uid
    @JSONField(name = "encUid")
    public String encryptedUid;

    //主播视频录制权限
    @JSONField(name = "myMomentOpen")
    public String myMomentOpen;

    // 省份
    @JSONField(name = "place")
    public String place;

    @JSONField(name = "creditScore")
    public String creditScore;

    @JSONField(name = "filtered")
    public String filtered;

    /**
     * Reads the filtered field, not creditScore: true only when filtered is "1".
     */
    public boolean getCreditScoreToggle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "d2777af7", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return "1".equals(filtered);
    }

    public int getCurrentCreditScore() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "5e56dabd", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // -1 is passed to DYNumberUtils.parseInt as its default value for the score.
        return DYNumberUtils.parseInt(creditScore, -1);
    }

    public boolean isShowAnchorVideoExit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "465989b1", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reflects the myMomentOpen key; only "1" gives true.
        return TextUtils.equals(myMomentOpen, "1");
    }

    @JSONField(name = "noblePic")
    public String noblePic;
    //粉丝勋章数量
    @JSONField(name = "fansBadgeNum")
    public String fansBadgeNum;
    @JSONField(name = "titleNum")
    public String titleNum;
    @JSONField(name = "fishFoods")
    public String fishFoods;

    /**
     * Static and null-safe: a null bean, or any verticalHit other than "1", gives false.
     */
    public static boolean isVerticalHit(UserBean userInfoBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoBean}, null, patch$Redirect, true, "657f8031", new Class[]{UserBean.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        if (userInfoBean == null) {
            return false;
        }
        if ("1".equals(userInfoBean.verticalHit)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isVerticalHit, applied to verticalRecHit.
     */
    public static boolean isVerticalRecHit(UserBean userInfoBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoBean}, null, patch$Redirect, true, "5d441427", new Class[]{UserBean.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        if (userInfoBean == null) {
            return false;
        }
        if ("1".equals(userInfoBean.verticalRecHit)) {
            return true;
        }
        return false;
    }

}
