/*
 * String constants for user-module tags, in three layers. ActionCode holds bare action names,
 * PageCode holds page names, and DotTag plus this interface's own fields hold composites that join
 * an action and a page with a pipe. For example, click_phone_change and page_phdetail give
 * click_phone_change|page_phdetail. Some composites add a third segment, |1. Many simple names
 * exist both in ActionCode and in DotTag or at the top level, so the qualifier decides whether a
 * caller gets the bare action or the composite. All values are compile-time constants.
 */
package com.evmeto.module.user.p.common.constants;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Marked deprecated, so code that uses these constants from elsewhere gets deprecation warnings;
 * the string values are unaffected.
 */
@Deprecated
public interface MUserDotConstant {

    /**
     * As an interface field it is implicitly public static final, so it is fixed at null; the same
     * holds for the copy in each nested interface.
     */
    PatchRedirect patchRedirect = null;

    /**
     * Bare action names with no page segment. Every composite in DotTag and at the top level
     * begins with one of these values followed by a pipe.
     */
    interface ActionCode {

        PatchRedirect patchRedirect = null;

        /**
         * Its composite at the top level pairs with page_localphone_login_detail rather than
         * com_module.
         */
        String initPageLocalphoneLoginDetail = "init_page_localphone_login_detail";

        /**
         * Each of these five remote values has a com_module composite at the top level under the
         * same field name, none with |1.
         */
        String clickLoginRemoteOther = "click_login_remote_other";
        String showLoginRemoteCodeSucc = "show_login_remote_code_succ";
        String showLoginRemoteCodeFail = "show_login_remote_code_fail";
        String clickLoginRemoteCodeCancel = "click_login_remote_code_cancel";
        String clickLoginRemoteCodeConfirm = "click_login_remote_code_confirm";
        /**
         * Each of the fastphone values here has a top-level com_module counterpart with the same
         * field name and no |1 segment.
         */
        String clickLoginFastphoneNumber = "click_login_fastphone_number";
        String clickLoginFastphoneGetCode = "click_login_fastphone_get_code";
        String clickLoginFastphoneLimitcode = "click_login_fastphone_limitcode";
        String clickLoginFastphoneCodein = "click_login_fastphone_codein";
        String clickLoginFastphoneTologin = "click_login_fastphone_tologin";
        String clickLoginFastphonePaslogin = "click_login_fastphone_paslogin";
        String showLoginFastphoneSucc = "show_login_fastphone_succ";
        String showLoginFastphoneFail = "show_login_fastphone_fail";

        /**
         * Its top-level composite uses page_my and carries |1; it is the only top-level composite
         * on page_my.
         */
        String clickMemQuit = "click_mem_quit";

        /**
         * 点击 登录捷径 中的 常用登录
         */
        String clickLoginDyPtypeFastphone = "click_login_dy_ptype_fastphone";

        /**
         * 手机登录-电话号码框
         */
        String clickLoginPhoneloginNumber = "click_login_phonelogin_number";

        /**
         * 手机登录-密码框
         */
        String clickLoginPhoneloginPw = "click_login_phonelogin_pw";

        /**
         * 手机登录-获取验证码
         */
        String showLoginPhoneloginLimitcodeSucc = "show_login_phonelogin_limitcode_succ";

        /**
         * 手机登录-获取验证码-错误事件上报
         */
        String showLoginPhoneloginLimitcodeFail = "show_login_phonelogin_limitcode_fail";

        /**
         * 手机登录-转到登录
         */
        String clickLoginPhoneloginTologin = "click_login_phonelogin_tologin";

        /**
         * 手机登录-登录-上报
         */
        String showLoginPhoneloginSucc = "show_login_phonelogin_succ";

        /**
         * 密码登录-进入推送登录确认甄别
         */
        String showLoginRemoteVerify = "show_login_remote_verify";


        // 点击异地二次验证-获取验证码按钮
        String clickLoginRemoteCode = "click_login_remote_code";

