/*
 * Collects the string keys under which user data is stored. They cover identity and profile
 * fields, level and score values, verification states, live-room flags, noble, credit, fan badge
 * and fans-day settings, and danmu card and horn choices.
 */
package com.evmeto.sdk.user;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 存储用户相关的sp字段
 */
public interface SHARE_PREF_KEYS {
    /**
     * Interface fields are implicitly public static final; this one is always null.
     */
    PatchRedirect PATCH_REDIRECT = null;

    /**
     * Each String here is a compile-time constant that the compiler copies into every class using
     * it, so changing a value needs those classes rebuilt. Any data written under the old string
     * is no longer found under the new one.
     */
    String CONFIG = "Config";//配置信息

    String DY_USER_INFO = "DY_user_info";//用户信息

    String UID = "uid";
    String ENCRYPTED_UID = "encrypted_uid";
    String NICKNAME = "nickname";
    String USERNAME = "username";
    String AVATAR = "avatar";

    //头像框
    String AVATAR_FRAME = "avatar_frame";

    String AVATAR_MIDDLE = "avatar_middle";
    String EMAIL = "email";
    String QQ = "qq";
    String LASTLOGIN = "lastlogin";
    String IDENT = "ident";
    String SCHOOL = "school";
    String BIRTHDAY = "birthday";
    String SEX = "sex";
    String LOCATION = "location";
    String LEVER = "lever";
    String FISH_FOODS = "fish_foods";
    String IS_VOICE_ANCHOR = "is_voice_anchor";
    String IS_FULL_LV = "is_full_lv";
    String CURRENT_SCORE = "current_score";
    String NEXT_SCORE = "next_score";
    String FULL_EXP = "full_exp";
    //用户等级
    String USERLEVEL = "userlevel";
    //认证状态
    String IDENT_STATUS = "ident_status";

    /**
     * user properties
     */
    String MOBILE_PHONE = "mobile_phone";
    //手机号验证状态
    String PHONE_STATUS = "phone_status";
    // 邮箱验证状态
    String EMAIL_STATUS = "email_status";
    String FOLLOW = "follow";
    String HAS_ROOM = "has_room";
    String USER_LIVE_ROOM_ID = "user_live_room_id";
    String UER_LIVE_IS_VERTICAL = "uer_live_is_vertical";
    String USER_LIVE_VERTICAL_SRC = "user_live_vertical_src";
    String KEY_USER_LIVE_TYPE = "key_user_live_type";
    String USER_IS_NOBLE = "user_is_noble";//是否是贵族
    String USER_IS_NOBLE_PROP = "user_is_noble_prop";//贵族道具
    String USER_PLACE = "user_place";
    String USER_SIGNATURE = "user_signature";

    String KEY_USER_CREDIT_SCORE = "key_user_credit_score";// 用户信用分
    String KEY_USER_CREDIT_SCORE_TOGGLE = "key_user_credit_score_toggle";// 用户信用分显示开关
    /**
     * CREDIT_SCORE and KEY_USER_CREDIT_SCORE hold different strings and so name different entries.
     */
    String CREDIT_SCORE = "credit_score";
    String KEY_USER_IS_CAPTOR = "key_user_is_captor";

    String IS_REG_BY_THIRD = "is_reg_by_third";//是否是第三方注册
    String IS_FOREIGN_TEL = "is_foreign_tel";//是否是国外手机号
    String PAY_NOBLE_SUCCESS_INFO = "pay_noble_success_info";//贵族支付成功信息
    String PAY_NOBLE_SHOW_SERVICE_INFO = "pay_noble_show_service_info";
    //粉丝勋章数量
    String FANS_BADGE_NUM = "fans_badge_num";
    /**
     * Keys are matched exactly and are case-sensitive. This block mixes snake_case values with
     * camelCase ones such as this one and firstChargeStatus, so new code must copy the value as
     * written.
     */
    String HAS_BC = "hasBc";
    //头衔等级
    String TITLE_NUM = "title_num";
    //贵族图片
    String NOBLE_PIC = "noble_pic";
    String CAN_VIRTUAL_LIVE = "can_virtual_live";
    //弹幕卡片
    String DANMU_CARD = "danmu_card";
    //发弹幕使用的卡片id
    String DANMU_CARD_ID = "danmu_card_id";
    //喇叭
    String HORN_ID = "horn_id";
    //贵族等级
    String NOBLE_LEVEL = "noble_level";
    //贵族保护等级
    String NOBLE_PROTECT_LEVEL = "noble_protect_level";
    String YU_CI = "yu_ci";

    String FILTERED = "filtered";
    String GOLD1 = "gold1";
    //首充状态
    String FIRST_CHARGE_STATUS = "firstChargeStatus";
    //用户是否认证
    String IDENT_CHECK_STATUS = "identCheckStatus";
    /**
     * The value begins with a capital letter and must be read back with that exact case.
     */
    String YU_WAN_TASK_COUNT = "YuWanTaskCount";

    //粉丝日配置
    String FANS_DAY_CONFIG = "fans_day_config";
    //粉丝日开关
    String FANS_DAY_DISABLE = "fans_day_disable";
    //已回答的问题
    String KEY_FANS_ANSWERED_QUES = "key_fans_answered_ques";
    String FANS_METAL_PROPERTIES = "fans_metal_properties";

    String KEY_LOGIN_SHARE_MEDIA = "key_login_share_media";
    //是否屏蔽角色弹幕
    String KEY_SHIELD_ROLE_DANMU = "key_shield_role_danmu";
}
