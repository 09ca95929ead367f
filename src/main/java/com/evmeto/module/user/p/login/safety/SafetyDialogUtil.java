/*
 * Starts the account safety check and masks phone numbers for display. show asks the server for
 * verify info for TYPE_MOBILE and opens SafetyDialogMsgFragment with the result; a failed request
 * only shows a toast. maskPhone keeps the first and last digits and replaces the middle ones with
 * "*".
 */
package com.evmeto.module.user.p.login.safety;

import androidx.fragment.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.sdk.net.callback.APISubscriber;

public class SafetyDialogUtil {

    public static PatchRedirect patchRedirect;

    public static final String TYPE_MOBILE = "1";
    public static final String TYPE_OTHER = "2";
    public static final String ERROR_CODE_SECURITY = "170001";

    /**
     * Opens the account safety check for errorCode: the server's verify info names the masked
     * phone and e-mail that a code can go to, and the code dialog shows them.
     */
    public static void show(final FragmentManager fragmentManager, final String tag, final String errorCode){
        MUserAPIHelper.requestAccountVerify(TYPE_MOBILE, new APISubscriber<AccountVerifyResultBean>() {
            @Override
            public void onError(int code, String message, Throwable throwable) {
                ToastUtils.show(message);
            }

            @Override
            public void onNext(AccountVerifyResultBean result) {
                // errorCode is passed in two argument positions, next to result.isForeign and the
                // whole result.
                new SafetyDialogMsgFragment().showWithVerifyInfo(fragmentManager, tag, errorCode, result.isForeign, errorCode, result);
            }
        });
    }

    /**
     * A region code of "86" keeps the first 3 and the last 4 characters, and any other region
     * keeps the first 1 and the last 2. So "12345678901" with "86" becomes "123****8901", and
     * "12345678" with another region becomes "1*****78". Input no longer than the kept characters
     * is returned unmasked. A null mobile gives "".
     */
    public static String maskPhone(String regionCode, String mobile) {
        StringBuilder mobileTemp;
        int start;
        int end;
        String tempChar;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{regionCode, mobile}, null, patchRedirect, true, "306298d9", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        } else if (mobile == null) {
            return "";
        } else {
            mobileTemp = new StringBuilder();
            // Calling equals on the literal makes a null regionCode take the other branch instead
            // of throwing.
            if ("86".equals(regionCode)) {
                start = 3;
                end = 4;
            } else {
                start = 1;
                end = 2;
            }
            int i = 0;
            for (int count = mobile.length(); i < count; i++) {
                // Index i is kept when it falls in the leading or the trailing block. For count 11
                // with end 4, the trailing block starts at index 7.
                if (i < start || i >= count - end) {
                    tempChar = String.valueOf(mobile.charAt(i));
                } else {
                    tempChar = "*";
                }
                mobileTemp.append(tempChar);
            }
            return mobileTemp.toString();
        }
    }

}