        /**
         * The action text init_page_phonedetail differs from the page text page_phdetail. Both are
         * kept as separate segments in the DotTag composite, as are init_page_phone_lost and
         * page_phone_lost.
         */
        String initPagePhoneLost = "init_page_phone_lost";
        String initPagePhonedetail = "init_page_phonedetail";

        /**
         * DotTag pairs this with page_phdetail, as it does initPagePhonedetail and clickPhoneBack.
         */
        String clickPhoneChange = "click_phone_change";

        String clickPhoneBack = "click_phone_back";

        /**
         * Its top-level composite uses page_localphone_login_detail, unlike clickLocalphoneLogin,
         * which uses com_module.
         */
        String clickPagedetailLocalphoneLogin = "click_pagedetail_localphone_login";

        String clickPhoneLost = "click_phone_lost";

        /**
         * All three of these have top-level composites that end in |1.
         */
        String showSign = "show_sign";
        String showLogin = "show_login";
        String clickLoginOther = "click_login_other";

        /**
         * The top-level composite uses com_module without |1.
         */
        String clickLoginPhonelogin = "click_login_phonelogin";

        /**
         * The top-level composite adds |1, as do dy_tologin, dy_code and the dy_login succ and
         * fail values, while dy_name, dy_pw and dy_close do not.
         */
        String clickLoginDy = "click_login_dy";

        /**
         * The top-level composite ends in |1.
         */
        String clickSignFast = "click_sign_fast";

        /**
         * Of these three, only the click composite uses com_module. The success and fail
         * composites use page_localphone_login_detail.
         */
        String clickLocalphoneLogin = "click_localphone_login";
        String showLocalphoneLoginSuccess = "show_localphone_login_success";
        String showLocalphoneLoginFail = "show_localphone_login_fail";

        /**
         * The composites for these two sit in DotTag with com_module, not at the top level.
         */
        String clickQrcodeloginConfirm = "click_qrcodelogin_confirm";
        String clickQrcodeloginCancel = "click_qrcodelogin_cancel";

        /**
         * DotTag pairs it with page_my.
         */
        String clickOpen = "click_open";

        /**
         * Every member of this id_verify group, fourteen in all, has a com_module composite at the
         * top level under the same field name.
         */
        String clickIdVerifySubsms = "click_id_verify_subsms";
        String clickIdVerifyScNs = "click_id_verify_sc_ns";
        String clickIdVerifyScSms = "click_id_verify_sc_sms";

        String clickIdVerifyOther = "click_id_verify_other";

        String showIdVerifyScSucc = "show_id_verify_sc_succ";

        String showIdVerifyGeetest = "show_id_verify_geetest";
        String showIdVerifyGeetestFail = "show_id_verify_geetest_fail";
        String showIdVerifyGeetestSucc = "show_id_verify_geetest_succ";

        String showIdVerifySmsFail = "show_id_verify_sms_fail";
        /**
         * The value ends in sms_suss, and the top-level composite repeats that exact text, so
         * matching code has to use it as written.
         */
        String showIdVerifySmsSuss = "show_id_verify_sms_suss";
        String clickIdVerifyGetsms = "click_id_verify_getsms";
        String showIdVerifySms = "show_id_verify_sms";

        String showIdVerifySc = "show_id_verify_sc";
        String showIdVerifyScFail = "show_id_verify_sc_fail";

        /**
         * These two, together with showLoginOtherNname and its succ and fail values further down,
         * get com_module composites at the top level.
         */
        String clickLoginOtherNnameConfirm = "click_login_other_nname_confirm";
        String clickLoginOtherNnameAgree = "click_login_other_nname_agree";

        /**
         * All four sequestion actions have com_module composites at the top level.
         */
        String showSequestionSucc = "show_sequestion_succ";
        String showSequestionFail = "show_sequestion_fail";

        String clickSequestionBack = "click_sequestion_back";
        String clickSequestionConfirm = "click_sequestion_confirm";

