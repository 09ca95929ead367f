/*
 * Holds the tracking names for the social-auth pages: one page code, five action codes, and five
 * tags. Each tag joins one action code to the page code with a vertical bar.
 */
package com.evmeto.module.user.p.login.socialauth;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DotConstant {
    public static PatchRedirect patchRedirect = null;


    interface PageCode {
        public static PatchRedirect patchRedirect = null;
        String pageCode = "com_module";
    }

    interface ActionCode {
        public static PatchRedirect patchRedirect = null;
        String showThirdAutoLogin = "show_third_auto_login";
        String showThirdManualLogin = "show_third_manual_login";
        String showAuthSucc = "show_auth_succ";//显示授权结果页面-授权成功
        String showAuthFail = "show_auth_fail";//显示授权结果页面-授权失败
        String clickSignPhoneRemind = "click_sign_phone_remind";
    }

    interface DotTag {
        public static PatchRedirect patchRedirect = null;
        /**
         * These are compile-time constants, so each tag is fixed text; for example,
         * showThirdAutoLoginTag is "show_third_auto_login|com_module".
         */
        String showThirdAutoLoginTag = ActionCode.showThirdAutoLogin + "|" + PageCode.pageCode;
        String showThirdManualLoginTag = ActionCode.showThirdManualLogin + "|" + PageCode.pageCode;
        String showAuthSuccTag = ActionCode.showAuthSucc + "|" + PageCode.pageCode;
        String showAuthFailTag = ActionCode.showAuthFail + "|" + PageCode.pageCode;
        String clickSignPhoneRemindTag = ActionCode.clickSignPhoneRemind + "|" + PageCode.pageCode;
    }
}
