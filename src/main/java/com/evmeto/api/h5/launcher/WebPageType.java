/*
 * Catalogs the h5 pages the app can open. Each constant binds a title string resource and, for
 * most, a string id plus flags for whether a token is needed and whether the current page reloads.
 * Constants built with one argument carry only a title. The others pass through the four-argument
 * constructor, which swaps a non-positive title for the default h5 title. getTitle resolves the
 * stored resource through the application's resources unless the patch proxy answers first.
 */
package com.evmeto.api.h5.launcher;

import com.evmeto.R;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

/**
 * Enums serialize by constant name only, so the field values below are not written out; a
 * deserialized value is the same constant with whatever fields it currently holds.
 */
public enum WebPageType implements Serializable {
    /**
     * One-argument entries such as this leave id null and both flags false.
     */
    FIND_PWD(R.string.web_title_find_pwd),
    CHANGE_PWD(R.string.web_title_change_pwd),
    IDENT(R.string.web_title_ident),
    RECRUIT_ANCHOR(R.string.web_title_recruit_anchor),
    CDKEY_EXCHANGE_CENTER(R.string.cdkey_exhcange_center),

    /**
     * A titleRes of 0 is replaced with the default h5 title by the four-argument constructor, so
     * getTitle for CONSUME returns that title.
     */
    CONSUME(0, "1", true),
    VIDEO_DATING_MY_PROFIT_ANCHOR(R.string.vd_my_profit, "2", true),
    CONTRIBUTION(0, "3", true),
    AUTHOR_DETAIL(0, "4", true),

    LOOKBACK(R.string.web_title_time_machine, "6", true),
    SIGN_INFO(0, "8", true),
    NOBLE_RECORD(R.string.web_title_noble_record, "10", true),
    MY_LEVEL(R.string.my_level, "14", true),
    LIVE_GUIDE(R.string.web_title_live_guide, "15", true),
    /**
     * 幸运大转盘设置
     */
    TURNTABLE_SETTING(R.string.web_title_turntable_setting, "17", true),
    GIFT_RANK(R.string.gift_rank_h5_title, "18", true),
    MY_ANCHOR_LEVEL(R.string.my_anchor_level, "19", true),
    FANS_SYMBOL(R.string.fans_symbol, "20", true),
    /**
     * 幸运大转盘说明
     */
    TURNTABLE_GUIDANCE(R.string.web_title_turntable_description, "22", true),
    /**
     * 幸运大转盘协议
     */
    TURNTABLE_AGREEMENT(R.string.web_title_turntable_agreement, "23", false),
    FANS_DAY_REWARD(R.string.fans_day_reward, "24", false),
    ANCHOR_LIVE_SETTING(R.string.anchor_live_setting, "25", true),
    ENERGY_TASK_SETTING(R.string.web_title_energy_setting, "27", true),
    ENERGY_TASK_AGREEMENT(R.string.web_title_energy_agreement, "28", false),
    WANGKA_ACTIVATE(R.string.free_flow_wangka_activate, "29", false),
    LINK_PK_SYMBOL(R.string.link_pk_record_symbol, "31", true),
    SHUT_UP_SETTING(R.string.shut_up_setting, "33", true),
    ANCHOR_ACTIVITIES(R.string.anchor_act_h5, "34", false),
    FANS_ATTACK_RANK(R.string.fansAttack_action_web_title, "36", false),
    HELP_CENTER(R.string.help, "37", false),
    WONDFUL_MOMENTS(R.string.wonderful_moments_helper, "38", true),
    ANCHOR_VIDEO_HELP(R.string.web_title_anchor_video_help, "39", true),
    SUBSCRIBE(R.string.m_h5_api_default_page_title, "40", true),
    VIDEO_DATING_MY_PROFIT_USER(R.string.vd_my_profit, "41", true),
    LOTTERY_HISTORY(R.string.lottery_history, "42", true),
    PROMOTE_GAME(R.string.web_title_promotion_game, "43", true),
    QIXI_RANK(R.string.m_h5_api_default_page_title, "46", false),
    MY_UNION(R.string.h5_title_my_union, "47", true),
    GIRL_VIP_CENTER(R.string.girl_web_title, "48", true),
    GIRL_VIP_CARD(R.string.girl_web_title, "49", true),
    NOBLE_PRIVILEGE(0, "50", true),
    NOBLE_INTRO(0, "51", true),
    VIDEO_INTEGRAL(R.string.video_integral, "52", true),
    LOTTERY_USER_ADDRESS(R.string.user_address, "53", true),
    DREAM_ISLAND(0, "54", true),
    FRIEND_CUT(R.string.how_to_record, "55", false),