        /**
         * The plural sign_phones group is separate from the singular sign_phone group further
         * down. All thirteen of these pair with com_module at the top level, and none carries |1.
         */
        String clickSignPhonesTosign = "click_sign_phones_tosign";
        String clickSignPhonesNumber = "click_sign_phones_number";
        String clickSignPhonesPw = "click_sign_phones_pw";
        String clickSignPhonesGetCode = "click_sign_phones_get_code";
        String showSignPhonesLimitcodeSucc = "show_sign_phones_limitcode_succ";
        String showSignPhonesLimitcodeFail = "show_sign_phones_limitcode_fail";
        String clickSignPhonesCodein = "click_sign_phones_codein";
        String showSignPhonesCodeSucc = "show_sign_phones_code_succ";
        String showSignPhonesCodeFail = "show_sign_phones_code_fail";
        String showSignPhonesSucc = "show_sign_phones_succ";
        String showSignPhonesFail = "show_sign_phones_fail";
        String clickSignPhonesSuccLogin = "click_sign_phones_succ_login";
        String clickSignPhonesSuccModname = "click_sign_phones_succ_modname";
        /**
         * The dy_ptype_login values and their succ and fail results pair with com_module at the
         * top level, without |1.
         */
        String clickLoginDyPtypeLogin = "click_login_dy_ptype_login";
        String clickLoginDyPw = "click_login_dy_pw";
        String clickLoginDyName = "click_login_dy_name";
        String showLoginDyLoginSucc = "show_login_dy_login_succ";
        String showLoginDyLoginFail = "show_login_dy_login_fail";
        String clickLoginDyTologin = "click_login_dy_tologin";
        String showLoginDyCode = "show_login_dy_code";
        String clickLoginDyClose = "click_login_dy_close";
        String clickLoginDyForgpass = "click_login_dy_forgpass";
        String clickLoginDyPtype = "click_login_dy_ptype";
        String showLoginDyPtypeLoginSucc = "show_login_dy_ptype_login_succ";
        String showLoginDyPtypeLoginFail = "show_login_dy_ptype_login_fail";
        /**
         * DotTag pairs this with page_my.
         */
        String showPhoneMlesseightFail = "show_phone_mlesseight_fail";
        String clickLoginFastphone = "click_login_fastphone";

        /**
         * show_login_othersucc and show_login_othersfail are different strings from
         * show_login_other_succ and show_login_other_fail further down. At the top level the first
         * pair carries |1 and the second does not.
         */
        String showLoginOthersucc = "show_login_othersucc";
        String showLoginOthersfail = "show_login_othersfail";

        /**
         * clickFollowItem pairs with page_follow in DotTag, and clickPchangeEmail pairs with
         * page_phver. The phnooccupy value has a com_module composite at the top level.
         */
        String clickFollowItem = "click_follow_item";
        String showLoginFastphonePhnooccupy = "show_login_fastphone_phnooccupy";
        String clickPchangeEmail = "click_pchange_email";

        /**
         * The singular sign_phone group has composites only in DotTag, all with com_module. show,
         * click, tophone, codein, get_code, succ and fail add |1; remind, cou and close do not.
         */
        String clickSignPhone = "click_sign_phone";
        String clickSignPhoneTophone = "click_sign_phone_tophone";
        String clickSignPhoneGetCode = "click_sign_phone_get_code";
        String showSignPhone = "show_sign_phone";
        String clickSignPhoneCou = "click_sign_phone_cou";
        String clickSignPhoneCodein = "click_sign_phone_codein";
        String showSignPhoneSucc = "show_sign_phone_succ";
        String showSignPhoneFail = "show_sign_phone_fail";
        String clickSignPhoneClose = "click_sign_phone_close";
        String clickSignPhoneRemind = "click_sign_phone_remind";
        /**
         * These three have com_module composites at the top level.
         */
        String clickSignPoccupyCon = "click_sign_poccupy_con";
        String clickSignPoccupyCancel = "click_sign_poccupy_cancel";
        String showSignPoccupyPlessthirtyFail = "show_sign_poccupy_plessthirty_fail";

