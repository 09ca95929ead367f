/*
 * Constants shared by the verification components: error and extra codes, SMS verifyType values,
 * the component codes returned by getType, the log tag prefixed to reported messages, and support
 * page base addresses.
 */
package com.evmeto.sdk.verification;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class VerificationConst {

    public static PatchRedirect patchRedirect;

    /**
     * Error codes share the 401000 base; the retry code is base plus 10.
     */
    public static final int errorCodeBase = 401000;
    public static final int errorCodeRetry = 401010;

    public static final class Extra {

        public static PatchRedirect patchRedirect;

        /**
         * Extra codes continue the same base: base plus 1 and base plus 2.
         */
        public static final int extraCodeFirst = 401001;
        public static final int extraCodeSecond = 401002;
    }

    /**
     * Values that SmsComponent compares against the parsed verifyType to pick bind-phone,
     * downstream or upstream handling.
     */
    public static final class Type {

        public static PatchRedirect patchRedirect;
        public static final int typeBindPhone = 6000;
        public static final int typeDownstreamSms = 6001;
        public static final int typeUpstreamSms = 6002;
    }

    /**
     * Prefix that the components place before each message sent to ComponentHelper.reportMessage.
     */
    public static final String TAG = "DYVerification";

    /**
     * Each component's getType returns one of these values, and ComponentHelper.getComponent looks
     * components up by them.
     */
    public static final class Code {

        public static PatchRedirect patchRedirect;

        public static final int codeGeeTest = 301;
        public static final int codeToast = 302;
        public static final int codeSms = 308;
        public static final int codeNineGrid = 311;
        public static final int codePolymerization = 320;
    }

    /**
     * These support page addresses all end in "?", so query parameters can be appended to them
     * directly.
     */
    public static final String kefuUrl = "https://support.example/mobile/accountissue.html?";

    public static final String icsUrl = "http://service-live.example/mobile/accountissue.html?";

    public static final String icsBackupUrl = "http://service.example/mobile/accountissue.html?";
}