    /*常用配置*/
    LIVE_RULES(R.string.title_DouyuLiveRules),
    DNS_HELPER(R.string.title_help),
    BADGE_DETAIL(R.string.badge_system),
    REGISTRATION_AGREEMENT(R.string.web_title_register_agreement),
    COVER_REVIEW_CRITERIA(R.string.web_title_cover_review_criteria),
    LINK_PK_INTRO(R.string.link_pk_intro),
    VIDEO_DATING_AGREEMENT(R.string.vd_agreement),
    /*日签*/
    CHECK_IN(R.string.checkin_str, "57", true),
    MY_SCORE_HISTORY(R.string.my_score_history, "59", true),
    HEGMONY_RANK(0, "58", true),
    LOVE_TOPIC(0, "61", true),
    /*每日任务*/
    MY_TASK(R.string.title_task, "62", true, true),
    FINAL_HEGEMONY(0, "65", true),
    CHRISTMAS_RANK(0, "64", true),
    QUIZ_GUESS_HISTORY(R.string.quiz_guess_history, "63", true),
    INVITE_USER(0, "68", true),
    RUSH_TOP(0, "69", true),
    SPRING_TOP_LIST(0, "72", false),
    FANS_DAYS3_TOP_LIST(0, "74", false),
    FOOLS_DAY(0, "76", true),
    HERO_TOP_LIST(0, "77", false),
    APPLY_UP(0, "78", true),
    LOL_ACTIVE(0, "79", true),
    OUT_ACTIVE(0, "80", true),
    WORLD_CUP_FANS(0, "82", true),
    JOIN_UNION(0, "86", true),
    FACE_ANCHOR_RANK(R.string.face_anchor_rank, "87", false),
    ANCHOR_ACHIEVEMENT(R.string.anchor_achievement_h5_title, "90", true),
    AUDIO_SPY_GAME_RULE(R.string.game_rule, "94", false),
    NOBLE_RECOMMEND_RECORDS(R.string.noble_recommend_records_h5_title, "95", true),
    LIVE_RECORD_PAGE(R.string.live_record_page, "96", true),

    SCORE_MANAGE(R.string.score_manage, "97", true),
    NEW_GIFT(R.string.web_title_new_gift, "98", true),
    PRIVACY_AGREEMENT(R.string.web_title_register_privacy),

    VIDEO_INCOME(R.string.video_income, "71", true),

    UP_CER(R.string.up_cer, "78", true),
    MY_EXPLORE_CARD(R.string.my_explore_card, "89", true),
    MY_MEDAL(R.string.my_medal, "90", true),
    MY_LOTTERY_RECORD(R.string.my_lottery_recorde, "100", true),
    MY_FIREPOWER(R.string.fire_power, "102", true),
    MY_ADDRESS(R.string.my_address, "103", true),

    MY_ANCHOR_NEIGHBOR(R.string.my_anchor_neighbor, "104", true),
    FIRE_POWER_WEB(0, "106", true),
    FIRE_AUTO(R.string.fire_auto_setting, "109", true),
    ACTIVITY_CONFIG(0, "110", true),
    VOICE_ACCOMPANY(R.string.va_records_title, "112", true),
    SUNNY(R.string.sunny_rules, "113", false),
    Anchor_BusinessProfit(R.string.anchorbusinessprofit, "114", true),

    NEW_LOOK_BACK(R.string.web_title_time_machine, "126", true);

    /**
     * Handed to PatchProxy.proxy in getTitle; being static, one value serves all constants.
     */
    public static PatchRedirect patch$Redirect;
    public final int titleRes;
    /**
     * id and the two flags are public and not final, so assigning one of them changes the shared
     * constant for every user of it.
     */
    public String id;
    public boolean needToken;
    public boolean reloadCurrentPage;

    /**
     * Returns null for entries built with the one-argument constructor.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        // Asks the patch proxy first; when its result reports isSupport, that result is returned
        // and the resource lookup below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "2b56c777", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Reads titleRes through DYEnvConfig.application, which must be set before this runs or
        // the call throws NullPointerException.
        return DYEnvConfig.application.getResources().getString(titleRes);
    }

    /**
     * False for the one-argument entries, which never assign it.
     */
    public boolean isNeedToken() {
        return needToken;
    }

    /**
     * Sets only the title; unlike the four-argument form it applies no default-title fallback.
     */
    WebPageType(int titleRes) {
        this.titleRes = titleRes;
    }

    WebPageType(int titleRes, String id, boolean needToken) {
        // Fixes reloadCurrentPage to false, which is how all entries but MY_TASK get that value.
        this(titleRes, id, needToken, false);
    }

    WebPageType(int titleRes, String id, boolean needToken, boolean reloadCurrentPage) {
        // Pages without a title of their own fall back to the default h5 title
        if (titleRes <= 0) {
            this.titleRes = R.string.m_h5_api_default_page_title;
        } else {
            this.titleRes = titleRes;
        }

        // Stored as given; ids are strings, and the order of the constants does not follow their
        // numeric value.
        this.id = id;
        this.needToken = needToken;
        this.reloadCurrentPage = reloadCurrentPage;
    }
}