        /**
         * Both have top-level com_module composites with the same field names.
         */
        String showLoginFastphoneLimitcodeSucc = "show_login_fastphone_limitcode_succ";
        String showLoginFastphoneLimitcodeFail = "show_login_fastphone_limitcode_fail";
        /**
         * These four keep the underscore before succ and fail, and their top-level com_module
         * composites carry no |1.
         */
        String showLoginOtherSucc = "show_login_other_succ";
        String showLoginOtherFail = "show_login_other_fail";
        String showSignOtherFail = "show_sign_other_fail";
        String showSignOtherSucc = "show_sign_other_succ";
        String showLoginOtherNname = "show_login_other_nname";
        String showLoginOtherNnameSucc = "show_login_other_nname_succ";
        String showLoginOtherNnameFail = "show_login_other_nname_fail";
        /**
         * Each of the eight nickname actions has a top-level com_module composite with no |1.
         */
        String clickLoginNickname = "click_login_nickname";
        String clickLoginNicknameName = "click_login_nickname_name";
        String clickLoginNicknamePw = "click_login_nickname_pw";
        String showLoginNicknameLimitcodeSucc = "show_login_nickname_limitcode_succ";
        String showLoginNicknameLimitcodeFail = "show_login_nickname_limitcode_fail";
        String clickLoginNicknameTologin = "click_login_nickname_tologin";
        String showLoginNicknameSucc = "show_login_nickname_succ";
        String showLoginNicknameFail = "show_login_nickname_fail";
        /**
         * Its top-level composite joins the other phonelogin entries under com_module.
         */
        String showLoginPhoneloginFail = "show_login_phonelogin_fail";
        /**
         * The top-level composite adds |1, whereas the one for clickLoginDyClose does not.
         */
        String clickLoginClose = "click_login_close";
        /**
         * These three have top-level composites with page_phch. The newphone code, submit, succ,
         * fail and back values have theirs in DotTag, also with page_phch.
         */
        String clickNewphoneCon = "click_newphone_con";
        String clickNewphoneCancel = "click_newphone_cancel";
        String showNewphonePlessthirtyFail = "show_newphone_plessthirty_fail";
        /**
         * DotTag pairs pchange code and email with page_phver only. Next and back each get two
         * composites, one for page_phver and one for page_phmailver.
         */
        String clickPchangeCode = "click_pchange_code";
        String clickPchangeNext = "click_pchange_next";
        String showVerifySucc = "show_verify_succ";
        String showVerifyFail = "show_verify_fail";
        String clickPchangeEmailver = "click_pchange_emailver";
        String clickPchangeBack = "click_pchange_back";
        String clickNewphoneCode = "click_newphone_code";
        String clickNewphoneSubmit = "click_newphone_submit";
        String showNewphoneSucc = "show_newphone_succ";
        String showNewphoneFail = "show_newphone_fail";
        String clickNewphoneBack = "click_newphone_back";
        /**
         * In DotTag, showPhoneVerify, showEmailVerify and clickEmailverPhver use page_phver,
         * showPopupRemind uses page_phch, and the two phlost actions use page_phone_lost.
         */
        String showPhoneVerify = "show_phone_verify";
        String showPopupRemind = "show_popup_remind";
        String showEmailVerify = "show_email_verify";
        String clickEmailverPhver = "click_emailver_phver";
        String clickPhlostNext = "click_phlost_next";
        String clickPhlostContactService = "click_phlost_contact_service";
    }

    /**
     * Page names used as the second segment of every composite here; com_module is the one most
     * composites use.
     */
    interface PageCode {

        PatchRedirect patchRedirect = null;

        /**
         * The page shared by the login, sign, verification and QR code composites.
         */
        String comModule = "com_module";
        /**
         * Used only by the top-level localphone composites other than clickLocalphoneLogin.
         */
        String pageLocalphoneLoginDetail = "page_localphone_login_detail";
        /**
         * Four phone pages: page_phch for newphone actions, page_phdetail for the change, back and
         * init-detail actions, page_phver for the pchange and verify actions, and page_phmailver
         * only for pchange next and back.
         */
        String pagePhch = "page_phch";
        String pagePhdetail = "page_phdetail";
        String pagePhver = "page_phver";
        String pagePhmailver = "page_phmailver";
        String pagePhoneLost = "page_phone_lost";
        String pageMy = "page_my";
        String pageFollow = "page_follow";
    }

