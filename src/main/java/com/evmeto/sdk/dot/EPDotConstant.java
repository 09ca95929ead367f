/*
 * Collects the string codes the friend-video pages use for tracking. EPPageCode holds page codes,
 * and EPActionCode holds action codes. DotTag joins an action and a page as "action|page", the
 * form Dot.newInstace splits into ac and pc. Every page used in a DotTag entry is one that
 * getProCode maps to "vfriend". So a Dot built from any DotTag gets that page type, and a null rid
 * from getId. Fields in interfaces are implicitly public static final, including the null
 * patchRedirect at each level.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface EPDotConstant {
    static PatchRedirect patchRedirect = null;

    /**
     * Each code here equals one of the four strings getProCode compares with TextUtils.equals to
     * return "vfriend".
     */
    interface EPPageCode {
        PatchRedirect patchRedirect = null;

        public static final String pageFhome = "page_fhome";// 首页

        public static final String pageFmatch = "page_fmatch"; // 匹配等待页
        public static final String pageFchat = "page_fchat"; // 视频互动影院页
        public static final String pageFmy = "page_fmy"; // 我的页
    }

    /**
     * Bare action codes with no page attached. Each value reappears as the first half of a DotTag
     * entry, with the matching page after the bar.
     */
    interface EPActionCode {
        PatchRedirect patchRedirect = null;

        /**
         * Action codes for the my page; their tags below pair them with page_fmy.
         */
        public static final String initPageFmy = "init_page_fmy";  //初始化页面
        public static final String clickFmyAddfri = "click_fmy_addfri";  //添加好友
        public static final String clickFmyChat = "click_fmy_chat";  //私聊

        public static final String clickFmyDel = "click_fmy_del";  //删除好友
        public static final String clickFmyMyinco = "click_fmy_myinco";  //添加感兴趣
        public static final String clickFmyApply = "click_fmy_apply";  //申请添加
        public static final String clickFmyMyf = "click_fmy_myf";  //点击好友

        //首页
        public static final String initPageFhome = "init_page_fhome";  //初始化首页
        public static final String showBaseFl = "show_base_fl";  //基础筛选
        public static final String clickBaseFlConf = "click_base_fl_conf";  //执行基础筛选
        public static final String clickFhomeCip = "click_fhome_cip";  //进一步筛选
        public static final String clickFhomeCipconf = "click_fhome_cipconf";  //执行进一步筛选
        public static final String clickFhomeExit = "click_fhome_exit";  //空房间退出
        public static final String clickFhomeGreet = "click_fhome_greet";  //打招呼
        /**
         * The greet, greet_scp and greet_dcp codes share one comment but are three distinct
         * strings, so each reaches the tracker as a separate action.
         */
        public static final String clickFhomeGreetScp = "click_fhome_greet_scp";  //打招呼
        public static final String clickFhomeGreetDcp = "click_fhome_greet_dcp";  //打招呼
        public static final String clickFhomeMat = "click_fhome_mat";  //进入匹配
        public static final String clickFhomeSkin = "click_fhome_skin";  //更换皮肤
        public static final String clickFhomeMyf = "click_fhome_myf";  //进入好友列表

        //匹配
        public static final String showFmatchWait = "show_fmatch_wait";  //匹配等待
        public static final String clickFmatchCanc = "click_fmatch_canc";  //取消匹配
        public static final String clickFmatchSkin = "click_fmatch_skin";  //更文皮肤
        public static final String showFmatchSucc = "show_fmatch_succ";  //匹配成功

        //播放
        public static final String initPageFchat = "init_page_fchat";  //初始化视频互动
        public static final String clickFchatAddfri = "click_fchat_addfri";  //点击添加
        public static final String showFchatAddfriSuc = "show_fchat_addfri_suc";  //添加添加成功
        public static final String clickFchatGift = "click_fchat_gift";  //点击赠送礼物
        public static final String clickFchatSkin = "click_fchat_skin";  //更换皮肤
        public static final String clickFchatExit = "click_fchat_exit";  //点击退出
        public static final String clickFchatGiftSend = "click_fchat_gift_send";  //点击赠送
        public static final String clickFchatReportConf = "click_fchat_report_conf";  //点击确认
        public static final String clickFchatCdown = "click_fchat_cdown";  //点击余额不足
    }

    /**
     * Two-part tags with no type segment, so Dot.newInstace leaves type at its "" default.
     */
    interface DotTag {
        PatchRedirect patchRedirect = null;

        //我的页
        public static final String initPageFmyTag = "init_page_fmy|page_fmy";  //初始化页面
        public static final String clickFmyAddfriTag = "click_fmy_addfri|page_fmy";  //添加好友
        public static final String clickFmyChatTag = "click_fmy_chat|page_fmy";  //私聊

        public static final String clickFmyDelTag = "click_fmy_del|page_fmy";  //删除好友
        public static final String clickFmyMyincoTag = "click_fmy_myinco|page_fmy";  //添加感兴趣
        public static final String clickFmyApplyTag = "click_fmy_apply|page_fmy";  //申请添加
        public static final String clickFmyMyfTag = "click_fmy_myf|page_fmy";  //点击好友

        //首页
        public static final String initPageFhomeTag = "init_page_fhome|page_fhome";  //初始化首页
        public static final String showBaseFlTag = "show_base_fl|page_fhome";  //基础筛选
        public static final String clickBaseFlConfTag = "click_base_fl_conf|page_fhome";  //基础筛选
        public static final String clickFhomeCipTag = "click_fhome_cip|page_fhome";  //进一步筛选
        public static final String clickFhomeGreetTag = "click_fhome_greet|page_fhome";  //打招呼
        public static final String clickFhomeGreetScpTag = "click_fhome_greet_scp|page_fhome";  //打招呼
        public static final String clickFhomeGreetDcpTag = "click_fhome_greet_dcp|page_fhome";  //打招呼
        public static final String clickFhomeCipconfTag = "click_fhome_cipconf|page_fhome";  //执行筛选
        public static final String clickFhomeMatTag = "click_fhome_mat|page_fhome";  //进入匹配
        public static final String clickFhomeSkinTag = "click_fhome_skin|page_fhome";  //更换皮肤
        public static final String clickFhomeMyfTag = "click_fhome_myf|page_fhome";  //进入好友列表
        public static final String clickFhomeExitTag = "click_fhome_exit|page_fhome";  //空房间退出

        //匹配
        public static final String showFmatchWaitTag = "show_fmatch_wait|page_fmatch";  //匹配等待
        public static final String clickFmatchCancTag = "click_fmatch_canc|page_fmatch";  //取消匹配
        public static final String clickFmatchSkinTag = "click_fmatch_skin|page_fmatch";  //更文皮肤
        public static final String showFmatchSuccTag = "show_fmatch_succ|page_fmatch";  //匹配成功

        //播放
        public static final String initPageFchatTag = "init_page_fchat|page_fchat";  //初始化视频互动
        public static final String clickFchatAddfriTag = "click_fchat_addfri|page_fchat";  //点击添加
        public static final String showFchatAddfriSucTag = "show_fchat_addfri_suc|page_fchat";  //添加添加成功
        public static final String clickFchatGiftTag = "click_fchat_gift|page_fchat";  //点击赠送礼物
        public static final String clickFchatSkinTag = "click_fchat_skin|page_fchat";  //更换皮肤
        public static final String clickFchatExitTag = "click_fchat_exit|page_fchat";  //点击退出
        public static final String clickFchatGiftSendTag = "click_fchat_gift_send|page_fchat";  //点击赠送
        public static final String clickFchatReportConfTag = "click_fchat_report_conf|page_fchat";  //点击确认
        public static final String clickFchatCdownTag = "click_fchat_cdown|page_fchat";  //点击余额不足
    }
}