    /**
     * Composites for the phone, follow and my pages, the QR code actions and the singular
     * sign_phone actions. Field names match the ActionCode names except where one action appears
     * on two pages; there a page suffix keeps the two names apart.
     */
    interface DotTag {

        PatchRedirect patchRedirect = null;

        /**
         * These three share page_phdetail.
         */
        String clickPhoneChange = "click_phone_change|page_phdetail";
        String initPagePhonedetail = "init_page_phonedetail|page_phdetail";
        String clickPhoneBack = "click_phone_back|page_phdetail";
        /**
         * click_pchange_next and click_pchange_back each appear twice, once per page, which is why
         * these names end in Phver or Phmailver.
         */
        String clickPchangeNextPhver = "click_pchange_next|page_phver";
        String clickPchangeEmailver = "click_pchange_emailver|page_phver";
        String clickPchangeCode = "click_pchange_code|page_phver";
        String clickPchangeBackPhver = "click_pchange_back|page_phver";
        String clickEmailverPhver = "click_emailver_phver|page_phver";
        /**
         * These two are the only composites that use page_phmailver.
         */
        String clickPchangeNextPhmailver = "click_pchange_next|page_phmailver";
        String clickPchangeBackPhmailver = "click_pchange_back|page_phmailver";
        String clickPchangeEmail = "click_pchange_email|page_phver";
        /**
         * clickPhoneLost pairs with page_phver, not page_phone_lost, while the phlost actions use
         * page_phone_lost.
         */
        String clickPhoneLost = "click_phone_lost|page_phver";

        /**
         * These three share page_phone_lost.
         */
        String initPagePhoneLost = "init_page_phone_lost|page_phone_lost";
        String clickPhlostNext = "click_phlost_next|page_phone_lost";
        String clickPhlostContactService = "click_phlost_contact_service|page_phone_lost";

        // 3、换绑手机号
        String clickNewphoneBack = "click_newphone_back|page_phch";
        /**
         * With clickNewphoneBack, these form the page_phch group in DotTag.
         */
        String clickNewphoneCode = "click_newphone_code|page_phch";
        String clickNewphoneSubmit = "click_newphone_submit|page_phch";
        String showNewphoneSucc = "show_newphone_succ|page_phch";
        String showNewphoneFail = "show_newphone_fail|page_phch";
        /**
         * The verify-related show entries use page_phver, while showPopupRemind uses page_phch.
         */
        String showPhoneVerify = "show_phone_verify|page_phver";
        String showPopupRemind = "show_popup_remind|page_phch";
        String showVerifySucc = "show_verify_succ|page_phver";
        String showVerifyFail = "show_verify_fail|page_phver";
        String showEmailVerify = "show_email_verify|page_phver";

        /**
         * These are the only DotTag entries on page_follow and page_my.
         */
        String clickFollowItem = "click_follow_item|page_follow";
        String clickOpen = "click_open|page_my";

        String showPhoneMlesseightFail = "show_phone_mlesseight_fail|page_my";

        /**
         * Neither QR code composite carries |1.
         */
        String clickQrcodeloginConfirm = "click_qrcodelogin_confirm|com_module";
        String clickQrcodeloginCancel = "click_qrcodelogin_cancel|com_module";

        /**
         * In this sign_phone block, remind, cou and close omit |1, while the other seven entries
         * add it.
         */
        String clickSignPhoneRemind = "click_sign_phone_remind|com_module";
        /**
         * The third segment |1 is part of the string, so matching code must include it.
         */
        String showSignPhone = "show_sign_phone|com_module|1";
        String clickSignPhoneCou = "click_sign_phone_cou|com_module";
        String clickSignPhone = "click_sign_phone|com_module|1";
        String clickSignPhoneTophone = "click_sign_phone_tophone|com_module|1";
        String clickSignPhoneCodein = "click_sign_phone_codein|com_module|1";
        String clickSignPhoneGetCode = "click_sign_phone_get_code|com_module|1";
        String showSignPhoneSucc = "show_sign_phone_succ|com_module|1";
        String showSignPhoneFail = "show_sign_phone_fail|com_module|1";
        /**
         * No |1 here, unlike clickSignPhone and showSignPhone.
         */
        String clickSignPhoneClose = "click_sign_phone_close|com_module";
    }


    /**
     * Top-level composites whose field names repeat the ActionCode names. A class implementing
     * MUserDotConstant inherits these fields by simple name, while members of ActionCode, PageCode
     * and DotTag still need their interface qualifier.
     */
    String clickLoginClose = "click_login_close|com_module|1";

    // 登录弹窗（登录捷径）
    String clickLoginDyPtypeFastphone = "click_login_dy_ptype_fastphone|com_module";

    /**
     * The fastphone click and result composites all use com_module without |1.
     */
    String clickLoginFastphoneNumber = "click_login_fastphone_number|com_module";
    String clickLoginFastphoneGetCode = "click_login_fastphone_get_code|com_module";
    String clickLoginFastphoneLimitcode = "click_login_fastphone_limitcode|com_module";
    String clickLoginFastphoneCodein = "click_login_fastphone_codein|com_module";
    String clickLoginFastphoneTologin = "click_login_fastphone_tologin|com_module";
    String clickLoginFastphonePaslogin = "click_login_fastphone_paslogin|com_module";
    String showLoginFastphoneSucc = "show_login_fastphone_succ|com_module";
    String showLoginFastphoneFail = "show_login_fastphone_fail|com_module";
    /**
     * Shares com_module with the fastphone group, without |1.
     */
    String showLoginFastphonePhnooccupy = "show_login_fastphone_phnooccupy|com_module";

    // 登录窗口（手机登录）
    String clickLoginPhonelogin = "click_login_phonelogin|com_module";

    /**
     * The phonelogin composites all use com_module without |1.
     */
    String clickLoginPhoneloginNumber = "click_login_phonelogin_number|com_module";
    String clickLoginPhoneloginPw = "click_login_phonelogin_pw|com_module";
    String showLoginPhoneloginLimitcodeSucc = "show_login_phonelogin_limitcode_succ|com_module";
    String showLoginPhoneloginLimitcodeFail = "show_login_phonelogin_limitcode_fail|com_module";
    String clickLoginPhoneloginTologin = "click_login_phonelogin_tologin|com_module";
    String showLoginPhoneloginSucc = "show_login_phonelogin_succ|com_module";
    String showLoginPhoneloginFail = "show_login_phonelogin_fail|com_module";


    // 登录弹窗（登录）
    String clickLoginDy = "click_login_dy|com_module|1";
    /**
     * The nickname composites all use com_module without |1.
     */
    String clickLoginNickname = "click_login_nickname|com_module";
    String clickLoginNicknameName = "click_login_nickname_name|com_module";
    String clickLoginNicknamePw = "click_login_nickname_pw|com_module";
    String clickLoginNicknameTologin = "click_login_nickname_tologin|com_module";

    String showLoginNicknameLimitcodeSucc = "show_login_nickname_limitcode_succ|com_module";
    String showLoginNicknameLimitcodeFail = "show_login_nickname_limitcode_fail|com_module";

    String showLoginNicknameSucc = "show_login_nickname_succ|com_module";
    String showLoginNicknameFail = "show_login_nickname_fail|com_module";
    /**
     * The ptype composites use com_module without |1.
     */
    String clickLoginDyPtype = "click_login_dy_ptype|com_module";
    String clickLoginDyPtypeLogin = "click_login_dy_ptype_login|com_module";
    String showLoginDyPtypeLoginSucc = "show_login_dy_ptype_login_succ|com_module";
    String showLoginDyPtypeLoginFail = "show_login_dy_ptype_login_fail|com_module";
    String clickLoginDyForgpass = "click_login_dy_forgpass|com_module";

    /**
     * These four carry |1, unlike the dy_close, dy_name and dy_pw composites that follow.
     */
    String showLoginDyLoginSucc = "show_login_dy_login_succ|com_module|1";
    String showLoginDyLoginFail = "show_login_dy_login_fail|com_module|1";
    String showLoginDyCode = "show_login_dy_code|com_module|1";
    String clickLoginDyTologin = "click_login_dy_tologin|com_module|1";
    /**
     * No |1 on these three.
     */
    String clickLoginDyClose = "click_login_dy_close|com_module";
    String clickLoginDyName = "click_login_dy_name|com_module";
    String clickLoginDyPw = "click_login_dy_pw|com_module";

    /**
     * The code click sits apart from the remote_code cancel, confirm and result composites further
     * down, and like them it uses com_module.
     */
    String clickLoginRemoteCode = "click_login_remote_code|com_module";

    /**
     * Uses com_module without |1, unlike clickSignFast.
     */
    String clickLoginFastphone = "click_login_fastphone|com_module";

    // 用户注册（手机注册)
    String clickSignFast = "click_sign_fast|com_module|1";
    String clickLocalphoneLogin = "click_localphone_login|com_module";// 登录弹窗-点击勾选一键登录弹出弹窗点击勾选
    String clickPagedetailLocalphoneLogin = "click_pagedetail_localphone_login|page_localphone_login_detail";// 一键登录页-点击一键登录页登录按钮
    String showLocalphoneLoginSuccess = "show_localphone_login_success|page_localphone_login_detail";// 返回成功
    String showLocalphoneLoginFail = "show_localphone_login_fail|page_localphone_login_detail";// 返回失败


    // 异地二次验证
    String clickIdVerifySubsms = "click_id_verify_subsms|com_module";
    /**
     * All the id_verify composites use com_module, none with |1.
     */
    String showIdVerifyScSucc = "show_id_verify_sc_succ|com_module";
    String clickIdVerifyScNs = "click_id_verify_sc_ns|com_module";
    String clickIdVerifyScSms = "click_id_verify_sc_sms|com_module";
    String showIdVerifyScFail = "show_id_verify_sc_fail|com_module";
    String showIdVerifySc = "show_id_verify_sc|com_module";
    String showIdVerifyGeetest = "show_id_verify_geetest|com_module";
    String showIdVerifyGeetestFail = "show_id_verify_geetest_fail|com_module";
    String showIdVerifyGeetestSucc = "show_id_verify_geetest_succ|com_module";
    /**
     * The sms_suss spelling matches the ActionCode value exactly.
     */
    String showIdVerifySmsFail = "show_id_verify_sms_fail|com_module";
    String showIdVerifySmsSuss = "show_id_verify_sms_suss|com_module";
    String clickIdVerifyGetsms = "click_id_verify_getsms|com_module";
    String showIdVerifySms = "show_id_verify_sms|com_module";
    String clickIdVerifyOther = "click_id_verify_other|com_module";

    //异地序列码全面验证
    String showSequestionSucc = "show_sequestion_succ|com_module";
    /**
     * The sequestion composites use com_module without |1.
     */
    String showSequestionFail = "show_sequestion_fail|com_module";
    String clickSequestionConfirm = "click_sequestion_confirm|com_module";
    String clickSequestionBack = "click_sequestion_back|com_module";

    //QQ微博微信登录用户名分层手机号注册
    String showLoginOtherNname = "show_login_other_nname|com_module";
    /**
     * The nname composites use com_module without |1.
     */
    String showLoginOtherNnameSucc = "show_login_other_nname_succ|com_module";
    String showLoginOtherNnameFail = "show_login_other_nname_fail|com_module";
    String clickLoginOtherNnameConfirm = "click_login_other_nname_confirm|com_module";
    String clickLoginOtherNnameAgree = "click_login_other_nname_agree|com_module";

    // 换绑手机号
    String clickNewphoneCon = "click_newphone_con|page_phch";
    /**
     * These two and showNewphonePlessthirtyFail use page_phch, the only top-level composites on
     * that page.
     */
    String clickNewphoneCancel = "click_newphone_cancel|page_phch";
    String showNewphonePlessthirtyFail = "show_newphone_plessthirty_fail|page_phch";
    // 第三方登录归来事件
    String showLoginOthersucc = "show_login_othersucc|com_module|1";
    /**
     * This pair carries |1; showLoginOtherSucc and showLoginOtherFail, further down, are different
     * strings and do not.
     */
    String showLoginOthersfail = "show_login_othersfail|com_module|1";
    /**
     * This is the only top-level composite on page_my.
     */
    String clickMemQuit = "click_mem_quit|page_my|1";
    // 手机号码注册-电话号码被占用弹窗
    String clickSignPoccupyCon = "click_sign_poccupy_con|com_module";
    /**
     * The poccupy composites use com_module without |1.
     */
    String clickSignPoccupyCancel = "click_sign_poccupy_cancel|com_module";
    String showSignPoccupyPlessthirtyFail = "show_sign_poccupy_plessthirty_fail|com_module";

    /**
     * The five remote composites that follow all use com_module without |1.
     */
    String clickLoginRemoteCodeCancel = "click_login_remote_code_cancel|com_module";
    String clickLoginRemoteCodeConfirm = "click_login_remote_code_confirm|com_module";
    String showLoginRemoteCodeSucc = "show_login_remote_code_succ|com_module";
    String showLoginRemoteCodeFail = "show_login_remote_code_fail|com_module";
    String clickLoginRemoteOther = "click_login_remote_other|com_module";
    String showLoginRemoteVerify = "show_login_remote_verify|com_module";
    /**
     * These match the ActionCode fastphone limitcode values and add com_module.
     */
    String showLoginFastphoneLimitcodeSucc = "show_login_fastphone_limitcode_succ|com_module";
    String showLoginFastphoneLimitcodeFail = "show_login_fastphone_limitcode_fail|com_module";
    /**
     * showLogin, clickLoginOther and showSign each end in |1.
     */
    String showLogin = "show_login|com_module|1";
    String clickLoginOther = "click_login_other|com_module|1";
    String showSign = "show_sign|com_module|1";
    /**
     * The underscore-separated other succ and fail values for login and sign carry no |1.
     */
    String showLoginOtherSucc = "show_login_other_succ|com_module";
    String showLoginOtherFail = "show_login_other_fail|com_module";
    String showSignOtherSucc = "show_sign_other_succ|com_module";
    String showSignOtherFail = "show_sign_other_fail|com_module";
    /**
     * Its composite uses page_localphone_login_detail, like the localphone success and fail
     * composites.
     */
    String initPageLocalphoneLoginDetail = "init_page_localphone_login_detail|page_localphone_login_detail";
    /**
     * The plural sign_phones composites all use com_module without |1.
     */
    String clickSignPhonesNumber = "click_sign_phones_number|com_module";
    String clickSignPhonesPw = "click_sign_phones_pw|com_module";
    String clickSignPhonesGetCode = "click_sign_phones_get_code|com_module";
    String clickSignPhonesCodein = "click_sign_phones_codein|com_module";
    String clickSignPhonesTosign = "click_sign_phones_tosign|com_module";
    String showSignPhonesCodeSucc = "show_sign_phones_code_succ|com_module";
    String showSignPhonesCodeFail = "show_sign_phones_code_fail|com_module";
    /**
     * The two succ_modname and succ_login clicks pair with com_module like the rest of the group.
     */
    String clickSignPhonesSuccModname = "click_sign_phones_succ_modname|com_module";
    String clickSignPhonesSuccLogin = "click_sign_phones_succ_login|com_module";
    /**
     * Both limitcode results use com_module.
     */
    String showSignPhonesLimitcodeSucc = "show_sign_phones_limitcode_succ|com_module";
    String showSignPhonesLimitcodeFail = "show_sign_phones_limitcode_fail|com_module";
    /**
     * The final succ and fail pair for the plural group, also on com_module.
     */
    String showSignPhonesSucc = "show_sign_phones_succ|com_module";
    String showSignPhonesFail = "show_sign_phones_fail|com_module";
}
